/*
 * Moves personalized-emoji requests off the UI thread by posting them to a dedicated
 * HandlerThread, which then calls BrireRa.handlePersonalizedEmojis with the request and offset.
 */
package com.android.inputmethod.indic;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.ui.EmojiRequest;

import com.quadarix.bobbleapp.services.BrireRa;

public class EmojiPersonalizationHandler implements Handler.Callback {

    private static final int MSG_GET_PERSONALIZED_EMOJIS = 1;

    final Handler mNonUIThreadHandler;
    final BrireRa mBrireRa;

    public EmojiPersonalizationHandler(BrireRa latinIME) {
        HandlerThread handlerThread = new HandlerThread(EmojiPersonalizationHandler.class.getSimpleName());
        handlerThread.start();
        // Binding the handler to the background looper with this class as callback makes
        // handleMessage run on that thread.
        mNonUIThreadHandler = new Handler(handlerThread.getLooper(), this);
        mBrireRa = latinIME;
    }

    public void getPersonalizedEmojis(EmojiRequest emojiRequest, int prevOffset){
        // Clearing pending messages first keeps only the newest request: if two calls arrive
        // before the thread runs, only the second is handled.
        mNonUIThreadHandler.removeMessages(MSG_GET_PERSONALIZED_EMOJIS);
        // The offset travels in arg1 and the request in obj, matching how handleMessage unpacks
        // them.
        mNonUIThreadHandler.obtainMessage(MSG_GET_PERSONALIZED_EMOJIS, prevOffset, 0, emojiRequest).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_GET_PERSONALIZED_EMOJIS :
                mBrireRa.handlePersonalizedEmojis((EmojiRequest) message.obj, message.arg1);
                break;
        }
        return true;
    }
}
