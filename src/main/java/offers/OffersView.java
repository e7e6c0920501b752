package offers;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.android.inputmethod.keyboard.KeyboardSwitcher;

import app.ui.bindings.OffersViewBinding;

/**
 * The offers panel that the keyboard shows in place of the keys (offers_view). Its keyboard and
 * back buttons bring the keys back.
 */
public class OffersView extends FrameLayout {

    public OffersView(Context context) {
        super(context);
        OffersViewBinding binding = OffersViewBinding.inflate(LayoutInflater.from(context), this);
        binding.ibKeyboard.setOnClickListener(v -> KeyboardSwitcher.getInstance().showKeyboardView(false));
        binding.backButton.setOnClickListener(v -> KeyboardSwitcher.getInstance().showKeyboardView(false));
    }
}
