/*
 * Watches a path through FileObserver and calls the listener only for CLOSE_WRITE events, ignoring
 * the reported path and every other event the mask lets through; events arrive only after
 * startWatching().
 */
package app.util;

import android.os.FileObserver;

public class FileCloseObserver extends FileObserver {

    private Listener listener;

    public FileCloseObserver(String filePath, int mask, Listener listener) {
        super(filePath, mask);
        this.listener = listener;
    }

    @Override
    public void onEvent(int event, String path) {
        if (event == FileObserver.CLOSE_WRITE) {
            listener.onFileClosed();
        }
    }

    public interface Listener {
        void onFileClosed();
    }
}
