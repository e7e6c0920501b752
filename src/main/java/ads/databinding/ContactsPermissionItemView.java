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
 * Holds the views of contacts_permission_item_view, the row that asks for the contacts permission.
 */
public final class ContactsPermissionItemView implements ViewBinding {
    @NonNull
    private final ImpressionConstraintLayout rootView;

    @NonNull
    public final ImpressionConstraintLayout contactsPermissionView;

    @NonNull
    public final ImageView permissionImage;

    @NonNull
    public final TextView showMyContacts;

    private ContactsPermissionItemView(@NonNull ImpressionConstraintLayout rootView, @NonNull ImpressionConstraintLayout contactsPermissionView, @NonNull ImageView permissionImage, @NonNull TextView showMyContacts) {
        this.rootView = rootView;
        this.contactsPermissionView = contactsPermissionView;
        this.permissionImage = permissionImage;
        this.showMyContacts = showMyContacts;
    }

    @Override
    @NonNull
    public ImpressionConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactsPermissionItemView inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactsPermissionItemView inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contacts_permission_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactsPermissionItemView bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.permissionImage;
            ImageView permissionImage = ViewBindings.findChildViewById(rootView, id);
            if (permissionImage == null) {
                break missingId;
            }

            id = R.id.showMyContacts;
            TextView showMyContacts = ViewBindings.findChildViewById(rootView, id);
            if (showMyContacts == null) {
                break missingId;
            }

            return new ContactsPermissionItemView((ImpressionConstraintLayout) rootView, (ImpressionConstraintLayout) rootView, permissionImage, showMyContacts);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
