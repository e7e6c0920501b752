package ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import com.quadarix.smart_suggestions.R;

/**
 * Holds the views of empty_item, the skeleton row of the quick search list.
 */
public final class EmptyItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View evenPositionView;

    @NonNull
    public final View oddPositionView;

    private EmptyItemBinding(@NonNull FrameLayout rootView, @NonNull View evenPositionView, @NonNull View oddPositionView) {
        this.rootView = rootView;
        this.evenPositionView = evenPositionView;
        this.oddPositionView = oddPositionView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.empty_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.evenPositionView;
            View evenPositionView = ViewBindings.findChildViewById(rootView, id);
            if (evenPositionView == null) {
                break missingId;
            }

            id = R.id.oddPositionView;
            View oddPositionView = ViewBindings.findChildViewById(rootView, id);
            if (oddPositionView == null) {
                break missingId;
            }

            return new EmptyItemBinding((FrameLayout) rootView, evenPositionView, oddPositionView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
