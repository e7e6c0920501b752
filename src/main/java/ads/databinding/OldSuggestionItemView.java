package ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.quadarix.bobblesdk.core.views.ImpressionConstraintLayout;

import com.quadarix.smart_suggestions.R;

/**
 * Holds the views of old_suggestion_item_view, the tile of the quick search strip in the older style.
 */
public final class OldSuggestionItemView implements ViewBinding {
    @NonNull
    private final ImpressionConstraintLayout rootView;

    @NonNull
    public final ImpressionConstraintLayout defaultCardOld;

    @NonNull
    public final ShapeableImageView defaultSmartIconImageViewOld;

    @NonNull
    public final TextView defaultSuggestionContentOld;

    @NonNull
    public final AppCompatImageView ivSubtypeOld;

    @NonNull
    public final TextView tvIconDefaultOld;

    @NonNull
    public final Barrier verticalBarrier;

    @NonNull
    public final Barrier horizontalBarrier;

    private OldSuggestionItemView(@NonNull ImpressionConstraintLayout rootView, @NonNull ImpressionConstraintLayout defaultCardOld, @NonNull ShapeableImageView defaultSmartIconImageViewOld, @NonNull TextView defaultSuggestionContentOld, @NonNull AppCompatImageView ivSubtypeOld, @NonNull TextView tvIconDefaultOld, @NonNull Barrier verticalBarrier, @NonNull Barrier horizontalBarrier) {
        this.rootView = rootView;
        this.defaultCardOld = defaultCardOld;
        this.defaultSmartIconImageViewOld = defaultSmartIconImageViewOld;
        this.defaultSuggestionContentOld = defaultSuggestionContentOld;
        this.ivSubtypeOld = ivSubtypeOld;
        this.tvIconDefaultOld = tvIconDefaultOld;
        this.verticalBarrier = verticalBarrier;
        this.horizontalBarrier = horizontalBarrier;
    }

    @Override
    @NonNull
    public ImpressionConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OldSuggestionItemView inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OldSuggestionItemView inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.old_suggestion_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OldSuggestionItemView bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.defaultSmartIconImageViewOld;
            ShapeableImageView defaultSmartIconImageViewOld = ViewBindings.findChildViewById(rootView, id);
            if (defaultSmartIconImageViewOld == null) {
                break missingId;
            }

            id = R.id.defaultSuggestionContentOld;
            TextView defaultSuggestionContentOld = ViewBindings.findChildViewById(rootView, id);
            if (defaultSuggestionContentOld == null) {
                break missingId;
            }

            id = R.id.ivSubtypeOld;
            AppCompatImageView ivSubtypeOld = ViewBindings.findChildViewById(rootView, id);
            if (ivSubtypeOld == null) {
                break missingId;
            }

            id = R.id.tvIconDefaultOld;
            TextView tvIconDefaultOld = ViewBindings.findChildViewById(rootView, id);
            if (tvIconDefaultOld == null) {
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

            return new OldSuggestionItemView((ImpressionConstraintLayout) rootView, (ImpressionConstraintLayout) rootView, defaultSmartIconImageViewOld, defaultSuggestionContentOld, ivSubtypeOld, tvIconDefaultOld, verticalBarrier, horizontalBarrier);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
