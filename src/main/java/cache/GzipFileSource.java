package cache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

/**
 * Serves one file from disk as a named, gzip-compressed report file. load reads the file through
 * openStream, compresses all of it in memory and wraps the bytes with the given name. It returns
 * null when the file is absent, is not a regular file, or reading fails.
 */
class GzipFileSource implements ReportFileSource {
    private final String name;
    private final String cacheKey;
    private final File file;

    GzipFileSource(String name, String cacheKey, File file) {
        this.name = name;
        this.cacheKey = cacheKey;
        this.file = file;
    }

    private byte[] readGzipBytes() {
        byte[] buffer = new byte[8192];

        try (InputStream input = this.openStream();
             ByteArrayOutputStream output = new ByteArrayOutputStream();
             GZIPOutputStream gzipOutput = new GZIPOutputStream(output)) {
            // try-with-resources accepts a null resource and skips it on close, so this exits
            // without error when the file is unavailable.
            if (input == null) {
                return null;
            }

            int bytesRead;

            while ((bytesRead = input.read(buffer)) > 0) {
                gzipOutput.write(buffer, 0, bytesRead);
            }

            // finish writes the gzip trailer before the bytes are copied out; the streams close
            // only after the return value is taken, too late to include it.
            gzipOutput.finish();
            return output.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public InputStream openStream() {
        if (this.file.exists() && this.file.isFile()) {
            try {
                // Each call opens a new stream that the caller must close; a file removed or
                // unreadable between the check and the open yields null.
                return new FileInputStream(this.file);
            } catch (FileNotFoundException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public CrashlyticsReport.FilesPayload.File load() {
        byte[] bytes = this.readGzipBytes();
        return bytes != null ?
                CrashlyticsReport.FilesPayload.File.builder()
                        .setContents(bytes)
                        .setFilename(this.name)
                        .build()
                : null;
    }

    @Override
    public String getCacheKey() {
        return this.cacheKey;
    }
}
