/*
 * Subclasses set identifier and implement subscribe and unsubscribe to apply or undo one feature.
 */
package com.quadarix.bobbleapp.model.themeFeatureSubscriptions;

public abstract class FeatureSubscription {
    public String identifier;
    public static String CRICKET = "live_cricket_score_bar";

    public abstract void subscribe();

    public abstract void unsubscribe();
}
