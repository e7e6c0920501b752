/*
 * Stand-in for Google AdWords conversion tracking (com.google.ads.conversiontracking), which no
 * registry serves here: conversions are not reported anywhere.
 */
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsConversionReporter {
    public static void reportWithConversionId(Context context, String conversionId, String label, String value,
                                              boolean isRepeatable) {
    }
}
