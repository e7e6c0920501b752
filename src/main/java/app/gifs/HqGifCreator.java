package app.gifs;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobblesdk.core.model.BobbleHead;

import app.animation.HeadRenderRequest;
import app.animation.RenderListener;
import app.head.HeadStore;
import app.task.ThreadManager;
import app.util.Constants;
import app.util.ContentUtils;
import app.util.FileUtils2;
import app.util.MediaUtils;

/**
 * Renders an animation again, with its text and the user's head, as a high-quality GIF for sharing, through the same
 * render path as the GIF cells (an HD request, whose engine surface is scaled for the device). The render runs on the
 * render pool; onSuccess gets the file and the position, and onError the animation's already rendered file when the
 * render fails. Both are called later on the main thread, never inside create.
 */
public class HqGifCreator {

    public interface Callback {
        void onSuccess(Pair<String, Integer> pathAndPosition);

        void onError(Pair<String, Integer> pathAndPosition);
    }

    /**
     * quality (2 unless the caller's setting says otherwise) is not passed on: the render task scales an HD request's
     * surface by the device's year class (2.02 from 2013 on).
     */
    public static void create(BobbleAnimation animation, int position, String text, int quality,
                              Callback callback, Constants.ShareSource source) {
        final Context context = BobbleApp.getInstance().getApplicationContext();
        // The request is built on the main thread, as the render task's Handler needs a looper.
        ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(() -> {
            try {
                BobbleHead head = HeadStore.INSTANCE.findHead(animation.getGender(), animation.getBobbleType() == null ? null : animation.getBobbleType().intValue());
                MediaUtils.createDirectory(context, "resources", "bobbleAnimationsHQ");
                String path = MediaUtils.buildPath(context, ContentUtils.joinKey("bobble_animation_hq", ".gif",
                        animation.getPackId(), animation.getBobbleAnimationId(), head.getHeadId()), "resources", "bobbleAnimationsHQ");
                // The render task skips an output that is already there, so the last share's file goes first.
                FileUtils2.deletePath(path);
                // Ids 0: the grid's cancels by animation or pack id are for its cells' renders. true: an HD request.
                new HeadRenderRequest(0L, 0L, path, animation, text, head, source, context, null, true, true, null)
                        .setListenerAndSubmit(new RenderListener() {
                            @Override
                            public void onFirstFrameResult(Bitmap bitmap) {
                            }

                            @Override
                            public void onResult(String rendered, boolean applyPaletteAndMap) {
                                if (rendered != null)
                                    callback.onSuccess(new Pair<>(rendered, position));
                                else
                                    callback.onError(new Pair<>(animation.getLocalPath(), position));
                            }

                            @Override
                            public void setLogData(String statusJson, double totalSeconds, double stageTime1, double stageTime2, double stageTime3, double stageTime4, double totalInitTime) {
                            }
                        });
            } catch (Exception e) {
                callback.onError(new Pair<>(animation.getLocalPath(), position));
            }
        });
    }
}
