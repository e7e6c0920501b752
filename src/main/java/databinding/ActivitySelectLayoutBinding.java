/*
 * Binds the activity_select_layout tree. inflate inflates that layout and passes its root to bind.
 * bind finds the add and back buttons, the layouts RecyclerView, the toolbar and its title, throws
 * naming the first one that is missing, and otherwise stores them with the ConstraintLayout root
 * in final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.AutoResizeTextView;

/**
 * As in the other bindings, fields are final and filled only by bind, which guarantees that all
 * five views and the root are non-null.
 */
public final class ActivitySelectLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnAdd;

    @NonNull
    public final AppCompatImageButton btnBack;

    @NonNull
    public final RecyclerView layoutsRecycler;

    /**
     * This is an AppCompat Toolbar widget stored directly, unlike screens that hold a nested
     * ToolbarBinding.
     */
    @NonNull
    public final Toolbar toolbarBase;

    /**
     * The field has the app's own AutoResizeTextView type, so its extra methods are available
     * without a cast.
     */
    @NonNull
    public final AutoResizeTextView toolbarTitle;

    private ActivitySelectLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnAdd, @NonNull AppCompatImageButton btnBack,
            @NonNull RecyclerView layoutsRecycler, @NonNull Toolbar toolbarBase,
            @NonNull AutoResizeTextView toolbarTitle) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.btnBack = btnBack;
        this.layoutsRecycler = layoutsRecycler;
        this.toolbarBase = toolbarBase;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no container-derived layout params are set and nothing is
     * attached. The caller must place getRoot() itself.
     */
    @NonNull
    public static ActivitySelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed to the inflater so that bind sees the layout root and not the
        // parent; attaching happens on the next line.
        View root = inflater.inflate(R.layout.activity_select_layout, parent, false);
        // A true attachToParent with a null parent throws NullPointerException at addView, before
        // bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups run in the order btn_add, btn_back, layouts_recycler, toolbar_base,
        // toolbar_title. For example, if btn_back is missing, id is left at R.id.btn_back and
        // btn_add is never reported even if it is also wrong.
        missingId: {
            id = R.id.btn_add;
            AppCompatButton btnAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) {
                break missingId;
            }

            id = R.id.btn_back;
            AppCompatImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.layouts_recycler;
            RecyclerView layoutsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (layoutsRecycler == null) {
                break missingId;
            }

            // A view under toolbar_base that is not an AppCompat Toolbar fails with
            // ClassCastException at this assignment.
            id = R.id.toolbar_base;
            Toolbar toolbarBase = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBase == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            // Must be an AutoResizeTextView. A plain TextView under this id fails with
            // ClassCastException.
            AutoResizeTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; this cast is checked only after all five
            // lookups succeed.
            return new ActivitySelectLayoutBinding((ConstraintLayout) rootView, btnAdd, btnBack,
                    layoutsRecycler, toolbarBase, toolbarTitle);
        }
        // This is reached only through a break, so id holds the missing view's id and the message
        // carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
