package listeners;

import app.icons.KeyboardFeature;

/**
 * Told by KeyboardSwitcher when a feature intro is shown and when a feature is unlocked.
 */
public interface UnlockFeatureListener {
    void onFeatureUnlocked(KeyboardFeature type, boolean unlocked);

    void onUnlockFeatureShown(KeyboardFeature type);
}
