package com.quadarix.bobbleapp.database;

/**
 * Friend suggested for an invite. inviteSource and inviteStatus hold the ordinals of Constants.ContactType2 and Constants.InviteStatus.
 */
public class InviteConnectionSuggestion {
    private Long id;
    private String inviteId;
    private String connectionName;
    private Integer inviteSource;
    private String imageUrl;
    private String inviteVia;
    private String additionalDetails;
    private String buttonText;
    private String titleText;
    private long timestamp;
    private Integer inviteStatus;

    public InviteConnectionSuggestion() {
    }

    public InviteConnectionSuggestion(Long id, String inviteId, String connectionName, Integer inviteSource, String imageUrl, String inviteVia, String additionalDetails, String buttonText, String titleText, long timestamp, Integer inviteStatus) {
        this.id = id;
        this.inviteId = inviteId;
        this.connectionName = connectionName;
        this.inviteSource = inviteSource;
        this.imageUrl = imageUrl;
        this.inviteVia = inviteVia;
        this.additionalDetails = additionalDetails;
        this.buttonText = buttonText;
        this.titleText = titleText;
        this.timestamp = timestamp;
        this.inviteStatus = inviteStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public Integer getInviteSource() {
        return inviteSource;
    }

    public void setInviteSource(Integer inviteSource) {
        this.inviteSource = inviteSource;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getInviteVia() {
        return inviteVia;
    }

    public void setInviteVia(String inviteVia) {
        this.inviteVia = inviteVia;
    }

    public String getAdditionalDetails() {
        return additionalDetails;
    }

    public void setAdditionalDetails(String additionalDetails) {
        this.additionalDetails = additionalDetails;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(Integer inviteStatus) {
        this.inviteStatus = inviteStatus;
    }
}
