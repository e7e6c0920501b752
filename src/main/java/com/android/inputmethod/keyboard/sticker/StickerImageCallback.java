/*
 * Gets a sticker's image uri and posts a StickerRenderRunnable to the main thread with the holder
 * and sticker this callback was made for, so all view updates happen there.
 */
package com.android.inputmethod.keyboard.sticker;

import android.net.Uri;

import com.quadarix.bobbleapp.database.Sticker;

import app.animation.UriCallback;

import app.task.ThreadManager;

class StickerImageCallback implements UriCallback {
    final Sticker currentStickerItem;
    final ContentSuggestionAdapter.StickerViewHolder viewHolder;

    StickerImageCallback(ContentSuggestionAdapter.StickerViewHolder viewHolder, Sticker currentStickerItem) {
        super();
        this.viewHolder = viewHolder;
        this.currentStickerItem = currentStickerItem;
    }

    @Override // app.animation.UriCallback
    public void onResult(Uri uri) {
        ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new StickerRenderRunnable(this, uri));
    }
}
