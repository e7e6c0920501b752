package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.super_app_module.R;

/**
 * Holds the views of super_app_retry_connection, shown when the super apps panel is offline.
 */
public final class SuperAppRetryConnectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button retryConnection;

    private SuperAppRetryConnectionBinding(@NonNull LinearLayout rootView, @NonNull Button retryConnection) {
        this.rootView = rootView;
        this.retryConnection = retryConnection;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SuperAppRetryConnectionBinding bind(@NonNull View rootView) {
        Button retryConnection = ViewBindings.findChildViewById(rootView, R.id.retryConnection);
        if (retryConnection == null) {
            String missingId = rootView.getResources().getResourceName(R.id.retryConnection);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new SuperAppRetryConnectionBinding((LinearLayout) rootView, retryConnection);
    }
}
