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
 * Holds the views of contact_tile_legacy, the skeleton tile of the quick search strip in the older style.
 */
public final class ContactTileLegacyBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ContactTileLegacyBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactTileLegacyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactTileLegacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_tile_legacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactTileLegacyBinding bind(@NonNull View rootView) {
        return new ContactTileLegacyBinding((FrameLayout) rootView);
    }
}
