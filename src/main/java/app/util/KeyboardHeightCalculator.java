/*
 * Computes a keyboard height in pixels as a singleton: a fraction resource times the screen height
 * in landscape or width in portrait, scaled by a size variation. It then adds OrientationSizer's
 * default height when the layout is in varnmala mode or the current InputAttributes has mIsPhone
 * set. Both orientation overrides run the same calculation, so orientation matters only inside
 * getBaseHeight.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;

import com.android.inputmethod.indic.InputAttributes;
import com.android.inputmethod.indic.settings.Settings;
import com.quadarix.bobbleapp.R;

import app.language.ActiveLanguages;

class KeyboardHeightCalculator extends OrientationSizer {

  private static final KeyboardHeightCalculator instance = new KeyboardHeightCalculator();

  private int getSettingsOffset(Context context, boolean varnmalaEnabled) {
    Settings settings = Settings.getInstance();
    // Without a Settings instance or current values, the offset is 0.
    if (settings == null) {
      return 0;
    }

    if (Settings.getInstance().getCurrent() == null) {
      return 0;
    }
    InputAttributes mInputAttributes = Settings.getInstance().getCurrent().mInputAttributes;
    return varnmalaEnabled
        || mInputAttributes.mIsPhone ? OrientationSizer.getDefaultHeight(context) : 0;
  }

  private int calculateHeight(Context context, String sizeVariation) {
    boolean varnmalaEnabled = ActiveLanguages.getInstance().getCurrentLayout().isVarnmalaMode();
    int defaultHeight = getBaseHeight(context, varnmalaEnabled);
    // Example: a base of 324 with tall adds 8.7%, 324 + 28.188, cast down to 352; short takes 4.5%
    // and gives 309. mid_short (-8.7%) ends lower than short (-4.5%), and mid_tall (+4.5%) ends
    // lower than tall. Any other string leaves the base unchanged, and a null one throws
    // NullPointerException.
    switch (sizeVariation) {
      case "short":
        defaultHeight = (int) (defaultHeight - 0.045 * defaultHeight);
        break;
      case "mid_short":
        defaultHeight = (int) (defaultHeight - 0.087 * defaultHeight);
        break;
      case "tall":
        defaultHeight = (int) (defaultHeight + 0.087 * defaultHeight);
        break;
      case "mid_tall":
        defaultHeight = (int) (defaultHeight + 0.045 * defaultHeight);
        break;
      case "extra_tall":
        defaultHeight = (int) (defaultHeight + 0.127 * defaultHeight);
        break;
      case "extra_short":
        defaultHeight = (int) (defaultHeight - 0.127 * defaultHeight);
        break;
    }
    return defaultHeight + getSettingsOffset(context, varnmalaEnabled);
  }

  private int getBaseHeight(Context context, boolean varnmalaEnabled) {
    int defaultHeightResId = varnmalaEnabled ? R.fraction.config_default_varnmala_keyboard_height : R.fraction.config_default_keyboard_height;
    float width = context.getResources().getDisplayMetrics().widthPixels;
    float height = context.getResources().getDisplayMetrics().heightPixels;
    // getFraction with base 1 returns the plain ratio, e.g. 0.3 times a width of 1080 gives 324.
    float defaultHeightRatio = context.getResources().getFraction(defaultHeightResId, 1, 1);
    int orientation = context.getResources().getConfiguration().orientation;
    return (int) (orientation == Configuration.ORIENTATION_LANDSCAPE ? defaultHeightRatio * height : defaultHeightRatio * width);
  }

  public static KeyboardHeightCalculator getInstance() {
    return instance;
  }

  @Override
  int getLandscapeHeight(Context context, String sizeVariation) {
    return calculateHeight(context, sizeVariation);
  }

  @Override
  int getPortraitHeight(Context context, String sizeVariation) {
    return calculateHeight(context, sizeVariation);
  }
}
