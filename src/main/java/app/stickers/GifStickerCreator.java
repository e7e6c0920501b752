package app.stickers;

import android.content.Context;
import android.graphics.Bitmap;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobblesdk.core.model.BobbleHead;

import app.animation.HeadRenderRequest;
import app.animation.RenderListener;
import app.callbacks.StringResultListener;
import app.task.ThreadManager;

import app.util.AppUtils2;
import app.util.Constants;
import app.util.FileUtils2;
/**
 * Produces a GIF sticker file for an animation and head, reporting through a StringResultListener.
 */
public class GifStickerCreator {

    public static void createGifSticker(final BobbleAnimation animationItem, final String gifPath, String stickerName, final BobbleHead character, final boolean trending, final StringResultListener callback) {

        final Context context = BobbleApp.getInstance().getApplicationContext();

        if (stickerName == null){
            stickerName = "";
        }

        // This error is reported on the calling thread. All other results are posted to the main
        // thread.
        if (context == null || character == null || animationItem == null) {
            callback.onError("Object Null");
            return;
        }

        // An existing file at gifPath is returned as is, with no size check.
        if (FileUtils2.hasDrawableResource(context, gifPath)) {
            ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(gifPath);
                }
            });
        } else {
            // Copied into a final local so the anonymous Runnable can capture it.
            final String finalStickerName = stickerName;
            ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                @Override
                public void run() {
                    // The render request is built and submitted from the main thread.
                    try {
                        HeadRenderRequest request = new HeadRenderRequest(animationItem.getBobbleAnimationId(), 0, gifPath, animationItem, finalStickerName,
                                character, Constants.ShareSource.GIF, context,
                                null, trending, true, null);

                        request.setListenerAndSubmit(new RenderListener() {
                            @Override
                            public void setLogData(String userEmailId, double pageFinishTimeInAnimation, double loadStickerTime, double timeGenerateBitmap, double timeEncodeBitmap, double timeWriteBitmap, double timeGetDrawable) {

                            }

                            @Override
                            public void onResult(String path, boolean success) {
                                if (path != null) {
                                    // If onSuccess throws, the same callback also gets onError, so
                                    // it can see both calls.
                                    try {
                                        callback.onSuccess(path);
                                    } catch (Exception e) {
                                        callback.onError(e.getMessage());
                                        AppUtils2.logError("Utils", e);
                                    }
                                } else {
                                    // A render that produced no path is reported as an error,
                                    // whatever the success flag says.
                                    callback.onError("Path is Null");
                                }
                            }

                            @Override
                            public void onFirstFrameResult(Bitmap bitmap) {

                            }
                        });
                    } catch (Exception ex) {
                        // If building or submitting the request throws, it becomes onError, and
                        // the render listener never fires.
                        callback.onError(ex.getMessage());
                    }
                }
            });
        }
    }
}
