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
 * Holds the views of card_item, the card tile of the quick search strip.
 */
public final class CardItemBinding implements ViewBinding {
    @NonNull
    private final ImpressionConstraintLayout rootView;

    @NonNull
    public final ImpressionConstraintLayout defaultCard;

    @NonNull
    public final ShapeableImageView defaultSmartIconImageView;

    @NonNull
    public final TextView defaultSuggestionContent;

    @NonNull
    public final AppCompatImageView ivSubtype;

    @NonNull
    public final TextView tvIconDefaultOld;

    @NonNull
    public final Barrier verticalBarrier;

    @NonNull
    public final Barrier horizontalBarrier;

    private CardItemBinding(@NonNull ImpressionConstraintLayout rootView, @NonNull ImpressionConstraintLayout defaultCard, @NonNull ShapeableImageView defaultSmartIconImageView, @NonNull TextView defaultSuggestionContent, @NonNull AppCompatImageView ivSubtype, @NonNull TextView tvIconDefaultOld, @NonNull Barrier verticalBarrier, @NonNull Barrier horizontalBarrier) {
        this.rootView = rootView;
        this.defaultCard = defaultCard;
        this.defaultSmartIconImageView = defaultSmartIconImageView;
        this.defaultSuggestionContent = defaultSuggestionContent;
        this.ivSubtype = ivSubtype;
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
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.defaultSmartIconImageView;
            ShapeableImageView defaultSmartIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (defaultSmartIconImageView == null) {
                break missingId;
            }

            id = R.id.defaultSuggestionContent;
            TextView defaultSuggestionContent = ViewBindings.findChildViewById(rootView, id);
            if (defaultSuggestionContent == null) {
                break missingId;
            }

            id = R.id.ivSubtype;
            AppCompatImageView ivSubtype = ViewBindings.findChildViewById(rootView, id);
            if (ivSubtype == null) {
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

            return new CardItemBinding((ImpressionConstraintLayout) rootView, (ImpressionConstraintLayout) rootView, defaultSmartIconImageView, defaultSuggestionContent, ivSubtype, tvIconDefaultOld, verticalBarrier, horizontalBarrier);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
