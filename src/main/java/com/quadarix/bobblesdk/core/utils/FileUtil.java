/*
 * Static helpers for the app's local file work: reading and writing text and bytes, copying,
 * moving, deleting and sizing files and directory trees, hashing files, parsing names and
 * extensions, and exporting images and videos to the shared gallery. Most String-path methods
 * reject empty input through TextUtils.isEmpty and then hand off to a File overload, so checks
 * such as exists, isFile and delete(File) sit underneath much of the rest. Writing and copying go
 * through create, which calls mkdirs on the parent first, so callers don't need to prepare
 * directories themselves. Methods that need a Context but don't take one read
 * BobbleCoreSDK.applicationContext instead.
 */
package com.quadarix.bobblesdk.core.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.quadarix.bobblesdk.core.BobbleCoreSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

public class FileUtil {
    public static final String TAG = "FileUtil";
    /**
     * Chunk size of 16384 bytes, used by the hashing loops, write(String, InputStream) and
     * copy(InputStream, OutputStream); the content-URI copy and the asset copy use their own
     * smaller buffers.
     */
    private  static final int IO_BUFFER_SIZE = 16 * 1024;

    /**
     * Returns the text after the last '/', so "a/b/c.png" gives "c.png". With no slash,
     * lastIndexOf is -1 and the whole string comes back, and a trailing slash gives an empty
     * string; only null input gives null.
     */
    public static String getFileNameFromUrl(String url){
        if(url==null){
            return null;
        }
        return url.substring(url.lastIndexOf('/')+1);
    }

    /**
     * Cuts at the last dot, so "a.tar.gz" gives "a.tar" and ".nomedia" gives an empty string;
     * fileName must not be null.
     */
    public static String removeExtension(String fileName) {
        if(fileName.contains(".")){
            return fileName.substring(0, fileName.lastIndexOf('.'));
        }else{
            return fileName;
        }
    }

    /**
     * Copies the content behind a URI into filePath. The file is named after the provider's
     * display name, or after the last segment of the URI path when the query gives no row. Any
     * failure while querying, opening or copying is printed and turns into a null result; only an
     * IOException from closing the stream in finally escapes. The cursor and input stream are
     * closed here, while copyStreamToFile closes the output.
     */
    public static File createFileFromContentUri(@NonNull Context context, @NonNull Uri fileUri,@NonNull String filePath) throws IOException {
        // The query, because it only applies to a single document, returns only
        // one row. There's no need to filter, sort, or select fields, because
        // we want all fields for one document.
        String fileName = getFileNameFromUrl(fileUri.getPath());
        // getPath can be null, and getFileNameFromUrl passes null through, so there is no name to
        // start from.
        if(fileName == null){
            return null;
        }

        Cursor cursor = null;
        InputStream inputStream = null;
        File newFile = null;

        try {
            cursor = context.getContentResolver().query(fileUri, null, null, null, null);
            // moveToFirst() returns false if the cursor has 0 rows.  Very handy for
            // "if there's anything to look at, look at it" conditionals.
            if (cursor != null && cursor.moveToFirst()) {
                // When there is a first row, its display name replaces the URI-derived name; when
                // there is no row, the URI name stays.
                fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
            inputStream = context.getContentResolver().openInputStream(fileUri);
            // A null stream means the provider had nothing to open; null is returned and finally
            // still closes the cursor.
            if (inputStream == null) {
                return null;
            }

            // Only the last path segment of the provider's name is used, so the file stays inside filePath
            newFile = new File(filePath, new File(fileName).getName());
            copyStreamToFile(inputStream, newFile);
        } catch (Exception e) {
            e.printStackTrace();
            // Reset so that a partly written file is not returned as if the copy had worked.
            newFile = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }

        return newFile;
    }

    /**
     * Writes everything from in to toFile, replacing any existing content, and closes only the
     * output; the caller owns in and must close it.
     */
    private static void copyStreamToFile(InputStream in, File toFile) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(toFile);
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Returns the number of child files under a given directory.
     * @param path
     * @return 0 if the path does not exist or the directory has no child, else the number of child
     * files.
     */
    public static int childCount(final String path) {
        if (!exists(path)) {
            return 0;
        }
        File[] files = new File(path).listFiles();
        // listFiles returns null when the path is a regular file or can't be listed, so a plain
        // file counts as 0 children.
        if (files == null || files.length == 0) {
            return 0;
        }
        return files.length;
    }

    /**
     * True when path lies strictly inside otherPath after both are canonicalized, so
     * "/data/app/../app/x" counts as a child of "/data/app". The appended separator stops a
     * sibling with the same prefix from matching: "/data/app2" is not a child of "/data/app". A
     * path is never a child of itself.
     */
    public static boolean childOf(final String path,
                                  final String otherPath) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(otherPath)) {
            return false;
        }
        return cleanPath(path).startsWith(cleanPath(otherPath) + File.separator);
    }

    /**
     * getCanonicalPath makes the path absolute and resolves ".", ".." and symbolic links. If that
     * throws, the input comes back unchanged, so callers can get a non-canonical path without any
     * sign of failure.
     */
    public static String cleanPath(String path) {
        if(TextUtils.isEmpty(path)) {
            return path;
        }
        try {
            return new File(path).getCanonicalPath();
        } catch (Exception e) {
        }
        return path;
    }

    /**
     * Same as the three-argument copy with overwrite false, so an existing destination makes it
     * return false.
     */
    public static boolean copy(final String sfile,final String dfile) {
        return copy(sfile, dfile, false);
    }

    /**
     * Checks run in order. Empty names fail, identical strings succeed without touching the disk,
     * and the source must be an existing regular file. An existing destination is deleted only
     * when overwrite is set. create then makes the destination and any missing parent directories
     * before the streams open.
     */
    public static boolean copy(final String sfile,final String dfile,final boolean overwrite) {
        if (TextUtils.isEmpty(sfile) || TextUtils.isEmpty(dfile)) {
            return false;
        }

        if (sfile.equals(dfile))
            return true;

        if (!exists(sfile) || !isFile(sfile)) {
            return false;
        }

        if (exists(dfile)) {
            // With overwrite set, delete(String) removes the destination, recursively if it is a
            // directory, before a fresh empty file is created.
            if (overwrite)
                delete(dfile);
            else
                return false;
        }

        if (!create(dfile)) {
            return false;
        }

        FileInputStream fi;
        FileOutputStream fo;

        try {
            fi = new FileInputStream(sfile);
            fo = new FileOutputStream(dfile);
        }  catch (Exception e) {
            BLog.printStackTrace(e);
            return false;
        }

        // copy(InputStream, OutputStream) closes both streams whatever the outcome.
        return copy(fi,fo);
    }

    public static boolean create(final String path) {
        return create(path, false);
    }

    /**
     * Makes an empty file at path and returns true if anything, file or directory, already exists
     * there. The parent chain comes first through mkdirs, where overwrite lets a regular file
     * sitting at the parent's path be deleted so the directory can be made. Any exception from
     * createNewFile gives false.
     */
    public static boolean create(final String path, final boolean overwrite) {
        if(TextUtils.isEmpty(path)) {
            return false;
        }

        if(exists(path)) {
            return true;
        }

        // getParent canonicalizes the path, so the directory made here is the resolved parent. Its
        // result is not checked, because createNewFile throws, and so false is returned, if the
        // parent is still missing.
        mkdirs(getParent(path),overwrite);

        try {
            return new File(path).createNewFile();
        } catch (Exception e) {
            BLog.printStackTrace(e);
        }
        return false;
    }

    /**
     * Joins the parts with the platform separator, tries to make the directories, and returns the
     * joined path whether or not mkdirs succeeded.
     */
    public static String createDirAndGetPath(final Object... paths){
        String path = join(paths);
        mkdirs(path);
        return path;
    }

    public static boolean delete(final String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    /**
     * Builds the path with a literal "/" and removes the entry recursively when it exists; the
     * boolean result of delete is dropped.
     */
    public static void deleteFileFromDir(String dirName, String fileName) {
        File file = new File(dirName+"/"+fileName);
        if (file.exists()) {
            delete(file);
        }
    }

    /**
     * Deletes the regular files in the tree at path, except the one whose absolute path matches
     * exceptPath; see delete(File, String).
     */
    public static boolean delete(final String path, final String exceptPath) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path), exceptPath);
    }

    public static boolean exists(final String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        return exists(new File(path));
    }

    /**
     * Streams the file through MD5 in 16 KB chunks and returns the digest as text from
     * SecurityUtil.bytes2Hex, trimmed. Null comes back for an empty path, a missing file, a
     * directory or a file that can't be opened. It also comes back for any failure while reading
     * or digesting, since hex then stays null.
     */
    public static String fileMD5(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        if (!file.exists() || file.isDirectory()) {
            return null;
        }

        FileInputStream in;
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            BLog.printStackTrace(e);
            return null;
        }

        String hex = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[IO_BUFFER_SIZE];
            int byteCount;
            // FileInputStream.read with a non-empty buffer blocks until it has at least one byte
            // or reaches the end, so stopping on a value that is not positive ends the loop only
            // at end of file.
            while ((byteCount = in.read(bytes)) > 0) {
                digester.update(bytes, 0, byteCount);
            }
            in.close();
            hex = SecurityUtil.bytes2Hex(digester.digest());
        } catch (Exception e) {
            BLog.printStackTrace(e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                BLog.printStackTrace(e);
            }
        }

        if (!TextUtils.isEmpty(hex)) {
            hex = hex.trim();
        }
        return hex;
    }

    /**
     * Works like fileMD5 with the same null cases; only the algorithm differs, and SHA-1 gives a
     * 20-byte digest instead of 16.
     */
    public static String fileSHA1(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        if (!file.exists() || file.isDirectory()) {
            return null;
        }

        FileInputStream in;
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            BLog.printStackTrace(e);
            return null;
        }

        String hex = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("SHA-1");
            byte[] bytes = new byte[IO_BUFFER_SIZE];
            int byteCount;
            while ((byteCount = in.read(bytes)) > 0) {
                digester.update(bytes, 0, byteCount);
            }
            in.close();
            hex = SecurityUtil.bytes2Hex(digester.digest());
        } catch (Exception e) {
            BLog.printStackTrace(e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                BLog.printStackTrace(e);
            }
        }

        if(!TextUtils.isEmpty(hex)) {
            hex = hex.trim();
        }
        return hex;
    }

    /**
     * Uses only the file's name, so dots in parent directories are ignored. A null file gives
     * null, unlike the String overload, which gives an empty string.
     */
    public static String getExtension(final File file) {
        if(file == null) {
            return null;
        }

        return getExtension(file.getName());
    }

    /**
     * Takes the text after the last dot when something follows it: "photo.png" gives "png", while
     * "archive." and "README" give an empty string. The search runs over the whole string, so pass
     * a bare name when directories may contain dots.
     */
    public static String getExtension(final String path) {
        if(TextUtils.isEmpty(path)) {
            return "";
        }

        int index = path.lastIndexOf('.');
        if(index >=0 && index < path.length() - 1) {
            return path.substring(index+1);
        }
        return "";
    }

    public static String getMimeType(final File file) {
        if(file == null) {
            return "*/*";
        }

        return getMimeType(file.getName());
    }

    public static String getMimeType(final String path) {
        if(TextUtils.isEmpty(path)) {
            return "*/*";
        }

        String extension = getExtension(path);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(mimeType)) {
            return "*/*";
        }

        return mimeType;
    }

    /**
     * Works on the absolute path, so there is always a slash before the name. The result is null
     * only for a null file or for the root "/".
     */
    public static final String getName(final File file) {
        if(file == null) {
            return null;
        }

        return getName(file.getAbsolutePath());
    }
    /**
     * Returns the part after the last '/': "/a/b.txt" gives "b.txt". A path with no slash, such as
     * "b.txt", or one ending in a slash gives null, and an empty path is returned as it is.
     */
    public static final String getName(final String path) {
        if(TextUtils.isEmpty(path)) {
            return path;
        }

        String name = null;
        int index = path.lastIndexOf("/");
        if(index >= 0 && index < path.length()-1) {
            name = path.substring(index+1);
        }
        return name;
    }

    public static String getParent(final File file) {
        if(file == null) {
            return null;
        }

        return file.getParent();
    }

    /**
     * Canonicalizes first, so "a/b/../c" yields the absolute directory that contains c. Null comes
     * back for an empty path or for a path whose canonical form is the root.
     */
    public static String getParent(final String path) {
        if(TextUtils.isEmpty(path)) {
            return null;
        }

        String cleanPath = cleanPath(path);
        return getParent(new File(cleanPath));
    }

    /**
     * Reads a raw resource as UTF-8 text through the SDK's application context.
     */
    public static String getRawFileContents(int rawResourceId){
        return getRawFileContents(BobbleCoreSDK.applicationContext,rawResourceId);
    }

    /**
     * Same read, but through the context that ContextUtils.INSTANCE.changeLocale returns for the
     * given language, so the resource is resolved with that context's configuration.
     */
    public static String getRawFileContents(int rawResourceId, String language){
        return getRawFileContents(ContextUtils.INSTANCE.changeLocale(BobbleCoreSDK.applicationContext,language),rawResourceId);
    }

    /**
     * Copies the resource into a StringWriter 1024 chars at a time. openRawResource sits outside
     * the try, so a bad id throws out of this method. An IOException during reading is printed,
     * and whatever was read so far is returned.
     */
    public static String getRawFileContents(Context context,int rawResourceId){
        InputStream inputStream = context.getResources().openRawResource(rawResourceId);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return writer.toString();
    }

    /**
     * True only for an existing regular file; directories and empty paths give false.
     */
    public static boolean isFile(final String path) {
        if (!exists(path)){
            return false;
        }
        return isFile(new File(path));
    }

    /**
     * A path starting with "/" is checked on the filesystem. Anything else is taken as a drawable
     * resource name in the app's package, and getIdentifier returns 0 when no such drawable
     * exists. Null gives false.
     */
    public static boolean isFilePresent(Context context, String path) {
        if (path == null) {
            return false;
        }
        if (path.startsWith("/")) {
            return exists(path);
        }
        return context.getResources().getIdentifier(path, "drawable", context.getPackageName()) != 0;
    }

    public static boolean isFolder(final String path) {
        if (!exists(path)) {
            return false;
        }

        File file = new File(path);
        return file.isDirectory();
    }

    /**
     * Joins the string forms with File.separator, so join("a", 1, "b.png") gives "a/1/b.png" on
     * Android. No separator is trimmed at the joins, so a part ending in "/" yields a double
     * slash. The first element must not be null.
     */
    public static String join(final Object... objects) {
        if(objects == null || objects.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(objects[0].toString());
        for(int i = 1,length = objects.length; i < length; ++i) {
            sb.append(File.separator).append(objects[i]);
        }
        return sb.toString();
    }

    public static boolean mkdirs(final String path) {
        return mkdirs(path, false);
    }

    /**
     * Returns whether a directory exists at path afterwards, not whether mkdirs made it, so an
     * existing folder gives true. A regular file in the way makes it fail, unless deleteExiting is
     * set; then the file is deleted first. path must not be null, since new File(null) throws.
     */
    public static boolean mkdirs(final String path, final boolean deleteExiting) {
        File file = new File(path);
        if(exists(path) && !isFolder(path)) {
            if(!deleteExiting) {
                return false;
            } else {
                delete(file);
            }
        }
        try {
            file.mkdirs();
        } catch (Exception e) {
            BLog.printStackTrace(e);
        }

        return exists(file);
    }

    public static boolean move(final String sfile,final String dfile) {
        return move(sfile, dfile, false);
    }

    /**
     * Moves by renaming, so the file's bytes are never copied, and renameTo returns false when the
     * platform can't rename, for instance across storage volumes. An existing destination blocks
     * the move unless overwrite deletes it first, recursively for directories.
     */
    public static boolean move(final String sfile,final String dfile,final boolean overwrite) {
        if(TextUtils.isEmpty(sfile) || TextUtils.isEmpty(dfile)) {
            return false;
        }

        if(!exists(sfile)) {
            BLog.d("LanguageResourceDownloader",sfile+" does not exist");
            return false;
        }

        if(exists(dfile)) {
            if(overwrite) {
                delete(dfile);
            } else {
                return false;
            }
        }
        try {
            return new File(sfile).renameTo(new File(dfile));
        } catch (Exception e) {
            BLog.printStackTrace(e);
        }
        return false;
    }

    /**
     * Thin wrapper over renameTo with no existence or overwrite checks; a null file throws.
     */
    public static boolean rename(final File src, final File dest){
        return src.renameTo(dest);
    }

    public static boolean rename(final String sfile,final String dfile) {
        File src = new File(sfile);
        File dest = new File(dfile);
        return rename(src,dest);
    }

    /**
     * Sizes the buffer from file.length() and reads into it with one read call. A missing file
     * throws from the FileInputStream constructor. A failed read is logged and rethrown as a plain
     * Exception after the stream is closed.
     */
    public static byte[] readAllBytes(final String path) throws Exception {
        File file = new File(path);
        byte[] bb = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        boolean isSuccessful = true;
        try {
            in.read(bb);
        } catch (Exception e) {
            BLog.printStackTrace(e);
            isSuccessful = false;
        }finally {
            in.close();
        }
        if (!isSuccessful) throw new Exception();
        return bb;
    }

    /**
     * Null means the file could not be opened. A failure part way through still returns the text
     * read up to that point, decoded as UTF-8.
     */
    public static String readFile(final String path) {
        InputStream is;
        Writer writer;
        char[] buffer;
        try {
            is = new FileInputStream(path);
            writer = new StringWriter();
            buffer = new char[1024];
        } catch (Exception e) {
            return null;
        }

        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            BLog.printStackTrace(e);
        }finally {
            try {
                is.close();
            } catch (IOException e) {
                BLog.printStackTrace(e);
            }
        }

        return writer.toString();
    }

    /**
     * create(path, true) readies the file and its parents, replacing a regular file found where a
     * parent directory should be; the FileOutputStream then truncates any old content. Returns
     * false if either step fails.
     */
    public static final boolean write(final String path,final String content) {

        if(!create(path,true)) {
            return false;
        }

        FileOutputStream fos = null;
        PrintWriter pw = null;
        try {
            fos = new FileOutputStream(path);
            pw = new PrintWriter(fos);
            pw.write(content);
            pw.flush();
        } catch (Exception e) {
            return false;
        } finally {
            // The PrintWriter is closed before the FileOutputStream it wraps.
            CloseUtil.close(pw);
            CloseUtil.close(fos);
        }
        return true;
    }


    /**
     * Prepares the file the same way as the String overload, then copies the stream in 16 KB
     * chunks. The input stream is left open for the caller to close; only the output is closed
     * here.
     */
    public static final boolean write(final String path,final InputStream is) {

        if(!create(path,true)) {
            return false;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            final byte[] b = new byte[IO_BUFFER_SIZE];
            int read = is.read(b);

            while (read != -1) {
                fos.write(b, 0, read);
                read = is.read(b);
            }
            fos.flush();
        } catch (Exception exception) {
            return false;
        } finally {
            CloseUtil.close(fos);
        }
        return true;
    }

    /**
     * Pumps in to out in 16 KB chunks and then closes both, whether or not the copy worked, so
     * neither stream can be used afterwards. Close failures are ignored. A null stream gives false
     * without closing the other one.
     */
    public static boolean copy(final InputStream in, final OutputStream out) {
        if(in == null || out == null) {
            return false;
        }

        try {
            byte[] b = new byte[IO_BUFFER_SIZE];
            int c;
            while((c = in.read(b)) != -1) {
                out.write(b, 0, c);
            }
            out.flush();

        } catch (Exception e) {
            BLog.printStackTrace(e);
            return false;
        } finally {
            try {
                in.close();
            } catch (Exception e) {

            }
            try {
                out.close();
            } catch (Exception e) {

            }
        }
        return true;
    }

    /**
     * For a regular file, returns its length. For a directory, adds the directory entry's own
     * length to the recursive sizes of its children, so the total includes those entry lengths. A
     * missing or null file counts as 0, and a directory that can't be listed contributes only its
     * own length.
     */
    public static long size(final File file) {

        if (!exists(file)) {
            return 0;
        }
        if (isFile(file)) {
            return file.length();
        }

        long size = file.length();
        File[] files = file.listFiles();
        if(files != null && files.length != 0) {
            for (File f : files) {
                size += size(f);
            }
        }
        return size;
    }

    public static long size(final String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return size(file);
    }

    /**
     * Private, so no instances are made; every member is static.
     */
    private FileUtil() {

    }

    /**
     * Gallery export with no pack folder and no index. The file is named "sticker_<millis>.<ext>"
     * below API 29 and "<millis>.<ext>" from API 29 on.
     */
    public static boolean saveImageToGallery(String path) {
        return saveImageToGallery(path, null, null);
    }
    /**
     * Copies the image at path into the public Pictures area, under "<app name>" or "<app name>
     * <pack>", and returns true on success. Below API 29 it copies into the folder directly and
     * asks the media scanner to index the copy. From API 29 it inserts a MediaStore row with a
     * relative path and writes through the resolver. Any exception is logged and gives false.
     */
    public static boolean saveImageToGallery(String path, String stickerPackName, Integer index) {
        Context context = BobbleCoreSDK.applicationContext;
        try {
            // MediaStore RELATIVE_PATH and IS_PENDING need API 29, so older devices write the file
            // into the public folder directly.
            if (android.os.Build.VERSION.SDK_INT < 29) {
                String finalTargetPath;

                if (stickerPackName != null && !stickerPackName.isEmpty()) {
                    finalTargetPath = join(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), BobbleCoreSDK.INSTANCE.getAppController().getAppName() + " " +stickerPackName);
                } else {
                    finalTargetPath = join(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), BobbleCoreSDK.INSTANCE.getAppController().getAppName());
                }

                // mkdirs(path) gives false when path is an existing regular file, which is the
                // case that goes on to the copy; every other outcome returns false.
                if (!mkdirs(path)) {
                    String extension = getExtension(path);
                    if (index != null) {
                        // With index 3, a clock of 1000 ms and "x.png", the name is "1000_3.png";
                        // without an index it becomes "sticker_1000.png". The target folder itself
                        // is made by copy, through create and mkdirs of the parent.
                        finalTargetPath = join(finalTargetPath, System.currentTimeMillis() + "_" + index + "." + extension);
                    } else {
                        finalTargetPath = join(finalTargetPath, "sticker_" + System.currentTimeMillis() + "." + extension);
                    }
                    // overwrite is true, so an entry already holding the same timestamped name is
                    // replaced rather than failing the export.
                    if (!copy(path, finalTargetPath, true)) {
                        return false;
                    } else {
                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        // Adds the image to the gallery
                        MediaScannerConnection.scanFile(context, new String[]{new File(finalTargetPath).getAbsolutePath()}, new String[]{"image/*"}, null);
                    }
                } else {
                    return false;
                }
            } else {

                ContentValues contentValues = new ContentValues();

                Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

                File directory;

                if (stickerPackName != null && !stickerPackName.isEmpty()) {
                    // Built as a File only to join "Pictures" with the folder name for
                    // RELATIVE_PATH; it is not a real location on disk.
                    directory = new File(Environment.DIRECTORY_PICTURES,BobbleCoreSDK.crossAppInterface.getAppName()+" "+stickerPackName);
                }else{
                    directory = new File(Environment.DIRECTORY_PICTURES,BobbleCoreSDK.crossAppInterface.getAppName());
                }

                long millis = System.currentTimeMillis();
                String extension = getExtension(path);
                contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                // The MIME type comes from the extension, so "x.png" gives "image/png".
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + extension);

                if (index != null) {
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, millis + "_" + index + "." + extension);
                } else {
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, millis + "." + extension);
                }

                contentValues.put(MediaStore.MediaColumns.DATE_ADDED, millis);
                contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, millis);
                contentValues.put(MediaStore.MediaColumns.SIZE, size(path));
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, directory + File.separator);
                // IS_PENDING set to 1 keeps the new row hidden from other apps until the bytes are
                // written; the update below clears it.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

                Uri item = context.getContentResolver().insert(collection, contentValues);

                OutputStream outputStream = context.getContentResolver().openOutputStream(item, "w");

                FileInputStream inputStream = new FileInputStream(path);
                // copy closes both streams. On failure the half-made row is deleted, so no empty
                // gallery entry is left behind.
                if (!copy(inputStream, outputStream)) {
                    context.getContentResolver().delete(item, null, null);
                    return false;
                }

                contentValues.clear();
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);

                context.getContentResolver().update(item, contentValues, null, null);

                outputStream.flush();
                outputStream.close();
                inputStream.close();
            }
            return true;
        } catch (Exception e) {
            BLog.printStackTrace(e);
        }
        return false;
    }

    /**
     * Video counterpart of saveImageToGallery with the same folder naming. Below API 29 the copy
     * lands in the Pictures folder as "<millis>_<index>.mp4". From API 29 the row goes under
     * Movies, with the extension taken from the file's URI.
     */
    public static boolean saveVideoToGallery(String path, String stickerPackName, Integer index) {
        Context context = BobbleCoreSDK.applicationContext;
        try {
            if (android.os.Build.VERSION.SDK_INT < 29) {
                String finalTargetPath;

                if (stickerPackName != null && !stickerPackName.isEmpty()) {
                    finalTargetPath = join(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), BobbleCoreSDK.INSTANCE.getAppController().getAppName() + " " +stickerPackName);
                } else {
                    finalTargetPath = join(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), BobbleCoreSDK.INSTANCE.getAppController().getAppName());
                }

                if (!mkdirs(path)) {
                    finalTargetPath = join(finalTargetPath, System.currentTimeMillis() + "_" + index + ".mp4");
                    if (!copy(path, finalTargetPath, true)) {
                        return false;
                    } else {
                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        // Adds the video to the gallery
                        MediaScannerConnection.scanFile(context, new String[]{new File(finalTargetPath).getAbsolutePath()}, new String[]{"video/*"}, null);
                    }
                } else {
                    return false;
                }
            } else {

                File file = new File (path);
                Uri inputUri = Uri.fromFile(new File (path));
                ContentValues contentValues = new ContentValues();
                Uri collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                File directory;

                if (stickerPackName != null && !stickerPackName.isEmpty()) {
                    directory = new File(Environment.DIRECTORY_MOVIES,BobbleCoreSDK.crossAppInterface.getAppName()+" "+stickerPackName);
                }else{
                    directory = new File(Environment.DIRECTORY_MOVIES,BobbleCoreSDK.crossAppInterface.getAppName());
                }

                long millis = System.currentTimeMillis();
                String extension = MimeTypeMap.getFileExtensionFromUrl(inputUri.toString());
                contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/" + extension);
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, millis + "_" + index + "." + extension);
                contentValues.put(MediaStore.MediaColumns.DATE_ADDED, millis);
                contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, millis);
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, directory + File.separator);
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

                Uri item = context.getContentResolver().insert(collection, contentValues);

                OutputStream outputStream = context.getContentResolver().openOutputStream(item, "w");

                // On a failed copy the stream is closed and the pending row deleted before the
                // exception is rethrown; the outer catch logs it and the method returns false.
                try {
                    // This Files.copy overload does not close outputStream, which is why it is
                    // flushed and closed below.
                    Files.copy(file.toPath(),outputStream);
                } catch (Exception e) {
                    CloseUtil.close(outputStream);
                    context.getContentResolver().delete(item, null, null);
                    throw e;
                }

                contentValues.clear();
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);

                context.getContentResolver().update(item, contentValues, null, null);

                outputStream.flush();
                outputStream.close();
            }
            return true;
        } catch (Exception e) {
            BLog.printStackTrace(e);
        }
        return false;
    }

    /**
     * Null-safe existence test that most of the other checks build on.
     */
    public static boolean exists(final File file) {
        return file != null && file.exists();
    }

    public static boolean isFile(final File file) {
        return file != null && file.isFile();
    }

    /**
     * Deletes depth first, children before their directory, since File.delete only removes empty
     * directories. A missing file counts as success, and a directory that can't be listed gives
     * false. Each failure is ANDed into the result while the loop carries on, so as much as
     * possible is removed and false reports any leftover.
     */
    public static boolean delete(final File file) {
        if(!exists(file)) {
            return true;
        }
        if(file.isFile()) {
            return file.delete();
        }
        boolean isDelete = true;
        File[] files = file.listFiles();
        if(files == null) {
            return false;
        }
        for(File f : files) {
            isDelete &= delete(f);
        }
        isDelete &= file.delete();
        return isDelete;
    }

    /**
     * Walks the tree like delete(File) but removes only regular files. Directories, including the
     * starting one, are kept, and the entry whose absolute path equals exceptPath, ignoring case,
     * is skipped along with everything under it. A regular file passed as the starting point is
     * deleted even if it matches exceptPath.
     */
    public static boolean delete(final File file,final String exceptPath) {
        if(!exists(file)) {
            return true;
        }
        if(file.isFile()) {
            return file.delete();
        }
        boolean isDelete = true;
        File[] files = file.listFiles();
        if(files == null) {
            return false;
        }
        for(File f : files) {
            if(exceptPath == null || !f.getAbsolutePath().equalsIgnoreCase(exceptPath)) {
                isDelete &= delete(f, exceptPath);
            }
        }
        return isDelete;
    }

    /**
     * An entry accepted by fileFilter is deleted outright, with its whole subtree if it is a
     * directory. A rejected directory is searched entry by entry, while a rejected file is kept.
     * fileFilter must not be null.
     */
    public static void delete(String path,FileFilter fileFilter) {
        File file = new File(path);
        if(file.isFile()) {
            if (fileFilter.accept(file))
                delete(file);
        } else {
            if (fileFilter.accept(file))
                delete(file);
            else {
                File[] files = file.listFiles();
                if(files != null) {
                    for (File f : files) {
                        delete(f.getAbsolutePath(), fileFilter);
                    }
                }
            }
        }
    }

    /**
     * Copies the asset srcPath to dstPath/srcPath and returns that path as a string.
     * FileOutputStream doesn't create directories, so for a nested asset such as "fonts/a.ttf" the
     * "fonts" folder under dstPath must already exist. If the asset can't be opened, the method
     * throws before anything is written.
     */
    public static String convertAssetsToUri(String srcPath,String dstPath) throws IOException {
        AssetManager assetManager = BobbleCoreSDK.applicationContext.getAssets();
        InputStream is = assetManager.open(srcPath);
        String newFileName = dstPath+File.separator+srcPath;
        File outFile = new File(dstPath,srcPath);
        byte[] buffer = new byte[1024];
        int read;
        FileOutputStream fos = null;
        try {
            fos=new FileOutputStream(outFile);
            // read returns -1 at the end of the asset, so the >= 0 test keeps going for every real
            // read.
            while ((read=is.read(buffer,0,1024))>=0) {
                fos.write(buffer, 0, read);
            }
            fos.flush();
        } finally {
            CloseUtil.close(fos);
            CloseUtil.close(is);
        }
        return newFileName;
    }

}
