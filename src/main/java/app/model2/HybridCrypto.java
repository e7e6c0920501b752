package app.model2;

import android.content.Context;
import android.util.Base64;
import android.util.Pair;

import com.facebook.common.internal.Files;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class HybridCrypto {

    /*
    -------  HYBRID CRYPTOGRAPHY --------------

    The given data is encrypted with a hybrid scheme. A new AES key is generated every time.
    The AES key is encrypted with one of the RSA public keys in the key pool.
    The data is encrypted using the AES key.

    The payload is a byte array assembled as follows:

      [version]   1 byte, currently 3
      [keyIndex]  1 byte, index of the public key in the pool
      [keySize]   4 bytes, big-endian length of the encrypted key
      [keyData]   AES key encrypted with the RSA public key
      [data]      data encrypted with the AES key
    */

    // Generates a new 256-bit AES key
    private SecretKey generateAesKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator;

        keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(256);
        return keyGenerator.generateKey();
    }

    // Size in bytes of a primitive type or its wrapper

    private int sizeOf(Class<?> type) throws NoSuchMethodException {

        Objects.requireNonNull(type);

        if (type == int.class || type == Integer.class) return Integer.SIZE / Byte.SIZE;
        if (type == short.class  || type == Short.class)   return Short.SIZE / Byte.SIZE;
        if (type == byte.class   || type == Byte.class)    return Byte.SIZE / Byte.SIZE;
        if (type == char.class   || type == Character.class) return Character.SIZE / Byte.SIZE;
        if (type == long.class   || type == Long.class)    return Long.SIZE / Byte.SIZE;
        if (type == float.class  || type == Float.class)   return Float.SIZE / Byte.SIZE;
        if (type == double.class || type == Double.class)  return Double.SIZE / Byte.SIZE;
        throw new NoSuchMethodException();

    }

    public byte[] encrypt(byte[] inputData, Pair<Byte, PublicKey> publicKey) throws NoSuchMethodException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Create a new key and encrypt the data..
        SecretKey aesKey = generateAesKey();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey);
        final byte[] encryptedData = cipher.doFinal(inputData);

        // Encrypt the AES key with the RSA public key..
        Cipher cipher2 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher2.init(Cipher.ENCRYPT_MODE, publicKey.second);
        final byte[] encryptedKey = cipher2.doFinal(aesKey.getEncoded());
        // Let's assemble the whole data together..
        final byte[] payload = new byte[sizeOf(byte.class) + sizeOf(byte.class) + /*  [version] + [keyIndex] */
                sizeOf(int.class) + /*  [keySize] */
                encryptedKey.length + /* [keyData] */
                encryptedData.length /* [data] */
        ];
        // [version]
        System.arraycopy(new byte[]{3}, 0, payload, 0, sizeOf(byte.class));
        // [keyIndex]
        System.arraycopy(new byte[]{publicKey.first}, 0, payload, sizeOf(byte.class) + 0, sizeOf(byte.class));
        // [keySize]
        System.arraycopy(intToBytes(encryptedKey.length), 0, payload, sizeOf(byte.class) + sizeOf(byte.class), sizeOf(int.class));
        // [keyData]
        System.arraycopy(encryptedKey, 0, payload, sizeOf(byte.class) + sizeOf(byte.class) + sizeOf(int.class), encryptedKey.length);
        // [data]
        System.arraycopy(encryptedData, 0, payload, sizeOf(byte.class) + sizeOf(byte.class) + sizeOf(int.class) + encryptedKey.length, encryptedData.length);
        return payload;
    }


    // Encrypts the data with a public key picked at random from the pool..
    public byte[] encryptWithRandomKey(byte[] data) throws NoSuchMethodException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encrypt(data, pickRandomPublicKey());
    }



    // Picks one random public key from the key pool in the string resources, together with its index..
    public Pair<Byte, PublicKey> pickRandomPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {

        final Context context = BobbleApp.getInstance().getApplicationContext();
        final int randomIndex = new SecureRandom().nextInt(32);
        final String prefix = context.getResources().getString(R.string.prefix).trim();
        final String suffix = context.getResources().getString(R.string.suffix);
        final String keyPool = context.getResources().getString(R.string.key_pool);
        final String[] keys = keyPool.split(",");
        final String joinedKey = prefix + keys[randomIndex] + suffix;
        final byte[] unboxedPublicKey = Base64.decode(joinedKey.getBytes(), Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(unboxedPublicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return new Pair<>((byte) randomIndex, publicKey);
    }

    // Converts an integer into 4 big-endian bytes..
    private byte[] intToBytes(int x) {
        return new byte[]{
                (byte) (x >>> 24),
                (byte) (x >>> 16),
                (byte) (x >>> 8),
                (byte) x
        };
    }


    // This method would encrypt the contents of a file And creates the file in targetFilePath..
    public void encryptFile(String sourceFilePath, String targetFilePath) throws IOException, NoSuchMethodException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Pair<Byte, PublicKey> publicKeySelection = pickRandomPublicKey();
        byte[] fileData = Files.toByteArray(new File(sourceFilePath));
        writeEncryptedFile(fileData, targetFilePath, publicKeySelection);

    }

    // Encrypts the data and writes the payload to targetFilePath..
    private void writeEncryptedFile(byte[] fileData,String targetFilePath, Pair<Byte,PublicKey> publicKeySelection) throws IOException, NoSuchMethodException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if(fileData.length > 0){
            byte[] encryptedData = encrypt(fileData, publicKeySelection);
            FileOutputStream fileOutputStream = new FileOutputStream(targetFilePath);
            try {
                fileOutputStream.write(encryptedData);
            } catch (Exception ex){
                ex.printStackTrace();
                throw new IOException(ex);
            } finally {
                fileOutputStream.close();
            }
        } else {
            throw new RuntimeException("Empty payload data.");
        }

    }
}
