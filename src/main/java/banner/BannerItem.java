/*
 * Plain data holder for one banner: a key that BannerManager maps to a BannerType, a map from
 * language code to image URL that the adapter reads, and an enabled flag.
 */
package banner;

import java.util.HashMap;

public class BannerItem {

    private String key;
    private HashMap<String, String> titles;
    private boolean enabled;

    public String getKey() {
        return key;
    }

    public HashMap<String, String> getTitles() {
        return titles;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitles(HashMap<String, String> titles) {
        this.titles = titles;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }
}
