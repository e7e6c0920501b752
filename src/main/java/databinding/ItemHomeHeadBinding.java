/*
 * Wraps one item_home_head tree: a name text, an image, a red-dot view and a share image under a
 * ConstraintLayout root. Only the three-argument inflate exists, so callers always choose a parent
 * and whether to attach. bind resolves the four ids in order and throws on the first one that is
 * missing.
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

public final class ItemHomeHeadBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This and the fields below are final and set once, and bind ensures each is non-null.
     */
    @NonNull
    public final TextView headName;

    @NonNull
    public final AppCompatImageView itemImageView;

    /**
     * Declared as a plain View, so any widget under redDotIndicatorView satisfies bind with no
     * risk of a cast failure.
     */
    @NonNull
    public final View redDotIndicatorView;

    /**
     * Typed as AppCompatImageView, so a plain ImageView under shareHead fails with
     * ClassCastException.
     */
    @NonNull
    public final AppCompatImageView shareHead;

    private ItemHomeHeadBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headName,
            @NonNull AppCompatImageView itemImageView, @NonNull View redDotIndicatorView,
            @NonNull AppCompatImageView shareHead) {
        this.rootView = rootView;
        this.headName = headName;
        this.itemImageView = itemImageView;
        this.redDotIndicatorView = redDotIndicatorView;
        this.shareHead = shareHead;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passing a parent with attachToParent false gives the root layout params from that parent
     * while leaving attachment to the caller. A null parent with true throws at addView.
     */
    @NonNull
    public static ItemHomeHeadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_home_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeHeadBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is assigned before each lookup, so after a break it names the view that was not
        // found. For example, a missing itemImageView leaves id at R.id.itemImageView, and
        // headName, found first, is discarded.
        missingId: {
            id = R.id.headName;
            TextView headName = ViewBindings.findChildViewById(rootView, id);
            if (headName == null) {
                break missingId;
            }

            id = R.id.itemImageView;
            AppCompatImageView itemImageView = ViewBindings.findChildViewById(rootView, id);
            if (itemImageView == null) {
                break missingId;
            }

            id = R.id.redDotIndicatorView;
            View redDotIndicatorView = ViewBindings.findChildViewById(rootView, id);
            if (redDotIndicatorView == null) {
                break missingId;
            }

            id = R.id.shareHead;
            AppCompatImageView shareHead = ViewBindings.findChildViewById(rootView, id);
            if (shareHead == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. This cast runs only after all four lookups
            // succeed.
            return new ItemHomeHeadBinding((ConstraintLayout) rootView, headName, itemImageView,
                    redDotIndicatorView, shareHead);
        }
        // Reached only through a break; the exception message carries the full resource name of
        // the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
