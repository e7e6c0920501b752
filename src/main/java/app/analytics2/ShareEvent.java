package app.analytics2;

/**
 * Posted when an image made for sharing is written: its file, the screen that asked for it and
 * what to do with it ("save", "share" or "whatsappShare").
 */
public class ShareEvent {
    private final String path;
    private final String tag;
    private final String action;

    public ShareEvent(String path, String tag, String action) {
        this.path = path;
        this.tag = tag;
        this.action = action;
    }

    public String getPath() {
        return path;
    }

    public String getTag() {
        return tag;
    }

    public String getAction() {
        return action;
    }
}
