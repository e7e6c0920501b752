/*
 * Path-based file helpers built on java.io.File, reporting failure as false or null and printing
 * any caught exception instead of throwing it. Most operations first call isReadable, which
 * requires the path to exist and be readable, so an unreadable path is treated the same as a
 * missing one. Copying goes through copyFile, then createFile and ensureDirectoryReplacing to
 * prepare the target, and then copyStream to move the bytes. Every delete, including the overwrite
 * steps in moveFile and copyFile, ends in deleteRecursively or deleteRecursivelyExcept.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.AppPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.security.MessageDigest;

public class FileUtils2 {

    /**
     * Returns false when the destination already exists and is readable, leaving both paths
     * untouched.
     */
    public static boolean moveFileWithoutOverwrite(String src, String destination) {
        return moveFile(src, destination, false);
    }

    public static boolean moveFile(String src, String destination, boolean overwrite) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(destination)) {
            return false;
        }

        if (!isReadable(src)) {
            DebugLog.logDebug("LanguageResourceDownloader", src + " does not exist");
            return false;
        }

        // With overwrite set, an existing destination is removed recursively, so a directory at
        // that path is deleted with all its contents before the rename.
        if (isReadable(destination)) {
            if (!overwrite) {
                return false;
            }
            deletePath(destination);
        }

        try {
            // File.renameTo returns false rather than throwing when the move cannot be done, for
            // example across filesystems, and that false is passed straight back.
            return new File(src).renameTo(new File(destination));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Copies only a readable regular file; a directory or missing source yields false, and
     * identical path strings count as success without any I/O.
     */
    public static boolean copyFile(String source, String dest, boolean overwrite) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(dest)) {
            return false;
        }
        if (source.equals(dest)) return true;

        if (isReadable(source) && isFilePath(source)) {
            // dest file exist
            if (isReadable(dest)) {
                if (!overwrite) {
                    return false;
                }
                deletePath(dest);
            }

            // Creates the empty target and any missing parent directories first, so the
            // FileOutputStream below does not fail on a missing folder.
            if (!createFileIfMissing(dest)) {
                return false;
            }

            InputStream in = null;
            try {
                in = new FileInputStream(source);
                // copyStream closes both streams, so no close is needed on the success path.
                return copyStream(in, new FileOutputStream(dest));
            } catch (Exception ex) {
                ex.printStackTrace();
                StreamCloser.close(in);
            }
        }
        return false;
    }

    /**
     * Copies in 16 KB chunks until end of stream and always closes both streams afterwards,
     * whether or not the copy worked, so callers must not reuse them. Returns true only when every
     * write and the final flush succeeded.
     */
    public static boolean copyStream(final InputStream srcStream, final OutputStream destStream) {
        if (srcStream == null || destStream == null) {
            return false;
        }

        try {
            byte[] buf = new byte[16384];
            int length;
            while ((length = srcStream.read(buf)) != -1) {
                destStream.write(buf, 0, length);
            }
            destStream.flush();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                srcStream.close();
            } catch (Exception ex) {
                // skip;
            }

            try {
                destStream.close();
            } catch (Exception ex) {
                // skip;
            }
        }
        return false;
    }
    /**
     * Replaces the file's whole content with the text, using the platform default charset. Any
     * parent path that exists as a plain file is replaced by a directory because createFile is
     * called with overwrite set.
     */
    public static final boolean writeFileText(String path, String text) {
        if (!createFile(path, true)) {
            return false;
        }

        FileOutputStream fileOutputStream = null;
        PrintWriter textWriter = null;

        try {
            fileOutputStream = new FileOutputStream(path);
            textWriter = new PrintWriter(fileOutputStream);
            textWriter.write(text);
            textWriter.flush();
            // PrintWriter swallows IOExceptions, so checkError is the only way a failed write
            // shows up here.
            if (textWriter.checkError()) {
                return false;
            }
        } catch (Exception ex) {
            return false;
        } finally {
            StreamCloser.close(textWriter);
            StreamCloser.close(fileOutputStream);
        }
        return true;
    }

    /**
     * Decodes as UTF-8. Returns null only when the file cannot be opened; a read error partway
     * through is printed and whatever was read so far is returned.
     */
    public static String readFileText(String path) {
        InputStream stream;
        try {
            stream = new FileInputStream(path);
        } catch (Exception ex) {
            return null;
        }

        Writer writer = new StringWriter();

        try {
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                int n;
                while ( ( n = reader.read(buffer) ) != -1) {
                    writer.write(buffer, 0, n);
                }
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            }
        } finally {
            try {
                stream.close();
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            }
        }
        return writer.toString();
    }

    /**
     * Counts only the direct entries, files and subdirectories alike, without recursion; a plain
     * file or an unlistable folder gives 0.
     */
    public static int countFiles(String folder) {
        if (!isReadable(folder)) {
            return 0;
        }

        File files[] = new File(folder).listFiles();
        if (files == null || files.length == 0) {
            return 0;
        }

        return files.length;
    }

    public static boolean createFileIfMissing(String file) {
        return createFile(file, false);
    }

    /**
     * An existing readable file is kept as is and reported as success, even with overwriteExisting
     * set; the flag only lets a plain file that blocks the parent path be replaced by a directory.
     */
    public static boolean createFile(String file, boolean overwriteExisting) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }

        if (isReadable(file)) {
            return true;
        }

        ensureDirectoryReplacing(getCanonicalParentPath(file), overwriteExisting);
        try {
            return new File(file).createNewFile();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean ensureDirectory(String directory) {
        return ensureDirectoryReplacing(directory, false);
    }

    /**
     * Result is whether the path exists and is readable after mkdirs, so an already existing
     * directory also returns true. A plain file in the way makes this return false unless replace
     * is set.
     */
    public static boolean ensureDirectoryReplacing(String directory, boolean replace) {
        File f = new File(directory);
        if (isReadable(directory) && !isDirectory2(directory)) {
            // file exist, replacing.
            if (!replace) {
                return false;
            }
            deleteRecursively(f);
        }

        try {
            f.mkdirs();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return canRead(f);
    }

    /**
     * A missing or unreadable path counts as already deleted and returns true.
     */
    public static boolean deleteRecursively(File file) {
        if (!canRead(file)) {
            return true;
        }

        if (file.isFile()) {
            return file.delete();
        }

        boolean success = true;
        File[] files = file.listFiles();
        // listFiles gives null when the directory cannot be listed, which is reported as failure.
        if (files == null) {
            return false;
        }

        for (int i = 0; i < files.length; i++) {
            // The &= keeps going after a failed child so as much as possible is removed, while
            // still reporting the failure.
            success &= deleteRecursively(files[i]);
        }

        // The directory itself is deleted last because File.delete fails on a non-empty directory.
        success &= file.delete();
        return success;
    }

    /**
     * Deletes files throughout the tree but never removes a directory. The entry whose absolute
     * path matches exceptPath, ignoring case, is skipped together with its whole subtree; with
     * exceptPath null, every file in the tree is deleted.
     */
    public static boolean deleteRecursivelyExcept(File file, String exceptPath) {
        if (!canRead(file)) {
            return true;
        }

        if (file.isFile()) {
            return file.delete();
        }

        boolean success = true;
        File[] files = file.listFiles();
        if (files == null) {
            return false;
        }

        for (int i = 0; i < files.length; i++) {
            if (exceptPath == null || !files[i].getAbsolutePath().equalsIgnoreCase(exceptPath)) {
                success &= deleteRecursivelyExcept(files[i], exceptPath);
            }
        }
        return success;
    }

    public static boolean deletePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    public static boolean deletePathExcept(String path, String exceptFilePath) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteRecursivelyExcept(new File(path), exceptFilePath);
    }

    public static void clearEmojiCache() {
        deleteRecursively(new File(AppPrefs.getInstance().getPrivateFilePath(File.separator + "emoji")));
    }

    public static void clearPopTextCache() {
        deleteRecursively(new File(AppPrefs.getInstance().getPrivateFilePath(File.separator + "popText")));
    }

    public static boolean isReadable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return canRead(new File(path));
    }

    /**
     * A name starting with a slash is checked as a file path; anything else is looked up as a
     * drawable resource name in the app's package, where getIdentifier returns 0 when no resource
     * has that name.
     */
    public static boolean hasDrawableResource(Context context, String resource) {
        if (resource == null) {
            return false;
        }

        if (resource.startsWith("/")) {
            return isReadable(resource);
        }

        return context.getResources().getIdentifier(resource, "drawable", context.getPackageName()) != 0;
    }

    public static final boolean isDirectory2(String path) {
        if (!isReadable(path)) {
            return false;
        }
        return new File(path).isDirectory();
    }

    public static final boolean isFile(File f) {
        if (f == null) return false;
        return f.isFile();
    }

    public static final String getParentPath(File f) {
        if (f == null) return null;
        return f.getParent();
    }

    /**
     * Canonicalizes before taking the parent, so "a/b/../c.txt" gives the canonical form of "a".
     */
    public static final String getCanonicalParentPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return getParentPath(new File(canonicalPath(path)));
    }

    public static final boolean isFilePath(String path) {
        if (!isReadable(path)) {
            return false;
        }
        return isFile(new File(path));
    }

    /**
     * Returns null when the file cannot be opened; the caller owns the returned stream and must
     * close it.
     */
    public static final InputStream openInputStream(String path) {
        InputStream stream = null;
        try {
            stream = new FileInputStream(path);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stream;
    }

    /**
     * Returns null for an empty path, a missing path, a directory, or any read or digest error;
     * otherwise the MD5 of the file content as a hex string from HashUtils.
     */
    public static String computeMd5(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists() || file.isDirectory()) {
            return null;
        }

        FileInputStream fis = null;
        String md5 = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[16384];
            int len;
            while ((len = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            fis.close();
            md5 = HashUtils.toHexString(digest.digest());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(md5)) {
            md5 = md5.trim();
        }

        return md5;
    }

    /**
     * Null-tolerant: a null file is reported as unreadable instead of throwing.
     */
    public static boolean canRead(File file) {
        return file != null ? file.exists() && file.canRead() : false;
    }

    /**
     * Resolves ".", ".." and symbolic links; on an empty input or any error, the input string is
     * returned unchanged.
     */
    public static String canonicalPath(String path) {
        if(TextUtils.isEmpty(path)) {
            return path;
        }
        try {
            return new File(path).getCanonicalPath();
        } catch (Exception ex) {
            // skip;
        }
        return path;
    }

    public static String stripExtension(String filename) {
        // Cuts at the last dot, so "a.tar.gz" becomes "a.tar" and a name without a dot is returned
        // as is.
        return filename.contains(".") ? filename.substring(0, filename.lastIndexOf('.')) : filename;
    }

    /**
     * Returns the text after the last dot: "a.tar.gz" gives "gz", while "name" and "name." both
     * give an empty string.
     */
    public static String getFileExtension(String path) {
        if(TextUtils.isEmpty(path)) {
            return "";
        }

        final int n = path.lastIndexOf('.');

        if(n < 0 || n >= path.length()-1) {
            return "";
        }

        return path.substring(n+1);
    }
}
