package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.super_app_module.R;

/**
 * Holds the views of super_app_loading_content, the loader of the super apps panel.
 */
public final class SuperAppLoadingContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout loadingcontent;

    @NonNull
    public final TextView loadingText;

    private SuperAppLoadingContentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loadingcontent,
            @NonNull TextView loadingText) {
        this.rootView = rootView;
        this.loadingcontent = loadingcontent;
        this.loadingText = loadingText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SuperAppLoadingContentBinding bind(@NonNull View rootView) {
        TextView loadingText = ViewBindings.findChildViewById(rootView, R.id.loadingText);
        if (loadingText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.loadingText);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new SuperAppLoadingContentBinding((LinearLayout) rootView, (LinearLayout) rootView, loadingText);
    }
}
