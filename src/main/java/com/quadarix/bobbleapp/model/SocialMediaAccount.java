package com.quadarix.bobbleapp.model;

/**
 * A social media page of the app: its network's name, the page URL and the icon shown for it.
 */
public class SocialMediaAccount {
    private final String name;
    private final String url;
    private final int resourceId;

    public SocialMediaAccount(String name, String url, int resourceId) {
        this.name = name;
        this.url = url;
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public String getURL() {
        return url;
    }

    public int getResourceId() {
        return resourceId;
    }
}
