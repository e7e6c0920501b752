package app.stickers;

import android.content.Context;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobblesdk.core.model.BobbleHead;

import app.animation.SuggestionRequest;
import app.animation.UriCallback;

import app.util.ConditionUtils;

public class InviteStickerLauncher {
    /**
     * Returns silently, without calling the listener, when context or character is null. The
     * sticker must be non-null.
     */
    public static void createInviteSticker(final BobbleHead character, final Sticker sticker, String stickerText, boolean trending, final UriCallback listener) {
        final Context context = BobbleApp.getInstance().getApplicationContext();

        if (context == null || character == null) {
            return;
        }
        String cacheKey = "sticker__invite" + character.getHeadId() + "_" + ((sticker.getStickerId() == null) ? "local_" + sticker.getLocalId() : sticker.getStickerId());

        String variationId;
        String text = stickerText;
        if (ConditionUtils.isNull(text)) {
            text = "";
        }
        // Non-blank text selects the "onTheFly" variation; null or blank text selects "normal".
        if (ConditionUtils.isNotBlank(text)) {
            variationId = "onTheFly";
        } else {
            variationId = "normal";
        }
        // The local id is used when the sticker has no server id.
        SuggestionRequest request = new SuggestionRequest((sticker.getStickerId() == null) ? sticker.getLocalId() : sticker.getStickerId(), sticker, variationId, text, character, cacheKey, trending, false, context);
        request.setCallbackAndSubmit(listener);

    }

}
