/*
 * Stand-in for the Truecaller SDK (com.truecaller.android.sdk), which no registry serves here: the
 * members the project calls, written from its callers. Truecaller sign-in is not available: asking for
 * the profile reports a TrueError to the callback.
 */
package com.truecaller.android.sdk;

public class TrueProfile {
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String payload;
    public String signature;
    public String signatureAlgorithm;
}
