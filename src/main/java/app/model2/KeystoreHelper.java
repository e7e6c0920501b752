/*
 * Encrypts byte arrays to files and decrypts them with an AES key kept in app preferences. That
 * AES key is stored RSA-encrypted and Base64-encoded, under an RSA key pair held in the
 * AndroidKeyStore alias "keyAlias". encryptToFile first makes sure the key pair exists, then that
 * a wrapped AES key is stored. It then unwraps the key through getAesKey and writes the raw
 * AES/ECB ciphertext with no header. decryptFile reads a whole file back as that ciphertext using
 * the same unwrapped key; it creates no keys itself, so it relies on a key already stored by
 * encryptToFile.
 */
package app.model2;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.facebook.common.internal.Files;
import com.quadarix.bobbleapp.BobbleApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

import app.prefs.AppSettings;

public class KeystoreHelper {

  /**
   * Loading with a null parameter opens the AndroidKeyStore provider, which needs no file or
   * password; a failure is only logged and leaves keyStore null.
   */
  public KeystoreHelper() {
    try {
      keyStore = KeyStore.getInstance("AndroidKeyStore");
      keyStore.load(null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * This null initializer runs before the constructor body, so the keystore assigned in the
   * constructor is the value that is kept.
   */
  private KeyStore keyStore = null;

  // Stores a random AES key, encrypted with the RSA key pair, if none is stored yet
  private void ensureStoredKey() {
      AppSettings prefs = BobbleApp.getInstance().getPrefs();
      final String key = prefs.getKeystoreKeyPref().get();
      // A key is created only when none is stored, so the same AES key is reused across calls; an
      // empty string counts as missing.
      if (key == null || key.equalsIgnoreCase("")) {
          try {
              // The 16 random bytes become a 128-bit AES key; only its RSA-wrapped, Base64 form is
              // written to the preference.
              byte[] randBytes = new byte[16];
              new SecureRandom().nextBytes(randBytes);
              final String keyStored = Base64.encodeToString(rsaEncrypt(randBytes), Base64.DEFAULT);
              prefs.getKeystoreKeyPref().set(keyStored);
          } catch (Exception e) {
              e.printStackTrace();
          }
      }
    }


  private void ensureRsaKeyPair() {
    try {
      // The pair is generated once; later calls find the alias and reuse the private key that the
      // stored AES key was wrapped with.
      if (!keyStore.containsAlias("keyAlias")) {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // The self-signed certificate is valid from now for 30 years.
        end.add(Calendar.YEAR, 30);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(BobbleApp.getInstance().getAppContext())
                .setAlias("keyAlias")
                .setSubject(new X500Principal("CN=keyAlias"))
                .setSerialNumber(BigInteger.TEN)
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        generator.initialize(spec);
        generator.generateKeyPair();
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Reverses ensureStoredKey: it Base64-decodes the preference, RSA-decrypts it with the keystore
   * private key and wraps the resulting bytes as an AES key.
   */
  private Key getAesKey(final Context context) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, NoSuchPaddingException {
      final String key = BobbleApp.getInstance().getPrefs().getKeystoreKeyPref().get();
      byte[] unBoxedKey = Base64.decode(key, Base64.DEFAULT);
      unBoxedKey = rsaDecrypt(unBoxedKey);
      return new SecretKeySpec(unBoxedKey, "AES");
  }

  private byte[] rsaDecrypt(byte[] encrypted) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchPaddingException, UnrecoverableEntryException {
    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry("keyAlias", null);
    Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
    CipherInputStream cipherInputStream = new CipherInputStream(
            new ByteArrayInputStream(encrypted), output);
    ArrayList<Byte> values = new ArrayList<>();
    int nextByte;
    // Reads the decrypted bytes one at a time until end of stream, then copies the boxed list into
    // an array; for a key from ensureStoredKey the result is 16 bytes.
    while ((nextByte = cipherInputStream.read()) != -1) {
      values.add((byte)nextByte);
    }
    byte[] bytes = new byte[values.size()];
    for(int i = 0; i < bytes.length; i++) {
      bytes[i] = values.get(i);
    }
    return bytes;
  }

  private byte[] rsaEncrypt(byte[] secret) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchPaddingException, UnrecoverableEntryException {
    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry("keyAlias", null);
    Cipher inputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    // Encrypts with the public key from the alias certificate, so only the keystore private key
    // used in rsaDecrypt can unwrap the result.
    inputCipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    CipherOutputStream cipherOutputStream = new CipherOutputStream(
            outputStream, inputCipher);
    cipherOutputStream.write(secret);
    // Closing the cipher stream runs the final cipher step; reading the buffer before close would
    // miss the RSA block.
    cipherOutputStream.close();
    return outputStream.toByteArray();
  }

  public byte[] decryptFile(final Context context, final File file) {

      try {
          final byte[] data = Files.toByteArray(file);
          final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
          cipher.init(Cipher.DECRYPT_MODE, getAesKey(context));
          return cipher.doFinal(data);
      }catch (Exception e){
          e.printStackTrace();
          return null;
      }
  }

  public void encryptToFile(final Context context, byte[] data, String targetFilePath) {
      try {
          // The key pair must exist before ensureStoredKey, because wrapping the AES key needs the
          // alias certificate.
          ensureRsaKeyPair();
          ensureStoredKey();
          final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
          cipher.init(Cipher.ENCRYPT_MODE, getAesKey(context));
          byte[] encryptedData = cipher.doFinal(data);
          // The file holds only the AES ciphertext, whose length is the input rounded up to the
          // next multiple of 16 by PKCS5 padding; for example, 20 bytes become 32.
          FileOutputStream fileOutputStream = new FileOutputStream(targetFilePath);
          try {
              fileOutputStream.write(encryptedData);
          }finally {
              fileOutputStream.close();
          }
      }catch (Exception e){
          // Unlike decryptFile, failures here propagate as an unchecked exception that carries the
          // cause.
          throw new IllegalStateException("Encrypting to file failed", e);
      }
  }
}
