package ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobblesdk.core.views.ImpressionConstraintLayout;

import com.quadarix.smart_suggestions.R;

/**
 * Holds the views of contact_permission_item_view, the tile that asks for the contacts permission.
 */
public final class ContactPermissionItemView implements ViewBinding {
    @NonNull
    private final ImpressionConstraintLayout rootView;

    @NonNull
    public final ImpressionConstraintLayout parentViewContact;

    @NonNull
    public final ImageView contactPermissionBanner;

    @NonNull
    public final TextView contactPermissionTitle;

    private ContactPermissionItemView(@NonNull ImpressionConstraintLayout rootView, @NonNull ImpressionConstraintLayout parentViewContact, @NonNull ImageView contactPermissionBanner, @NonNull TextView contactPermissionTitle) {
        this.rootView = rootView;
        this.parentViewContact = parentViewContact;
        this.contactPermissionBanner = contactPermissionBanner;
        this.contactPermissionTitle = contactPermissionTitle;
    }

    @Override
    @NonNull
    public ImpressionConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactPermissionItemView inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactPermissionItemView inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_permission_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactPermissionItemView bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.contactPermissionBanner;
            ImageView contactPermissionBanner = ViewBindings.findChildViewById(rootView, id);
            if (contactPermissionBanner == null) {
                break missingId;
            }

            id = R.id.contactPermissionTitle;
            TextView contactPermissionTitle = ViewBindings.findChildViewById(rootView, id);
            if (contactPermissionTitle == null) {
                break missingId;
            }

            return new ContactPermissionItemView((ImpressionConstraintLayout) rootView, (ImpressionConstraintLayout) rootView, contactPermissionBanner, contactPermissionTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
