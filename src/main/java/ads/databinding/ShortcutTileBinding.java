package ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobblesdk.core.views.ImpressionConstraintLayout;

import com.quadarix.smart_suggestions.R;

/**
 * Holds the views of shortcut_tile, the tile that asks for the installed apps permission.
 */
public final class ShortcutTileBinding implements ViewBinding {
    @NonNull
    private final ImpressionConstraintLayout rootView;

    @NonNull
    public final ImpressionConstraintLayout clAppPermission;

    @NonNull
    public final ImageView ivAppPermission;

    private ShortcutTileBinding(@NonNull ImpressionConstraintLayout rootView, @NonNull ImpressionConstraintLayout clAppPermission, @NonNull ImageView ivAppPermission) {
        this.rootView = rootView;
        this.clAppPermission = clAppPermission;
        this.ivAppPermission = ivAppPermission;
    }

    @Override
    @NonNull
    public ImpressionConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShortcutTileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShortcutTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.shortcut_tile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShortcutTileBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivAppPermission;
            ImageView ivAppPermission = ViewBindings.findChildViewById(rootView, id);
            if (ivAppPermission == null) {
                break missingId;
            }

            return new ShortcutTileBinding((ImpressionConstraintLayout) rootView, (ImpressionConstraintLayout) rootView, ivAppPermission);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
