/*
 * Both methods return false without extracting unless the archive is readable and
 * FileUtils2.ensureDirectoryReplacing succeeds on outputPath; any exception during extraction also
 * gives false. unzip keeps each entry's folder path and skips entries that resolve outside
 * outputPath, while unzipModel drops folder paths so every file lands directly in outputPath, and
 * can finish by encrypting model.tflite with KeystoreHelper.
 */
package app.util;

import com.facebook.common.internal.Files;
import com.quadarix.bobbleapp.BobbleApp;

import app.model2.KeystoreHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Extracts the zip at srcPath into outputPath and deletes the zip afterwards.
     * Returns false if the zip does not exist, the output directory cannot be prepared
     * or extraction fails.
     */
    public static boolean unzip(String srcPath, String outputPath) {

        if (!FileUtils2.isReadable(srcPath)) {
            StringBuilder sb = new StringBuilder();
            sb.append("zip path not exists!").append(srcPath);
            return false;
        }

        if(!FileUtils2.ensureDirectoryReplacing(outputPath, true))
            return false;

        try (FileInputStream fis = new FileInputStream(srcPath);
             ZipInputStream zis = new ZipInputStream(fis)) {
            ZipEntry ze;
            // Canonical form plus a trailing separator, so a sibling such as out2 does not pass
            // the prefix check for out.
            String outputDir = new File(outputPath).getCanonicalPath() + File.separator;
            while ((ze = zis.getNextEntry()) != null) {
                String fileName = ze.getName();

                StringBuilder sb = new StringBuilder();
                sb.append("unzip entry ").append(fileName);

                // Entry names use '/', e.g. assets/a.png maps to outputPath/assets/a.png, while
                // ../x resolves outside and is skipped.
                String newFilePath = outputPath + "/" + fileName;
                // skip entries that would be written outside the output directory
                if (!new File(newFilePath).getCanonicalPath().startsWith(outputDir)) {
                    continue;
                }
                if (ze.isDirectory()) {
                    // Directory entries are only created; their files come as separate entries.
                    FileUtils2.ensureDirectory(newFilePath);
                    continue;
                }

                // Entries FileUtils2.createFile cannot create are skipped, and the next
                // getNextEntry passes over their unread data.
                boolean hasFile = FileUtils2.createFile(newFilePath, true);
                if(!hasFile)
                    continue;

                try (FileOutputStream fos = new FileOutputStream(newFilePath)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // loop copies exactly one entry.
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }
                zis.closeEntry();
            }
            zis.close();
        }
        catch (Exception e) {

            return false;
        }

        // Deletion happens only after every entry was read without an exception; on failure the
        // archive stays on disk.
        FileUtils2.deletePath(srcPath);

        return true;
    }


    /**
     * Extracts all files of the zip at srcPath flat into outputPath.
     * When encrypt is set, the zip is deleted, the metadata file is created
     * and model.tflite is encrypted in place.
     */
    public static boolean unzipModel(String srcPath, String outputPath, boolean encrypt, String metaDataPath) {

        if (!FileUtils2.isReadable(srcPath)) {

            return false;
        }

        if(!FileUtils2.ensureDirectoryReplacing(outputPath, true))
            return false;

        try (FileInputStream fis = new FileInputStream(srcPath);
             ZipInputStream zis = new ZipInputStream(fis)) {
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                String fileName = ze.getName();

                StringBuilder sb = new StringBuilder();
                sb.append("unzip entry ").append(fileName);

                // Folder paths are dropped, keeping the text after the last '/', e.g.
                // model/v2/model.tflite becomes model.tflite, so entries sharing a file name
                // target the same output file.
                String newFilePath = fileName;
                if (ze.isDirectory()) {
                    continue;
                } else {
                   int lastIndex =  newFilePath.lastIndexOf('/');
                   if(lastIndex != -1 && lastIndex < newFilePath.length()-1)
                       newFilePath = newFilePath.substring(lastIndex+1, newFilePath.length());

                }
                newFilePath = outputPath + File.separator + newFilePath;

                boolean hasFile = FileUtils2.createFile(newFilePath, true);
                if(!hasFile)
                    continue;

                try (FileOutputStream fos = new FileOutputStream(newFilePath)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }
                zis.closeEntry();
            }
            zis.close();
            // Still inside the try, so a failure here, encryption included, also returns false.
            if(encrypt){
                File zipFile = new File(srcPath);
                if(zipFile.exists()){
                    zipFile.delete();
                }
                File metaDataFile = new File(outputPath, metaDataPath);
                // The metadata file is only created if missing; nothing is written to it here.
                FileUtils2.createFileIfMissing(outputPath + File.separator + metaDataPath);
                File modelFile = new File(outputPath + File.separator + "model.tflite");
                if(modelFile.exists()){
                    byte[] modelBytes = Files.toByteArray(modelFile);
                    KeystoreHelper helper = new KeystoreHelper();
                    // The plain model bytes are read whole into memory and encryptToFile writes
                    // the result to the model's own path; without model.tflite this step is
                    // skipped and true is still returned.
                    helper.encryptToFile(BobbleApp.getInstance().getAppContext(), modelBytes, modelFile.getAbsolutePath());
                }
            }
        }
        catch (Exception e) {

            return false;
        }
        return true;
    }
}
