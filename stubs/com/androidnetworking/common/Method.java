/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
 * serves here: the members the project calls, written from its callers, doing the HTTP work on OkHttp 4.
 */
package com.androidnetworking.common;

public interface Method {
    int GET = 0;
    int POST = 1;
    int PUT = 2;
    int DELETE = 3;
    int HEAD = 4;
    int PATCH = 5;
    int OPTIONS = 6;
}
