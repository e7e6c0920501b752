package com.android.inputmethod.indic;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * Talks with an installed dictionary pack, the app that provides dictionary files.
 */
public final class BinaryDictionaryFileDumper {
    private static final String DICTIONARY_PACK_AUTHORITY =
            "com.android.inputmethod.dictionarypack.aosp";
    private static final String INSERT_METADATA_CLIENT_ID_COLUMN = "clientid";

    private BinaryDictionaryFileDumper() {
    }

    /**
     * Tells the dictionary pack about this keyboard, when it asks who the client is. Without a
     * dictionary pack installed, nothing happens.
     */
    public static void initializeClientRecordHelper(final Context context, final String clientId) {
        final Uri uri = new Uri.Builder().scheme("content").authority(DICTIONARY_PACK_AUTHORITY)
                .appendPath(clientId).appendPath("metadata").build();
        final ContentValues values = new ContentValues();
        values.put(INSERT_METADATA_CLIENT_ID_COLUMN, clientId);
        try {
            context.getContentResolver().insert(uri, values);
        } catch (Exception e) {
            // No dictionary pack, or one that refused the client.
        }
    }
}
