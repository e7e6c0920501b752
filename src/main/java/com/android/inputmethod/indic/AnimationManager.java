/*
 * Maps keys to local animation resource paths taken from the current theme, through one shared
 * instance that callers fill with initAnimations, query with getAnimation and empty with
 * removeAnimations. Lookups of unknown keys fall back to the entry stored under "default", and
 * then to an empty string.
 */
package com.android.inputmethod.indic;

import android.content.Context;

import com.quadarix.bobbleapp.model.AnimationEffects;
import com.quadarix.bobbleapp.model.Theme;

import app.analytics.ThemeManager;

import java.util.HashMap;

import app.util.FileUtils2;

public final class AnimationManager {

    /**
     * Key to local resource path. initAnimations only adds to this map and never clears it, so
     * entries from an earlier theme stay until removeAnimations runs.
     */
    private HashMap<String, String> mAnimationPoolMap = new HashMap<>();

    private static final AnimationManager sInstance = new AnimationManager();

    private AnimationManager(){
    }

    /**
     * Example: with only "default" mapped, getAnimation("x") returns the default path. With an
     * empty map it returns "".
     */
    public String getAnimation(String key) {
        if(!mAnimationPoolMap.containsKey(key)) {
            key = "default";
        }

        if(mAnimationPoolMap.containsKey(key)) {
            return mAnimationPoolMap.get(key);
        }
        else {
            return "";
        }
    }

    public void initAnimations(Context context) {
        Theme theme = ThemeManager.getInstance().getCurrentTheme();

        if(theme != null && theme.getAnimationEffects() != null && theme.getAnimationEffects().length > 0) {
            for(AnimationEffects animationEffects : theme.getAnimationEffects()) {
                String localPath = animationEffects.getLocalPath();
                // Only map keys to animations whose local resource is available
                if(localPath != null && FileUtils2.hasDrawableResource(context, localPath)) {
                    // A key listed by several effects ends up with the path of the last effect
                    // processed.
                    for(String key:animationEffects.getKeys())
                    {
                        mAnimationPoolMap.put(key,localPath);
                    }

                }
            }
        }
    }

    public static AnimationManager getInstance(){
        return sInstance;
    }

    public void removeAnimations() {
        mAnimationPoolMap.clear();
    }
}
