/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
 * serves here: the members the project calls, written from its callers, doing the HTTP work on OkHttp 4.
 */
package com.androidnetworking.common;

public interface RequestType {
    int SIMPLE = 0;
    int DOWNLOAD = 1;
    int MULTIPART = 2;
}
