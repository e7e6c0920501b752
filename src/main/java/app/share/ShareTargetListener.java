/*
 * Callback that receives the activity chosen from the share list.
 */
package app.share;

import android.content.pm.ActivityInfo;

public interface ShareTargetListener {
    void onTargetSelected(ActivityInfo target);
}
