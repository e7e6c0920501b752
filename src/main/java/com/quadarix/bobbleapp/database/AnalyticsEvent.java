package com.quadarix.bobbleapp.database;

/**
 * Analytics event waiting in the LOG_EVENTS table; status tells whether it is not_sent, sending or sent.
 */
public class AnalyticsEvent {
    private Long id;
    private String eventName;
    private String eventAction;
    private String eventLabel;
    private String screenName;
    private long timestamp;
    private String status;

    public AnalyticsEvent() {
    }

    public AnalyticsEvent(Long id, String eventName, String eventAction, String eventLabel, String screenName, long timestamp, String status) {
        this.id = id;
        this.eventName = eventName;
        this.eventAction = eventAction;
        this.eventLabel = eventLabel;
        this.screenName = screenName;
        this.timestamp = timestamp;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventAction() {
        return eventAction;
    }

    public void setEventAction(String eventAction) {
        this.eventAction = eventAction;
    }

    public String getEventLabel() {
        return eventLabel;
    }

    public void setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
