/*
 * Binds a layout whose root is the only view of interest, an AppCompatTextView. bind therefore
 * makes no id lookups and cannot report a missing view; it only checks for null and casts.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.quadarix.bobbleapp.R;

public final class ItemKbIntroductionBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    /**
     * This is the same object as rootView, exposed under a descriptive name.
     */
    @NonNull
    public final AppCompatTextView kbIntroductionText;

    private ItemKbIntroductionBinding(@NonNull AppCompatTextView rootView,
            @NonNull AppCompatTextView kbIntroductionText) {
        this.rootView = rootView;
        this.kbIntroductionText = kbIntroductionText;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemKbIntroductionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout resource is item_kb_intoduction, spelled as it stands.
        View root = inflater.inflate(R.layout.item_kb_intoduction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemKbIntroductionBinding bind(@NonNull View rootView) {
        // This explicit check is needed because no lookup would otherwise fail first. A null root
        // throws with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast fails with ClassCastException if the layout root is not an AppCompatTextView.
        // On success, both fields refer to this one view.
        AppCompatTextView kbIntroductionText = (AppCompatTextView) rootView;

        return new ItemKbIntroductionBinding((AppCompatTextView) rootView, kbIntroductionText);
    }
}
