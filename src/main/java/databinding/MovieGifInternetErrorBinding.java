/*
 * Binds movie_gif_internet_error, a ConstraintLayout root with a call-to-action text, a title, a
 * subtitle and a no-internet Lottie animation. inflate builds the tree, and bind resolves the four
 * children in order, subtitle before title. It throws for the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.quadarix.bobbleapp.R;

public final class MovieGifInternetErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView errorCta;

  @NonNull
  public final TextView errorSubTitle;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final LottieAnimationView noInternetAnimation;

  private MovieGifInternetErrorBinding(@NonNull ConstraintLayout root, @NonNull TextView errorCta,
      @NonNull TextView errorSubTitle, @NonNull TextView errorTitle,
      @NonNull LottieAnimationView noInternetAnimation) {
    this.root = root;
    this.errorCta = errorCta;
    this.errorSubTitle = errorSubTitle;
    this.errorTitle = errorTitle;
    this.noInternetAnimation = noInternetAnimation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MovieGifInternetErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached view built without parent layout params, which the caller adds
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieGifInternetErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.movie_gif_internet_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieGifInternetErrorBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // error_cta is checked first, so if every child is absent the message names error_cta.
      id = R.id.error_cta;
      TextView errorCta = ViewBindings.findChildViewById(rootView, id);
      if (errorCta == null) {
        break missingId;
      }

      // Title and subtitle ids come from the com.quadarix.bobblesdk.intent R class. The lookup
      // matches the integer alone, so they must be the ids this layout uses.
      id = com.quadarix.bobblesdk.intent.R.id.error_sub_title;
      TextView errorSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorSubTitle == null) {
        break missingId;
      }

      // The subtitle is checked before the title, so a layout missing both reports
      // error_sub_title.
      id = com.quadarix.bobblesdk.intent.R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      // The animation id comes from the app's R class again.
      id = R.id.no_internet_animation;
      LottieAnimationView noInternetAnimation = ViewBindings.findChildViewById(rootView, id);
      if (noInternetAnimation == null) {
        break missingId;
      }

      return new MovieGifInternetErrorBinding((ConstraintLayout) rootView, errorCta, errorSubTitle,
          errorTitle, noInternetAnimation);
    }
    // The name is read from the resources of rootView, so ids from the other R classes are
    // resolved there too. An id those resources do not know makes getResourceName throw
    // Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
