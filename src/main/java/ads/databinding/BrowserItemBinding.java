package ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.quadarix.bobblesdk.core.views.ImpressionConstraintLayout;

import com.quadarix.smart_suggestions.R;

/**
 * Holds the views of browser_item, the row of the quick search list in browsers.
 */
public final class BrowserItemBinding implements ViewBinding {
    @NonNull
    private final ImpressionConstraintLayout rootView;

    @NonNull
    public final ImpressionConstraintLayout impressionParentLayout;

    @NonNull
    public final ShapeableImageView defaultIconBrowserUi;

    @NonNull
    public final TextView tvDefaultIcon;

    @NonNull
    public final AppCompatImageView ivSubtype;

    @NonNull
    public final AppCompatImageView ivOuterImage;

    @NonNull
    public final ConstraintLayout constraintLayout2;

    @NonNull
    public final TextView tvMainTitle;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvBrowserTitle;

    @NonNull
    public final Barrier verticalBarrier;

    @NonNull
    public final Barrier horizontalBarrier;

    private BrowserItemBinding(@NonNull ImpressionConstraintLayout rootView, @NonNull ImpressionConstraintLayout impressionParentLayout, @NonNull ShapeableImageView defaultIconBrowserUi, @NonNull TextView tvDefaultIcon, @NonNull AppCompatImageView ivSubtype, @NonNull AppCompatImageView ivOuterImage, @NonNull ConstraintLayout constraintLayout2, @NonNull TextView tvMainTitle, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull TextView tvBrowserTitle, @NonNull Barrier verticalBarrier, @NonNull Barrier horizontalBarrier) {
        this.rootView = rootView;
        this.impressionParentLayout = impressionParentLayout;
        this.defaultIconBrowserUi = defaultIconBrowserUi;
        this.tvDefaultIcon = tvDefaultIcon;
        this.ivSubtype = ivSubtype;
        this.ivOuterImage = ivOuterImage;
        this.constraintLayout2 = constraintLayout2;
        this.tvMainTitle = tvMainTitle;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvBrowserTitle = tvBrowserTitle;
        this.verticalBarrier = verticalBarrier;
        this.horizontalBarrier = horizontalBarrier;
    }

    @Override
    @NonNull
    public ImpressionConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BrowserItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BrowserItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.browser_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BrowserItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.defaultIconBrowserUi;
            ShapeableImageView defaultIconBrowserUi = ViewBindings.findChildViewById(rootView, id);
            if (defaultIconBrowserUi == null) {
                break missingId;
            }

            id = R.id.tvDefaultIcon;
            TextView tvDefaultIcon = ViewBindings.findChildViewById(rootView, id);
            if (tvDefaultIcon == null) {
                break missingId;
            }

            id = R.id.ivSubtype;
            AppCompatImageView ivSubtype = ViewBindings.findChildViewById(rootView, id);
            if (ivSubtype == null) {
                break missingId;
            }

            id = R.id.ivOuterImage;
            AppCompatImageView ivOuterImage = ViewBindings.findChildViewById(rootView, id);
            if (ivOuterImage == null) {
                break missingId;
            }

            id = R.id.constraintLayout2;
            ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout2 == null) {
                break missingId;
            }

            id = R.id.tvMainTitle;
            TextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMainTitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tvBrowserTitle;
            TextView tvBrowserTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBrowserTitle == null) {
                break missingId;
            }

            id = R.id.verticalBarrier;
            Barrier verticalBarrier = ViewBindings.findChildViewById(rootView, id);
            if (verticalBarrier == null) {
                break missingId;
            }

            id = R.id.horizontalBarrier;
            Barrier horizontalBarrier = ViewBindings.findChildViewById(rootView, id);
            if (horizontalBarrier == null) {
                break missingId;
            }

            return new BrowserItemBinding((ImpressionConstraintLayout) rootView, (ImpressionConstraintLayout) rootView, defaultIconBrowserUi, tvDefaultIcon, ivSubtype, ivOuterImage, constraintLayout2, tvMainTitle, tvTitle, tvSubtitle, tvBrowserTitle, verticalBarrier, horizontalBarrier);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
