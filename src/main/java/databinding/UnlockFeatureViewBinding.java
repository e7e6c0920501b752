/*
 * Wraps an unlock_feature_view tree whose ConstraintLayout root holds an icon, an item name text
 * and a prefix text. inflate passes the inflated root to bind. bind casts the root, resolves the
 * three child ids in order, and throws naming the first one that is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;

public final class UnlockFeatureViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is the same object as rootView: bind casts the root instead of looking it up, so the
     * one ConstraintLayout is reachable under two names.
     */
    @NonNull
    public final ConstraintLayout unlockItemLayout;

    @NonNull
    public final AppCompatImageView unlockIconView;

    @NonNull
    public final TextView unlockItemNameText;

    /**
     * Like the other fields, this is final and guaranteed non-null once bind returns.
     */
    @NonNull
    public final TextView unlockPrefixText;

    private UnlockFeatureViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout unlockItemLayout, @NonNull AppCompatImageView unlockIconView,
            @NonNull TextView unlockItemNameText, @NonNull TextView unlockPrefixText) {
        this.rootView = rootView;
        this.unlockItemLayout = unlockItemLayout;
        this.unlockIconView = unlockIconView;
        this.unlockItemNameText = unlockItemNameText;
        this.unlockPrefixText = unlockPrefixText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UnlockFeatureViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so bind receives the layout root; a true attachToParent
        // with a null parent throws at addView.
        View root = inflater.inflate(R.layout.unlock_feature_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UnlockFeatureViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // This cast runs before any id is assigned. A root that is not a ConstraintLayout
            // throws ClassCastException here and never reaches the missing-id message.
            ConstraintLayout unlockItemLayout = (ConstraintLayout) rootView;

            // Field names differ from the ids: iv_unlock_icon fills unlockIconView,
            // tv_unlock_item_name fills unlockItemNameText, and tv_unlock_prefix fills
            // unlockPrefixText. Search by id when editing the layout.
            id = R.id.iv_unlock_icon;
            AppCompatImageView unlockIconView = ViewBindings.findChildViewById(rootView, id);
            if (unlockIconView == null) {
                break missingId;
            }

            id = R.id.tv_unlock_item_name;
            TextView unlockItemNameText = ViewBindings.findChildViewById(rootView, id);
            if (unlockItemNameText == null) {
                break missingId;
            }

            id = R.id.tv_unlock_prefix;
            TextView unlockPrefixText = ViewBindings.findChildViewById(rootView, id);
            if (unlockPrefixText == null) {
                break missingId;
            }

            // The root is cast a second time here for the rootView field; both casts yield the
            // same object.
            return new UnlockFeatureViewBinding((ConstraintLayout) rootView, unlockItemLayout,
                    unlockIconView, unlockItemNameText, unlockPrefixText);
        }
        // Reached only through a break after one of the three lookups, so id always holds a
        // looked-up id when getResourceName runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
