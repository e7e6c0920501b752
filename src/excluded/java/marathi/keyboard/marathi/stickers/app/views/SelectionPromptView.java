/*
 * Custom view for a prompt banner with one text line and a logo, filled from a
 * SelectionPromptDetails. Construction inflates the layout into the view itself and caches the
 * text and icon views. setSelectionPromptDetails then applies the text for the active keyboard
 * layout's language, a clamped line count and colors. It also loads the logo asynchronously, and
 * impressions are logged only when the logo arrives.
 */
package marathi.keyboard.marathi.stickers.app.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.languages.ActiveLanguagesHolder;
import marathi.keyboard.marathi.stickers.app.model.SelectionPromptDetails;
import marathi.keyboard.marathi.stickers.app.roomDB.model.LayoutsModel;
import marathi.keyboard.marathi.stickers.app.util.AppUtils;
import marathi.keyboard.marathi.stickers.app.util.DisplayUtils;

public final class SelectionPromptView extends ConstraintLayout {

    private TextView text;
    private AppCompatImageView image;

    /**
     * Both constructors take an AttributeSet and end in initViews, so the child views exist as
     * soon as construction finishes.
     */
    public SelectionPromptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectionPromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    public final void initViews() {
        // attachToRoot set to true makes the inflated views children of this layout, so
        // findViewById on this view reaches them.
        LayoutInflater.from(this.getContext()).inflate(R.layout.prompt_theme_selection, (ViewGroup)this, true);
        View view = this.findViewById(R.id.text);
        this.text = (TextView)view;
        view = this.findViewById(R.id.icon);
        this.image = (AppCompatImageView)view;
        // Converts 10 dp to pixels for the screen density and applies it on all four sides.
        int padding = DisplayUtils.dpToPx(10.0F, this.getContext());
        this.setPadding(padding, padding, padding, padding);
    }

    /**
     * Reads the language code of the currently active layout and picks the matching text. The line
     * count, colors and logo follow from the same details object.
     */
    public final void setSelectionPromptDetails(SelectionPromptDetails selectionPrompt) {
        ActiveLanguagesHolder languagesHolder = ActiveLanguagesHolder.getInstance();
        LayoutsModel currentLayout = languagesHolder.getCurrentActiveLayout();
        String language = currentLayout.getLanguageCode();
        // Only 1 to 3 lines are honoured, anything else falls back to a single line
        int maxLines = 1;
        // For example, 2 is kept, while 0 or 4 leave maxLines at 1.
        if (1 <= selectionPrompt.maxTextLines && 3 >= selectionPrompt.maxTextLines) {
            maxLines = selectionPrompt.maxTextLines;
        }

        this.text.setText((CharSequence)selectionPrompt.getTextBasedOnLanguage(language));
        this.text.setMaxLines(maxLines);
        this.text.setTextColor(selectionPrompt.getNormalisedTextColor());
        this.setBackgroundColor(selectionPrompt.getNormalisedBackgroundColor());
        // The logo is requested only when the context is valid. Otherwise the text and colors
        // still change, but the image keeps its old drawable and no impression is logged.
        boolean contextValid = AppUtils.isContextValid(this.getContext());
        if (contextValid) {
            Glide.b(this.getContext()).a(selectionPrompt.logoURL).a((Target)(new CustomTarget() {
                // Nothing is cleared here, so the icon keeps whatever drawable it already shows.
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    this.showLogo((Drawable)resource, (Transition)transition);
                }

                // Impressions are logged only after the logo is set, so a prompt whose logo never
                // loads records none.
                public void showLogo(Drawable resource, Transition<? super Drawable> transition) {
                    SelectionPromptView.this.image.setImageDrawable(resource);
                    selectionPrompt.logImpressions();
                }
            }));
        }
    }

}
