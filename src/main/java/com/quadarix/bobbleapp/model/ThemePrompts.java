package com.quadarix.bobbleapp.model;

import java.util.HashMap;
import java.util.List;

/**
 * A theme promotion shown on the keyboard (table theme_prompts): texts per language code, colours,
 * how often it may show, its trackers, and the local count of showings.
 */
public class ThemePrompts {
    private int id;
    private String type;
    private int brandCampaignId;
    private int maxCount;
    private int minKBSessionCount;
    private int repeatKBSessionCount;
    private int textMaxLines;
    private String logoURL;
    private String backgroundColor;
    private String textColor;
    private HashMap<String, String> text;
    private String ctaTextColor;
    private String ctaBackgroundColor;
    private HashMap<String, String> ctaText;
    private List<ImpressionTracker> impressionTrackers;
    private LocalConfig localConfig = new LocalConfig();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getBrandCampaignId() {
        return brandCampaignId;
    }

    public void setBrandCampaignId(int brandCampaignId) {
        this.brandCampaignId = brandCampaignId;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMinKBSessionCount() {
        return minKBSessionCount;
    }

    public void setMinKBSessionCount(int minKBSessionCount) {
        this.minKBSessionCount = minKBSessionCount;
    }

    public int getRepeatKBSessionCount() {
        return repeatKBSessionCount;
    }

    public void setRepeatKBSessionCount(int repeatKBSessionCount) {
        this.repeatKBSessionCount = repeatKBSessionCount;
    }

    public int getTextMaxLines() {
        return textMaxLines;
    }

    public void setTextMaxLines(int textMaxLines) {
        this.textMaxLines = textMaxLines;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public HashMap<String, String> getText() {
        return text;
    }

    public void setText(HashMap<String, String> text) {
        this.text = text;
    }

    public String getCtaTextColor() {
        return ctaTextColor;
    }

    public void setCtaTextColor(String ctaTextColor) {
        this.ctaTextColor = ctaTextColor;
    }

    public String getCtaBackgroundColor() {
        return ctaBackgroundColor;
    }

    public void setCtaBackgroundColor(String ctaBackgroundColor) {
        this.ctaBackgroundColor = ctaBackgroundColor;
    }

    public HashMap<String, String> getCtaText() {
        return ctaText;
    }

    public void setCtaText(HashMap<String, String> ctaText) {
        this.ctaText = ctaText;
    }

    public List<ImpressionTracker> getImpressionTrackers() {
        return impressionTrackers;
    }

    public void setImpressionTrackers(List<ImpressionTracker> impressionTrackers) {
        this.impressionTrackers = impressionTrackers;
    }

    public LocalConfig getLocalConfig() {
        return localConfig;
    }

    public void setLocalConfig(LocalConfig localConfig) {
        this.localConfig = localConfig;
    }

    /**
     * Kept on the device only: how often the prompt was shown, and the keyboard session count
     * at the last showing.
     */
    public static class LocalConfig {
        private int countShown;
        private long lastShownKeyboardCount;

        public int getCountShown() {
            return countShown;
        }

        public void setCountShown(int countShown) {
            this.countShown = countShown;
        }

        public long getLastShownKeyboardCount() {
            return lastShownKeyboardCount;
        }

        public void setLastShownKeyboardCount(long lastShownKeyboardCount) {
            this.lastShownKeyboardCount = lastShownKeyboardCount;
        }
    }
}
