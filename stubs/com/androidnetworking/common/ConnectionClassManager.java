/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
 * serves here: the members the project calls, written from its callers, doing the HTTP work on OkHttp 4.
 */
package com.androidnetworking.common;

/**
 * Keeps a running average of the measured download bandwidth (kbit/s) and grades it.
 */
public class ConnectionClassManager {
    private static final ConnectionClassManager INSTANCE = new ConnectionClassManager();
    private static final int MIN_BYTES = 20000;
    private double averageKbps;
    private int samples;

    public static ConnectionClassManager getInstance() {
        return INSTANCE;
    }

    public synchronized void updateBandwidth(long bytes, long timeInMs) {
        if (timeInMs <= 0 || bytes < MIN_BYTES) {
            return;
        }
        double kbps = bytes * 8.0 / timeInMs;
        samples++;
        averageKbps += (kbps - averageKbps) / Math.min(samples, 8);
    }

    public synchronized int getCurrentBandwidth() {
        return (int) averageKbps;
    }

    public synchronized ConnectionQuality getCurrentConnectionQuality() {
        if (samples == 0) {
            return ConnectionQuality.UNKNOWN;
        }
        if (averageKbps < 150) {
            return ConnectionQuality.POOR;
        }
        if (averageKbps < 550) {
            return ConnectionQuality.MODERATE;
        }
        if (averageKbps < 2000) {
            return ConnectionQuality.GOOD;
        }
        return ConnectionQuality.EXCELLENT;
    }
}
