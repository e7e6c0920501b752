package com.quadarix.bobbleapp.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The keyboard's language onboarding panel in input_view. The keyboard switcher listens to it for
 * "add languages" and "languages selected".
 */
public class OnboardingLanguageSelectionView extends FrameLayout {

    public interface Listener {
        void onAddLanguages();

        void onLanguagesSelected();
    }

    private Listener listener;

    public OnboardingLanguageSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
