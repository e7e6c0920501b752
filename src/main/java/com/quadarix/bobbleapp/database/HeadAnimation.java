package com.quadarix.bobbleapp.database;

/**
 * A head's animation resource: the head it belongs to, the resource URL, and whether it was used
 * recently (recentFlag 1). Read by AppUtils2.getRecentHeadKey; no table holds it.
 */
public class HeadAnimation {
    private Long headId;
    private String resourceUrl;
    private Long recentFlag;

    public Long getHeadId() {
        return headId;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public Long getRecentFlag() {
        return recentFlag;
    }
}
