/*
 * Shows a label and an icon in the middle of the top strip. When the input attributes mark a
 * password field, it switches to a right-aligned safe-mode notice with its icon. initViews
 * inflates the layout into this view and keeps the text view's RelativeLayout params. update
 * (through applyStyle and updateSafeMode) and setLabel then add or remove placement rules on those
 * params and reapply them.
 */
package marathi.keyboard.marathi.stickers.app.topbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.inputmethod.indic.InputAttributes;

import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.theme.ThemeManager;
import marathi.keyboard.marathi.stickers.app.model.Theme;
import marathi.keyboard.marathi.stickers.app.util.DisplayUtils;
import marathi.keyboard.marathi.stickers.app.util.StringUtils;

public class CenterStripView extends LinearLayout {

    private TextView textView;
    private AppCompatImageView iconView;
    /**
     * Kept from the inflated layout so placement rules carry over between calls. The cast requires
     * the text view to sit inside a RelativeLayout in that layout.
     */
    private RelativeLayout.LayoutParams textLayoutParams;

    public CenterStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public CenterStripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public void update(String mode, String layout, InputAttributes attributes, boolean isLightTheme) {
        applyStyle(mode, layout, attributes, isLightTheme);
    }

    /**
     * Hides the text when the label is empty, recentres it, and takes its colour from the theme
     * currently held by ThemeManager.
     */
    public void setLabel(String mode, boolean isLightTheme) {
        textView.setText(mode);
        textView.setVisibility(StringUtils.isNotEmpty(mode) ? VISIBLE : GONE);
        textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Removes the right alignment that safe mode adds, so the label is centred rather than
        // pinned to the right.
        textLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textView.setLayoutParams(textLayoutParams);
        Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
        textView.setTextColor(currentTheme.isLightTheme() ? Color.BLACK : Color.WHITE);
    }

    /**
     * The child views and the layout params are looked up only when the inflater service is
     * available.
     */
    private void initViews(Context context, AttributeSet attrs){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.layout_center_strip_view, this);
            iconView = findViewById(R.id.iconView);
            textView = findViewById(R.id.text_view);
            textLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        }
    }

    private void applyStyle(String mode, String layout, InputAttributes attributes,
            boolean isLightTheme) {
        // updateSafeMode has already set the text, visibility and placement. The lines below
        // restyle the text, using a size of 6 converted to pixels in safe mode and 7 otherwise.
        boolean enableSafeMode = updateSafeMode(mode, layout, attributes);
        textView.setVisibility(enableSafeMode? VISIBLE: GONE);
        iconView.setVisibility(enableSafeMode? VISIBLE: GONE);
        textView.setTextSize(DisplayUtils.toPixels(enableSafeMode? 6.0f: 7.0f, getContext()));
        textView.setTextColor(getResources().getColor(R.color.secureTextColor));
        textView.setGravity(Gravity.END);
    }

    /**
     * Returns true only when safe mode was applied, so the caller picks visibility and text size
     * from the same decision.
     */
    private boolean updateSafeMode(String mode, String layout, InputAttributes attributes) {
        boolean enableSafeMode = isSafeMode(attributes);
        boolean addedSafeMode = false;
        if(enableSafeMode) {
            textView.setVisibility(VISIBLE);
            iconView.setVisibility(VISIBLE);
            textView.setText(R.string.safe_mode_on);
            textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            textView.setLayoutParams(textLayoutParams);
            addedSafeMode = true;
        } else {
            // Clears the text and centres it, so the hidden label does not keep the safe-mode
            // notice.
            textView.setText("");
            textView.setVisibility(GONE);
            iconView.setVisibility(GONE);
            textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setLayoutParams(textLayoutParams);
        }
        return addedSafeMode;
    }

    /**
     * Safe mode is on when either of the two password flags is set. A null attributes argument
     * throws here.
     */
    private boolean isSafeMode(InputAttributes attributes) {
        return attributes.mIsPasswordField || attributes.mIsPasswordField2;
    }

}
