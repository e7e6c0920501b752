package com.quadarix.bobbleapp.model;

/**
 * The connected Wi-Fi network as NetworkDataUtils reads it, each value as text.
 */
public class WifiData {
    private String ssID;
    private String bssID;
    private String ipAddress;
    private String frequency;
    private String rssi;

    public void setSsID(String ssID) {
        this.ssID = ssID;
    }

    public void setBssID(String bssID) {
        this.bssID = bssID;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }
}
