package cache;

import java.io.InputStream;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

/**
 * A file that goes into a crash report: its stream and its report entry; it is cached under its
 * key.
 */
interface ReportFileSource extends CacheKeyed {
    InputStream openStream();

    CrashlyticsReport.FilesPayload.File load();
}
