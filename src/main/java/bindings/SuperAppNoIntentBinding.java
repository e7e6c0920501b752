package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.super_app_module.R;

/**
 * Holds the views of super_app_no_intent, the super apps panel shown when nothing typed asks for
 * one app: the app grid, the offers, the product categories and their deals. The layout is a
 * merge, so it is inflated into its parent.
 */
public final class SuperAppNoIntentBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageButton ibKeyboard;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final RecyclerView rvApps;

    @NonNull
    public final FrameLayout toggleContainer;

    @NonNull
    public final SwitchCompat toggleButton;

    @NonNull
    public final TextView specialOffersTv;

    @NonNull
    public final TextView offersToggle;

    @NonNull
    public final RecyclerView rvAds;

    @NonNull
    public final RecyclerView rvCategories;

    @NonNull
    public final RecyclerView rvDeals;

    @NonNull
    public final ImageButton ibBackTop;

    @NonNull
    public final SuperAppLoadingContentBinding loadingcontent;

    @NonNull
    public final SuperAppRetryConnectionBinding retryConnection;

    private SuperAppNoIntentBinding(@NonNull ViewGroup rootView, @NonNull TextView tvTitle, @NonNull ImageButton ibKeyboard, @NonNull NestedScrollView scrollView, @NonNull RecyclerView rvApps, @NonNull FrameLayout toggleContainer, @NonNull SwitchCompat toggleButton, @NonNull TextView specialOffersTv, @NonNull TextView offersToggle, @NonNull RecyclerView rvAds, @NonNull RecyclerView rvCategories, @NonNull RecyclerView rvDeals, @NonNull ImageButton ibBackTop, @NonNull SuperAppLoadingContentBinding loadingcontent, @NonNull SuperAppRetryConnectionBinding retryConnection) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.ibKeyboard = ibKeyboard;
        this.scrollView = scrollView;
        this.rvApps = rvApps;
        this.toggleContainer = toggleContainer;
        this.toggleButton = toggleButton;
        this.specialOffersTv = specialOffersTv;
        this.offersToggle = offersToggle;
        this.rvAds = rvAds;
        this.rvCategories = rvCategories;
        this.rvDeals = rvDeals;
        this.ibBackTop = ibBackTop;
        this.loadingcontent = loadingcontent;
        this.retryConnection = retryConnection;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SuperAppNoIntentBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.super_app_no_intent, parent);
        return bind(parent);
    }

    @NonNull
    public static SuperAppNoIntentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.ibKeyboard;
            ImageButton ibKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (ibKeyboard == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.rvApps;
            RecyclerView rvApps = ViewBindings.findChildViewById(rootView, id);
            if (rvApps == null) {
                break missingId;
            }

            id = R.id.toggleContainer;
            FrameLayout toggleContainer = ViewBindings.findChildViewById(rootView, id);
            if (toggleContainer == null) {
                break missingId;
            }

            id = R.id.toggleButton;
            SwitchCompat toggleButton = ViewBindings.findChildViewById(rootView, id);
            if (toggleButton == null) {
                break missingId;
            }

            id = R.id.specialOffersTv;
            TextView specialOffersTv = ViewBindings.findChildViewById(rootView, id);
            if (specialOffersTv == null) {
                break missingId;
            }

            id = R.id.offersToggle;
            TextView offersToggle = ViewBindings.findChildViewById(rootView, id);
            if (offersToggle == null) {
                break missingId;
            }

            id = R.id.rvAds;
            RecyclerView rvAds = ViewBindings.findChildViewById(rootView, id);
            if (rvAds == null) {
                break missingId;
            }

            id = R.id.rvCategories;
            RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
            if (rvCategories == null) {
                break missingId;
            }

            id = R.id.rvDeals;
            RecyclerView rvDeals = ViewBindings.findChildViewById(rootView, id);
            if (rvDeals == null) {
                break missingId;
            }

            id = R.id.ibBackTop;
            ImageButton ibBackTop = ViewBindings.findChildViewById(rootView, id);
            if (ibBackTop == null) {
                break missingId;
            }

            id = R.id.loadingcontent;
            View loadingcontentView = ViewBindings.findChildViewById(rootView, id);
            if (loadingcontentView == null) {
                break missingId;
            }
            SuperAppLoadingContentBinding loadingcontent = SuperAppLoadingContentBinding.bind(loadingcontentView);

            id = R.id.retryConnection;
            View retryConnectionView = ViewBindings.findChildViewById(rootView, id);
            if (retryConnectionView == null) {
                break missingId;
            }
            SuperAppRetryConnectionBinding retryConnection = SuperAppRetryConnectionBinding.bind(retryConnectionView);

            return new SuperAppNoIntentBinding((ViewGroup) rootView, tvTitle, ibKeyboard, scrollView, rvApps, toggleContainer, toggleButton, specialOffersTv, offersToggle, rvAds, rvCategories, rvDeals, ibBackTop, loadingcontent, retryConnection);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
