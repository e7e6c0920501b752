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
 * Holds the views of shortcut_card, the card that asks for the installed apps permission.
 */
public final class ShortcutCardBinding implements ViewBinding {
    @NonNull
    private final ImpressionConstraintLayout rootView;

    @NonNull
    public final ImpressionConstraintLayout clAppPermission;

    @NonNull
    public final ImageView ivAppPermission;

    private ShortcutCardBinding(@NonNull ImpressionConstraintLayout rootView, @NonNull ImpressionConstraintLayout clAppPermission, @NonNull ImageView ivAppPermission) {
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
    public static ShortcutCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShortcutCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.shortcut_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShortcutCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivAppPermission;
            ImageView ivAppPermission = ViewBindings.findChildViewById(rootView, id);
            if (ivAppPermission == null) {
                break missingId;
            }

            return new ShortcutCardBinding((ImpressionConstraintLayout) rootView, (ImpressionConstraintLayout) rootView, ivAppPermission);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
