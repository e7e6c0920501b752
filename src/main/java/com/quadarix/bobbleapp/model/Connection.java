package com.quadarix.bobbleapp.model;

/**
 * A contact of the user who has a head, as the connections API lists them; only its images are
 * shown.
 */
public class Connection {
    private String connectionThumbnailImageURL;
    private String connectionPreviewImageURL;

    public String getConnectionThumbnailImageURL() {
        return connectionThumbnailImageURL;
    }

    public String getConnectionPreviewImageURL() {
        return connectionPreviewImageURL;
    }
}
