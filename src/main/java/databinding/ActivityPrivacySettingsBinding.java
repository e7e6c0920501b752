/*
 * Holds typed references to the views of the privacy settings screen so callers use fields instead
 * of repeated id lookups. inflate turns the activity_privacy_settings layout into a view tree and
 * passes its root to bind, and bind can also be called on a tree that was inflated elsewhere. bind
 * looks up each required view by id in a fixed order and stops at the first one that is absent,
 * throwing an exception that names it. Only when every view is found does it call the private
 * constructor, which stores them in final fields. getRoot returns the ScrollView at the top of the
 * tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;

/**
 * Every field is final and set once by the constructor, so an instance always describes the tree
 * it was built from. To work with another tree, get a new instance from bind or inflate.
 */
public final class ActivityPrivacySettingsBinding implements ViewBinding {
    /**
     * The top of the bound tree. It is private and reachable only through getRoot, which returns
     * it with its concrete ScrollView type.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * This field and the three after it hold the views under the delete_data ids. bind treats all
     * four as required, so removing any of them from the layout makes binding throw.
     */
    @NonNull
    public final ImageView deleteDataArrow;

    @NonNull
    public final TextView deleteDataDescriptionText;

    @NonNull
    public final RelativeLayout deleteDataLayout;

    @NonNull
    public final TextView deleteDataText;

    /**
     * The four delete_learned_words views follow the same pattern as the delete_data group, and
     * each is required by bind.
     */
    @NonNull
    public final ImageView deleteLearnedWordsArrow;

    @NonNull
    public final TextView deleteLearnedWordsDescriptionText;

    @NonNull
    public final RelativeLayout deleteLearnedWordsLayout;

    @NonNull
    public final TextView deleteLearnedWordsText;

    @NonNull
    public final RelativeLayout downloadDataLayout;

    @NonNull
    public final TextView downloadDataText;

    @NonNull
    public final TextView improveExperienceDescriptionText;

    @NonNull
    public final RelativeLayout improveExperienceLayout;

    /**
     * Typed as SwitchCompat. The looked-up view is assigned to this type, so a different widget
     * under improve_experience_switch fails with ClassCastException rather than being reported as
     * missing.
     */
    @NonNull
    public final SwitchCompat improveExperienceSwitch;

    @NonNull
    public final TextView improveExperienceText;

    @NonNull
    public final TextView privacyBannerDescriptionText;

    @NonNull
    public final ImageView privacyBannerImage;

    @NonNull
    public final RelativeLayout privacyBannerLayout;

    @NonNull
    public final RelativeLayout privacyPolicyLayout;

    @NonNull
    public final TextView privacyPolicyText;

    @NonNull
    public final TextView privacySettingsText;

    @NonNull
    public final TextView safeModeDescriptionText;

    @NonNull
    public final RelativeLayout safeModeLayout;

    /**
     * This is the second SwitchCompat of the screen, and the same type rule applies under
     * safe_mode_switch.
     */
    @NonNull
    public final SwitchCompat safeModeSwitch;

    @NonNull
    public final TextView safeModeText;

    @NonNull
    public final RelativeLayout termsOfServiceLayout;

    @NonNull
    public final TextView termsOfServiceText;

    /**
     * This is a nested binding built by ToolbarBinding.bind from the view found under the toolbar
     * id, not a view itself.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final RelativeLayout withdrawalConsentLayout;

    @NonNull
    public final TextView withdrawalConsentText;

    /**
     * The constructor is private, so every instance comes from bind, which has already made sure
     * none of these arguments is null. The parameter order must match the call at the end of bind,
     * because many neighbouring parameters share a type and a swap would still compile.
     */
    private ActivityPrivacySettingsBinding(@NonNull ScrollView rootView,
            @NonNull ImageView deleteDataArrow, @NonNull TextView deleteDataDescriptionText,
            @NonNull RelativeLayout deleteDataLayout, @NonNull TextView deleteDataText,
            @NonNull ImageView deleteLearnedWordsArrow,
            @NonNull TextView deleteLearnedWordsDescriptionText,
            @NonNull RelativeLayout deleteLearnedWordsLayout,
            @NonNull TextView deleteLearnedWordsText, @NonNull RelativeLayout downloadDataLayout,
            @NonNull TextView downloadDataText,
            @NonNull TextView improveExperienceDescriptionText,
            @NonNull RelativeLayout improveExperienceLayout,
            @NonNull SwitchCompat improveExperienceSwitch, @NonNull TextView improveExperienceText,
            @NonNull TextView privacyBannerDescriptionText,
            @NonNull ImageView privacyBannerImage, @NonNull RelativeLayout privacyBannerLayout,
            @NonNull RelativeLayout privacyPolicyLayout, @NonNull TextView privacyPolicyText,
            @NonNull TextView privacySettingsText,
            @NonNull TextView safeModeDescriptionText, @NonNull RelativeLayout safeModeLayout,
            @NonNull SwitchCompat safeModeSwitch, @NonNull TextView safeModeText,
            @NonNull RelativeLayout termsOfServiceLayout,
            @NonNull TextView termsOfServiceText, @NonNull ToolbarBinding toolbar,
            @NonNull RelativeLayout withdrawalConsentLayout,
            @NonNull TextView withdrawalConsentText) {
        // These are plain assignments with no checks. The @NonNull annotations record what bind
        // guarantees; they do not enforce it at run time.
        this.rootView = rootView;
        this.deleteDataArrow = deleteDataArrow;
        this.deleteDataDescriptionText = deleteDataDescriptionText;
        this.deleteDataLayout = deleteDataLayout;
        this.deleteDataText = deleteDataText;
        this.deleteLearnedWordsArrow = deleteLearnedWordsArrow;
        this.deleteLearnedWordsDescriptionText = deleteLearnedWordsDescriptionText;
        this.deleteLearnedWordsLayout = deleteLearnedWordsLayout;
        this.deleteLearnedWordsText = deleteLearnedWordsText;
        this.downloadDataLayout = downloadDataLayout;
        this.downloadDataText = downloadDataText;
        this.improveExperienceDescriptionText = improveExperienceDescriptionText;
        this.improveExperienceLayout = improveExperienceLayout;
        this.improveExperienceSwitch = improveExperienceSwitch;
        this.improveExperienceText = improveExperienceText;
        this.privacyBannerDescriptionText = privacyBannerDescriptionText;
        this.privacyBannerImage = privacyBannerImage;
        this.privacyBannerLayout = privacyBannerLayout;
        this.privacyPolicyLayout = privacyPolicyLayout;
        this.privacyPolicyText = privacyPolicyText;
        this.privacySettingsText = privacySettingsText;
        this.safeModeDescriptionText = safeModeDescriptionText;
        this.safeModeLayout = safeModeLayout;
        this.safeModeSwitch = safeModeSwitch;
        this.safeModeText = safeModeText;
        this.termsOfServiceLayout = termsOfServiceLayout;
        this.termsOfServiceText = termsOfServiceText;
        this.toolbar = toolbar;
        this.withdrawalConsentLayout = withdrawalConsentLayout;
        this.withdrawalConsentText = withdrawalConsentText;
    }

    /**
     * Returns the same ScrollView on every call and narrows the ViewBinding return type, so
     * callers need no cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment. The root gets no layout params from a container,
     * and the caller must add getRoot() to a parent or window itself.
     */
    @NonNull
    public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When a parent is given, LayoutInflater still uses it to build the root's layout params even
     * though attachToRoot is false. Attaching is then done by hand, so that bind always receives
     * the layout's own root; with attachToRoot true, inflate would return the parent instead.
     */
    @NonNull
    public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_privacy_settings, parent, false);
        // If attachToParent is true and parent is null, addView is called on null and throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // If a required view is missing, bind throws here, and by then the root may already have
        // been added to the parent.
        return bind(root);
    }

    /**
     * Resolves the required ids in a fixed order and stops at the first one that is absent, so on
     * success every field is non-null. For example, if safe_mode_switch is missing, the 22 earlier
     * lookups succeed, id is left at R.id.safe_mode_switch, and the exception names that entry.
     */
    @NonNull
    public static ActivityPrivacySettingsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is set just before each lookup, so a break leaves it holding the id that was not
        // found. The label sends each failure to the shared error code after the block instead of
        // throwing once per view.
        missingId: {
            id = R.id.delete_data_arrow;
            // findChildViewById returns null when no view in the tree carries the id. The result
            // is cast to the declared type at the assignment, so a widget of the wrong type shows
            // up as ClassCastException, not as a missing id.
            ImageView deleteDataArrow = ViewBindings.findChildViewById(rootView, id);
            if (deleteDataArrow == null) {
                break missingId;
            }

            id = R.id.delete_data_description_text;
            TextView deleteDataDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (deleteDataDescriptionText == null) {
                break missingId;
            }

            id = R.id.delete_data_layout;
            RelativeLayout deleteDataLayout = ViewBindings.findChildViewById(rootView, id);
            if (deleteDataLayout == null) {
                break missingId;
            }

            id = R.id.delete_data_text;
            TextView deleteDataText = ViewBindings.findChildViewById(rootView, id);
            if (deleteDataText == null) {
                break missingId;
            }

            id = R.id.delete_learned_words_arrow;
            ImageView deleteLearnedWordsArrow = ViewBindings.findChildViewById(rootView, id);
            if (deleteLearnedWordsArrow == null) {
                break missingId;
            }

            id = R.id.delete_learned_words_description_text;
            TextView deleteLearnedWordsDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (deleteLearnedWordsDescriptionText == null) {
                break missingId;
            }

            id = R.id.delete_learned_words_layout;
            RelativeLayout deleteLearnedWordsLayout = ViewBindings.findChildViewById(rootView, id);
            if (deleteLearnedWordsLayout == null) {
                break missingId;
            }

            id = R.id.delete_learned_words_text;
            TextView deleteLearnedWordsText = ViewBindings.findChildViewById(rootView, id);
            if (deleteLearnedWordsText == null) {
                break missingId;
            }

            id = R.id.download_data_layout;
            RelativeLayout downloadDataLayout = ViewBindings.findChildViewById(rootView, id);
            if (downloadDataLayout == null) {
                break missingId;
            }

            id = R.id.download_data_text;
            TextView downloadDataText = ViewBindings.findChildViewById(rootView, id);
            if (downloadDataText == null) {
                break missingId;
            }

            id = R.id.improve_experience_description_text;
            TextView improveExperienceDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (improveExperienceDescriptionText == null) {
                break missingId;
            }

            id = R.id.improve_experience_layout;
            RelativeLayout improveExperienceLayout = ViewBindings.findChildViewById(rootView, id);
            if (improveExperienceLayout == null) {
                break missingId;
            }

            id = R.id.improve_experience_switch;
            SwitchCompat improveExperienceSwitch = ViewBindings.findChildViewById(rootView, id);
            if (improveExperienceSwitch == null) {
                break missingId;
            }

            id = R.id.improve_experience_text;
            TextView improveExperienceText = ViewBindings.findChildViewById(rootView, id);
            if (improveExperienceText == null) {
                break missingId;
            }

            id = R.id.privacy_banner_description_text;
            TextView privacyBannerDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (privacyBannerDescriptionText == null) {
                break missingId;
            }

            id = R.id.privacy_banner_image;
            ImageView privacyBannerImage = ViewBindings.findChildViewById(rootView, id);
            if (privacyBannerImage == null) {
                break missingId;
            }

            id = R.id.privacy_banner_layout;
            RelativeLayout privacyBannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (privacyBannerLayout == null) {
                break missingId;
            }

            id = R.id.privacy_policy_layout;
            RelativeLayout privacyPolicyLayout = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyLayout == null) {
                break missingId;
            }

            id = R.id.privacy_policy_text;
            TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyText == null) {
                break missingId;
            }

            id = R.id.privacy_settings_text;
            TextView privacySettingsText = ViewBindings.findChildViewById(rootView, id);
            if (privacySettingsText == null) {
                break missingId;
            }

            id = R.id.safe_mode_description_text;
            TextView safeModeDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (safeModeDescriptionText == null) {
                break missingId;
            }

            id = R.id.safe_mode_layout;
            RelativeLayout safeModeLayout = ViewBindings.findChildViewById(rootView, id);
            if (safeModeLayout == null) {
                break missingId;
            }

            id = R.id.safe_mode_switch;
            SwitchCompat safeModeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (safeModeSwitch == null) {
                break missingId;
            }

            id = R.id.safe_mode_text;
            TextView safeModeText = ViewBindings.findChildViewById(rootView, id);
            if (safeModeText == null) {
                break missingId;
            }

            id = R.id.terms_of_service_layout;
            RelativeLayout termsOfServiceLayout = ViewBindings.findChildViewById(rootView, id);
            if (termsOfServiceLayout == null) {
                break missingId;
            }

            id = R.id.terms_of_service_text;
            TextView termsOfServiceText = ViewBindings.findChildViewById(rootView, id);
            if (termsOfServiceText == null) {
                break missingId;
            }

            // This id comes from the com.quadarix.bobblesdk.content.ui R class instead of the
            // app's R, so the layout must declare the toolbar under that resource id for this
            // lookup to succeed.
            id = com.quadarix.bobblesdk.content.ui.R.id.toolbar;
            // Kept as a plain View because it is only handed to ToolbarBinding.bind and never
            // stored directly.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Any exception from ToolbarBinding.bind passes out of this method unchanged, before
            // the two withdrawal_consent lookups run.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.withdrawal_consent_layout;
            RelativeLayout withdrawalConsentLayout = ViewBindings.findChildViewById(rootView, id);
            if (withdrawalConsentLayout == null) {
                break missingId;
            }

            id = R.id.withdrawal_consent_text;
            TextView withdrawalConsentText = ViewBindings.findChildViewById(rootView, id);
            if (withdrawalConsentText == null) {
                break missingId;
            }

            // The cast to ScrollView runs only after all lookups succeed. A layout whose root is
            // some other type fails here with ClassCastException instead of the missing-id
            // message.
            return new ActivityPrivacySettingsBinding((ScrollView) rootView, deleteDataArrow,
                    deleteDataDescriptionText, deleteDataLayout, deleteDataText,
                    deleteLearnedWordsArrow, deleteLearnedWordsDescriptionText,
                    deleteLearnedWordsLayout, deleteLearnedWordsText, downloadDataLayout,
                    downloadDataText, improveExperienceDescriptionText, improveExperienceLayout,
                    improveExperienceSwitch, improveExperienceText, privacyBannerDescriptionText,
                    privacyBannerImage, privacyBannerLayout, privacyPolicyLayout, privacyPolicyText,
                    privacySettingsText, safeModeDescriptionText, safeModeLayout, safeModeSwitch,
                    safeModeText, termsOfServiceLayout, termsOfServiceText, binding_toolbar,
                    withdrawalConsentLayout, withdrawalConsentText);
        }
        // This line is reached only through a break, so id names the missing view. getResourceName
        // gives the full package:type/entry name for the message, and it throws
        // Resources.NotFoundException itself if the resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout without a required view therefore ends in this exception; callers never receive
        // a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
