/*
 * Binds the activity_keyboard_education layout: a ConstraintLayout root with buttons, a language
 * switch, a guideline, image and text views, and one included section. That section is exposed as
 * its own SecurityPopupBinding rather than as a view. The one-argument inflate creates a detached
 * tree, the three-argument form can attach it, and both go through bind. bind checks the twelve
 * ids in a fixed order, builds the nested binding as soon as the included view is found, and
 * throws naming the first id that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;

public final class KeyboardEducationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton ctaButton;

  @NonNull
  public final SwitchCompat defaultLanguageSwitch;

  /**
   * A Guideline draws nothing, yet bind still requires it, so removing it from the layout makes
   * binding fail.
   */
  @NonNull
  public final Guideline guideLineHorizontal;

  @NonNull
  public final AppCompatImageView ivEducation;

  /**
   * Holds a binding for the included view, so its inner views are reached through this field
   * rather than by looking them up on the root.
   */
  @NonNull
  public final SecurityPopupBinding keyboardEnableSecurityPopup;

  @NonNull
  public final AppCompatImageButton soundIcon;

  @NonNull
  public final TextView tvEng;

  @NonNull
  public final AppCompatTextView tvKeyboardLabel;

  @NonNull
  public final AppCompatTextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvRegional;

  @NonNull
  public final AppCompatTextView tvStep;

  @NonNull
  public final AppCompatTextView tvStepCount;

  private KeyboardEducationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton ctaButton, @NonNull SwitchCompat defaultLanguageSwitch,
      @NonNull Guideline guideLineHorizontal, @NonNull AppCompatImageView ivEducation,
      @NonNull SecurityPopupBinding keyboardEnableSecurityPopup,
      @NonNull AppCompatImageButton soundIcon, @NonNull TextView tvEng,
      @NonNull AppCompatTextView tvKeyboardLabel, @NonNull AppCompatTextView tvPrivacyPolicy,
      @NonNull TextView tvRegional, @NonNull AppCompatTextView tvStep,
      @NonNull AppCompatTextView tvStepCount) {
    this.rootView = rootView;
    this.ctaButton = ctaButton;
    this.defaultLanguageSwitch = defaultLanguageSwitch;
    this.guideLineHorizontal = guideLineHorizontal;
    this.ivEducation = ivEducation;
    this.keyboardEnableSecurityPopup = keyboardEnableSecurityPopup;
    this.soundIcon = soundIcon;
    this.tvEng = tvEng;
    this.tvKeyboardLabel = tvKeyboardLabel;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRegional = tvRegional;
    this.tvStep = tvStep;
    this.tvStepCount = tvStepCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardEducationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach false, giving a root that has no layout params from any
    // parent until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardEducationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; when attachToParent is true, parent must be non-null since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.activity_keyboard_education, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardEducationBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // e.g. if cta_button and default_language_switch are found but guide_line_horizontal is not,
      // id still holds R.id.guide_line_horizontal at the break and the message names it.
      id = R.id.cta_button;
      AppCompatButton ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      id = R.id.default_language_switch;
      SwitchCompat defaultLanguageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (defaultLanguageSwitch == null) {
        break missingId;
      }

      id = R.id.guide_line_horizontal;
      Guideline guideLineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guideLineHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_education;
      AppCompatImageView ivEducation = ViewBindings.findChildViewById(rootView, id);
      if (ivEducation == null) {
        break missingId;
      }

      id = R.id.keyboard_enable_security_popup;
      // The included view is looked up as a plain View because only its nested binding is stored.
      View keyboardEnableSecurityPopup = ViewBindings.findChildViewById(rootView, id);
      if (keyboardEnableSecurityPopup == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so if a later id is missing it
      // is discarded along with everything else when bind throws.
      SecurityPopupBinding binding_keyboardEnableSecurityPopup = SecurityPopupBinding.bind(keyboardEnableSecurityPopup);

      id = R.id.sound_icon;
      AppCompatImageButton soundIcon = ViewBindings.findChildViewById(rootView, id);
      if (soundIcon == null) {
        break missingId;
      }

      id = R.id.tv_eng;
      TextView tvEng = ViewBindings.findChildViewById(rootView, id);
      if (tvEng == null) {
        break missingId;
      }

      id = R.id.tv_keyboard_label;
      AppCompatTextView tvKeyboardLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyboardLabel == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      AppCompatTextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_regional;
      TextView tvRegional = ViewBindings.findChildViewById(rootView, id);
      if (tvRegional == null) {
        break missingId;
      }

      id = R.id.tv_step;
      AppCompatTextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      id = R.id.tv_step_count;
      AppCompatTextView tvStepCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStepCount == null) {
        break missingId;
      }

      // The argument for the included section is the nested binding, not the view found above,
      // which is what the field type requires.
      return new KeyboardEducationBinding((ConstraintLayout) rootView, ctaButton,
          defaultLanguageSwitch, guideLineHorizontal, ivEducation,
          binding_keyboardEnableSecurityPopup, soundIcon, tvEng, tvKeyboardLabel, tvPrivacyPolicy,
          tvRegional, tvStep, tvStepCount);
    }
    // Resolves the numeric id to its resource name so the exception text reads as a layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
