/*
 * Wraps a view_layout_item tree: a RelativeLayout root with an apply container, a spacer view, a
 * keyboard image, a title, a toggle button and a second text. bind resolves the six ids in order
 * and throws naming the first one that is missing. On success, the root and all six views are
 * stored in final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;

public final class ViewLayoutItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout applyLayout;

    /**
     * Declared as a plain View, so any widget under dummyView satisfies bind.
     */
    @NonNull
    public final View dummyView;

    @NonNull
    public final AppCompatImageView keyboardImageView;

    @NonNull
    public final TextView layoutTitle;

    /**
     * Must be a ToggleButton or a subclass; any other widget under layout_toggle_btn throws
     * ClassCastException at bind.
     */
    @NonNull
    public final ToggleButton layoutToggleBtn;

    /**
     * This is the last view bind looks up; it is required like the others.
     */
    @NonNull
    public final TextView mostPopularLang;

    private ViewLayoutItemBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout applyLayout, @NonNull View dummyView,
            @NonNull AppCompatImageView keyboardImageView, @NonNull TextView layoutTitle,
            @NonNull ToggleButton layoutToggleBtn, @NonNull TextView mostPopularLang) {
        this.rootView = rootView;
        this.applyLayout = applyLayout;
        this.dummyView = dummyView;
        this.keyboardImageView = keyboardImageView;
        this.layoutTitle = layoutTitle;
        this.layoutToggleBtn = layoutToggleBtn;
        this.mostPopularLang = mostPopularLang;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing a parent with false gives the root layout params from that parent while keeping
        // bind's input the layout root. A null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.view_layout_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLayoutItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is set before each of the six lookups, so a break leaves it naming the absent view.
        // For example, if keyboardImageView is missing, the first two lookups succeed, id stays at
        // R.id.keyboardImageView, and the message reports that entry.
        missingId: {
            id = R.id.apply_layout;
            LinearLayout applyLayout = ViewBindings.findChildViewById(rootView, id);
            if (applyLayout == null) {
                break missingId;
            }

            // The type is View, so this lookup can fail only by being absent, not by a type
            // mismatch.
            id = R.id.dummyView;
            View dummyView = ViewBindings.findChildViewById(rootView, id);
            if (dummyView == null) {
                break missingId;
            }

            id = R.id.keyboardImageView;
            AppCompatImageView keyboardImageView = ViewBindings.findChildViewById(rootView, id);
            if (keyboardImageView == null) {
                break missingId;
            }

            id = R.id.layout_title;
            TextView layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }

            id = R.id.layout_toggle_btn;
            ToggleButton layoutToggleBtn = ViewBindings.findChildViewById(rootView, id);
            if (layoutToggleBtn == null) {
                break missingId;
            }

            id = R.id.most_popular_lang;
            TextView mostPopularLang = ViewBindings.findChildViewById(rootView, id);
            if (mostPopularLang == null) {
                break missingId;
            }

            // The root must be a RelativeLayout. This cast runs only after all six lookups
            // succeed, so a mismatched root fails with ClassCastException rather than the
            // missing-id message.
            return new ViewLayoutItemBinding((RelativeLayout) rootView, applyLayout, dummyView,
                    keyboardImageView, layoutTitle, layoutToggleBtn, mostPopularLang);
        }
        // Reached only through a break; getResourceName turns the id into its full resource name,
        // or throws Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
