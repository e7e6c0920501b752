package com.quadarix.bobbleapp.model;

/**
 * A recommended app or offer that the ads API returns for the native, banner and interstitial
 * slots: what to show (title, label, icon, preview image or video and its type), where a tap
 * goes, and the identifier that its events report.
 */
public class NativeRecommendationAd {
    private String recommendationIdentifier;
    private String title;
    private String label;
    private String source;
    private String appId;
    private String iconImageURL;
    private String previewResourceURL;
    private String previewResourceType;
    private String clickURL;
    private String ctaText;

    public String getRecommendationIdentifier() {
        return recommendationIdentifier;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getSource() {
        return source;
    }

    public String getAppId() {
        return appId;
    }

    public String getIconImageURL() {
        return iconImageURL;
    }

    public String getPreviewResourceURL() {
        return previewResourceURL;
    }

    public String getPreviewResourceType() {
        return previewResourceType;
    }

    public String getClickURL() {
        return clickURL;
    }

    public String getCtaText() {
        return ctaText;
    }
}
