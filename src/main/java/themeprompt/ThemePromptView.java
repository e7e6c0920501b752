package themeprompt;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadarix.bobbleapp.model.ThemePrompts;

import java.util.Map;

import app.language.ActiveLanguages;
import app.util.ConditionUtils;

/**
 * The theme prompt above the keyboard: the server prompt's logo, its text in the current layout's
 * language, and a call-to-action button, each in the prompt's own colours.
 */
public class ThemePromptView extends LinearLayout {
    private final ImageView logoView;
    private final TextView textView;
    private final TextView ctaView;

    public ThemePromptView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        logoView = new ImageView(context);
        int logoSize = Math.round(32 * context.getResources().getDisplayMetrics().density);
        addView(logoView, new LayoutParams(logoSize, logoSize));
        textView = new TextView(context);
        textView.setPadding(padding, 0, padding, 0);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ctaView = new TextView(context);
        ctaView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(ctaView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setServerPrompt(ThemePrompts prompts) {
        setBackgroundColor(parseColor(prompts.getBackgroundColor(), Color.WHITE));
        textView.setTextColor(parseColor(prompts.getTextColor(), Color.BLACK));
        if (prompts.getTextMaxLines() > 0) {
            textView.setMaxLines(prompts.getTextMaxLines());
        }
        textView.setText(localised(prompts.getText()));
        ctaView.setText(localised(prompts.getCtaText()));
        ctaView.setTextColor(parseColor(prompts.getCtaTextColor(), Color.WHITE));
        ctaView.setBackgroundColor(parseColor(prompts.getCtaBackgroundColor(), Color.DKGRAY));
        if (ConditionUtils.isNotBlank(prompts.getLogoURL())) {
            Glide.with(getContext()).load(prompts.getLogoURL()).into(logoView);
        } else {
            logoView.setVisibility(View.GONE);
        }
    }

    public void setCTAClickListener(View.OnClickListener listener) {
        ctaView.setOnClickListener(listener);
        setOnClickListener(listener);
    }

    /**
     * The text for the current layout's language, else the English one, else any.
     */
    private static String localised(Map<String, String> texts) {
        if (texts == null || texts.isEmpty()) {
            return "";
        }
        String code = ActiveLanguages.getInstance().getCurrentLayout() != null
                ? ActiveLanguages.getInstance().getCurrentLayout().getLanguageCode() : null;
        if (code != null && texts.containsKey(code)) {
            return texts.get(code);
        }
        if (texts.containsKey("en")) {
            return texts.get("en");
        }
        return texts.values().iterator().next();
    }

    private static int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return fallback;
        }
    }
}
