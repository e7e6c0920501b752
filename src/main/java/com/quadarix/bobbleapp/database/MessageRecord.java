/*
 * Carries one message row: its text, language, content, label and tag, plus send and upload states
 * kept as Integer ordinals of Constants.ShareStatus. It can be filled either through the
 * no-argument constructor and setters or through the full constructor, and neither checks its
 * input.
 */
package com.quadarix.bobbleapp.database;

import app.util.Constants;

public class MessageRecord {
    private long id;

    private String text;
    private String language;
    private String content;
    private String label;
    private String tag;
    /**
     * Both statuses start as the ordinal of NOT_SENT, so reordering the ShareStatus constants
     * would change what the stored numbers mean.
     */
    private Integer sendStatus = Constants.ShareStatus.NOT_SENT.ordinal();
    private Integer uploadStatus = Constants.ShareStatus.NOT_SENT.ordinal();

    public MessageRecord() {

    }

    /**
     * Overwrites the NOT_SENT defaults with whatever is passed, including null, so a record built
     * here can have no status at all.
     */
    public MessageRecord(long id, String text, String language, String content, String label, String tag, Integer sendStatus, Integer uploadStatus) {
        this.id = id;
        this.text = text;
        this.language = language;
        this.content = content;
        this.label = label;
        this.tag = tag;
        this.sendStatus = sendStatus;
        this.uploadStatus = uploadStatus;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Returns a boxed value that may be null; unboxing it into an int then throws.
     */
    public Integer getUploadStatus() {
        return uploadStatus;
    }

    public String getText() {
        return text;
    }

    public String getLabel() {
        return label;
    }

    public String getTag() {
        return tag;
    }

    public Integer getSendStatus() {
        return sendStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setUploadStatus(Integer uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSendStatus(Integer sendStatus) {
        this.sendStatus = sendStatus;
    }
}
