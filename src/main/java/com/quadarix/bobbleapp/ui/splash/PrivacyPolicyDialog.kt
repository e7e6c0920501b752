/*
 * Shows a non-cancelable privacy disclosure dialog, with the policy URL tinted blue, a rounded
 * image, and deny and agree buttons. The dialog from the base class is treated as a
 * BottomSheetDialog. onCreateDialog inflates the binding and sets it as content, then calls
 * setupViews, which fills the text and image, wires the buttons and updates the shown-count prefs.
 * The prefs change on every dialog creation. Either button records the choice, notifies an
 * optional LoadListener, dismisses and finishes the host activity.
 */
package com.quadarix.bobbleapp.ui.splash

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import base.BaseDialogFragment
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import app.callbacks.LoadListener
import com.android.inputmethod.keyboard.gifMovies.Utils
import com.android.inputmethod.latin.utils.LocaleUtils
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.R
import com.quadarix.bobblesdk.core.utils.ContextUtils
import databinding.InstalledAppPermissionPopupBinding
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.prefs.AppSettings
import app.util.AppUtils2
import app.util.ViewUtils

class PrivacyPolicyDialog : BaseDialogFragment() {

    companion object {
        /**
         * A null bundle leaves the fragment's arguments null.
         */
        fun newInstance(bundle: Bundle?): PrivacyPolicyDialog {
            val fragment = PrivacyPolicyDialog()
            fragment.arguments = bundle
            return fragment
        }

        private val TAG = PrivacyPolicyDialog::class.simpleName
    }

    /**
     * Set through setListener; while it is null the buttons record the choice but notify no one.
     */
    private var listener: LoadListener? = null
    private lateinit var binding: InstalledAppPermissionPopupBinding
    /**
     * Lazy, so the app prefs are fetched only on first use in updatePrefs.
     */
    private val bobblePrefs: AppSettings by lazy { BobbleApp.getInstance().prefs }

    // Returns a context whose resources resolve in the Marathi locale
    private fun localize(baseContext: Context?): Context? {
        // With no context this returns null, and buildPolicyText then falls back to empty strings,
        // giving just two spaces.
        if (baseContext != null) {
            val contextModifier = ContextUtils.Modifier(baseContext)
            return contextModifier.updateLocale(LocaleUtils.constructLocaleFromString("mr"))
                .modify()
        }
        return null
    }

    // Builds the disclosure text with the policy URL highlighted in blue
    private fun buildPolicyText(): Spannable {
        val baseContext = localize(context)
        val startText = baseContext?.getString(R.string.discloser_policy_msg_start) ?: ""
        val url = baseContext?.getString(R.string.discloser_url) ?: ""
        val endText = baseContext?.getString(R.string.discloser_msg_end) ?: ""
        val builder = SpannableStringBuilder()
        builder.append(startText)
        builder.append(" ")
        // Taken after the separating space, so the span covers only the URL; for a start text of 4
        // characters, startIndex is 5 and a 10-character URL spans 5 to 15.
        val startIndex = builder.length
        builder.append(url)
        val span = ForegroundColorSpan(Color.BLUE)
        // The exclusive bounds keep the space and end text appended next from picking up the blue
        // color.
        builder.setSpan(span, startIndex, startIndex + url.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(" ")
        builder.append(endText)
        return builder
    }

    private fun setClickListeners() {
        binding.denyButton.setOnClickListener {
            try {
                // requireActivity throws when the fragment is detached; the catch then logs it and
                // dismiss is skipped. If the activity is already finishing, nothing is recorded or
                // notified, but the dialog still closes.
                if (!requireActivity().isFinishing) {
                    AppUtils2.logPrivacyDenial("Application Privacy Policy Popup", null)
                    // Deny records false and calls onLoadEnd, while agree records true and calls
                    // onLoadStart.
                    AppUtils2.recordPrivacyAccepted(null, false)
                    listener?.onLoadEnd()
                }
                dismiss()
                // When hosted by PrivacyPolicyActivity, finishing it makes its onDestroy forward
                // the launching intent.
                activity?.finish()
            } catch (e: Exception) {
                e.printStackTrace()
                AppUtils2.logError(TAG, e)
            }
        }
        binding.agreeButton.setOnClickListener {
            try {
                if (!requireActivity().isFinishing) {
                    AppUtils2.recordPrivacyAccepted(null, true)
                    listener?.onLoadStart()
                }
                dismiss()
                activity?.finish()
            } catch (e: Exception) {
                e.printStackTrace()
                AppUtils2.logError(TAG, e)
            }
        }
    }

    private fun setupViews() {
        binding.privacyPolicyCard.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.white_round_top_edges_selector)
        binding.description.text = buildPolicyText()
        if (Utils.isValidContextForGlide(context)) {
            // A 5dp radius is converted to pixels. optionalTransform rounds corners only when the
            // loaded resource is an animated WebP drawable.
            val radiusInPx = ViewUtils.dpToPx(5f, context)
            val cornerTransform = RoundedCorners(radiusInPx)
            Glide.with(this)
                .load(R.drawable.bobble_privacy_policy)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(cornerTransform))
                .into(binding.policyPopupImage)
        }
        setClickListeners()
        // Runs inside setupViews, so every onCreateDialog, recreation included, counts as one
        // showing.
        updatePrefs()
    }

    private fun makeBottomSheetTransparent(di: DialogInterface) {
        // The cast throws if the base class returns any dialog other than a BottomSheetDialog.
        val dialog = di as BottomSheetDialog
        val bottomSheet =
            dialog.findViewById<View>(R.id.design_bottom_sheet) ?: return
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
    }

    // Records how often and when the privacy popup was last shown
    private fun updatePrefs() {
        // Read, add one, write back: a stored count of 2 becomes 3.
        bobblePrefs.privacyPolicyPopupShownCount().set(bobblePrefs.privacyPolicyPopupShownCount().get() + 1)
        bobblePrefs.privacyPolicyPopupLastShownTime().set(System.currentTimeMillis())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The listener fires once the dialog is shown, after the content view below has been set.
        dialog.setOnShowListener { dialogInterface -> makeBottomSheetTransparent(dialogInterface) }
        // The binding is created here rather than in onCreateView, so it exists only after
        // onCreateDialog; setupViews depends on that order.
        binding = InstalledAppPermissionPopupBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        // Back press and outside taps cannot close the dialog; only the two buttons dismiss it.
        isCancelable = false
        setupDialogLayout(dialog, binding.root, null)
        setupViews()
        return dialog
    }

    fun setListener(listener: LoadListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
