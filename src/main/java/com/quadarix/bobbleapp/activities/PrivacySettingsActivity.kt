/*
 * Builds the privacy settings screen and carries out the requests made from it. onCreate reads the
 * optional remote details and PrivacyPrefs to decide which rows show and how the two switches
 * start, logs the opening state, then wires each row to a handler. Each handler bumps a persisted
 * counter and a per-session flag, and may open a dialog, send an email request with device
 * details, delete learned words or clear app data. Destructive actions go through a dialog that
 * asks the user to retype a random four-digit code. A single shared dialog field holds whichever
 * dialog is open, and onDestroy logs the final switch states, counters and flags.
 */
package com.quadarix.bobbleapp.activities

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.privacy.PrivacySettingsDetails
import com.quadarix.bobbleapp.privacy.UserPrivacyUtils
import analytics2.PrivacyAnalytics
import app.prefs.PrivacyPrefs
import databinding.ActivityPrivacySettingsBinding
import databinding.DialogDeleteDataBinding
import databinding.DialogDeleteLearnedWordsBinding
import databinding.DialogImproveExperienceBinding
import databinding.DialogSafeModeBinding
import databinding.WithdrawalConsentDialogBinding
import app.util.AnalyticsConsent
import app.util.AppUtils
import app.util.AppUtils2

class PrivacySettingsActivity : BobbleBaseActivity() {

    private lateinit var binding: ActivityPrivacySettingsBinding
    private lateinit var toolbar: Toolbar
    private lateinit var privacyUtils: UserPrivacyUtils
    private lateinit var privacyEvents: PrivacyAnalytics
    private var settingsDetails: PrivacySettingsDetails? = null

    private lateinit var dialog: Dialog
    /**
     * The counters are loaded from PrivacyPrefs in onCreate and written back right after each
     * increment, so they add up across visits to the screen.
     */
    private var termsCount = 0
    private var privacyPolicyCount = 0
    private var deleteDataCount = 0
    private var downloadCount = 0
    private var deleteLearnedWordsCount = 0
    private var withdrawCount = 0

    /**
     * The flags start false on each new activity instance and are only reported in onDestroy, so
     * they describe this session alone.
     */
    private var termsClicked = false
    private var privacyPolicyClicked = false
    private var dataDeleted = false
    private var dataDownloaded = false
    private var deleteRequested = false
    private var withdrawClicked = false

    /**
     * Fallback recipient, subject and body, used field by field wherever the matching entry in
     * settingsDetails is null.
     */
    private val downloadEmail = "dataprotection@company.example"
    private val downloadSubject = "Download My Data Request"
    private val downloadMessage = "Hello Acme, I want to download my data"

    private val deleteEmail = "dataprotection@company.example"
    private val deleteSubject = "Delete My Data Request"
    private val deleteMessage = "Hello Acme, I want to delete my data"

    /**
     * The order matters: the prefs and settings are read before the switches are set, and the
     * switches are set before the opening event is logged, so the log records the state the user
     * actually sees.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        toolbar = binding.root.findViewById(R.id.toolbar)
        binding.root.findViewById<TextView>(R.id.tv_header).text =
            resources.getString(R.string.privacy_settings)
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        }
        toolbar.setNavigationOnClickListener { onNavigationClick() }

        privacyUtils = UserPrivacyUtils(this)
        privacyEvents = PrivacyAnalytics()

        termsCount = PrivacyPrefs.termsOfServiceViewCount
        privacyPolicyCount = PrivacyPrefs.privacyPolicyViewCount
        deleteDataCount = PrivacyPrefs.deleteMyLearnedWordsCount
        downloadCount = PrivacyPrefs.downloadMyDataCount
        deleteLearnedWordsCount = PrivacyPrefs.deleteMyDataCount
        withdrawCount = PrivacyPrefs.withdrawalConsentCount

        settingsDetails = PrivacyPrefs.getPrivacySettingsDetails()
        // A row is hidden only when enableDisplay is explicitly false. If settingsDetails, its
        // entry or the flag is null, the row stays visible.
        binding.termsOfServiceLayout.visibility =
            if (settingsDetails?.termsAndService?.enableDisplay == false) View.GONE else View.VISIBLE
        binding.privacyPolicyLayout.visibility =
            if (settingsDetails?.privacyPolicy?.enableDisplay == false) View.GONE else View.VISIBLE
        binding.safeModeLayout.visibility =
            if (settingsDetails?.safeMode?.enableDisplay == false) View.GONE else View.VISIBLE
        binding.deleteLearnedWordsLayout.visibility =
            if (settingsDetails?.deleteLearnedWords?.enableDisplay == false) View.GONE else View.VISIBLE
        binding.improveExperienceLayout.visibility =
            if (settingsDetails?.improveKBExperience?.enableDisplay == false) View.GONE else View.VISIBLE
        binding.downloadDataLayout.visibility =
            if (settingsDetails?.downloadMyData?.enableDisplay == false) View.GONE else View.VISIBLE
        binding.deleteDataLayout.visibility =
            if (settingsDetails?.deleteMyData?.enableDisplay == false) View.GONE else View.VISIBLE
        binding.withdrawalConsentLayout.visibility =
            if (settingsDetails?.withdrawConsent?.enableDisplay == false) View.GONE else View.VISIBLE

        // Read prefs for safe mode and improve experience
        if (!PrivacyPrefs.isSafeModeEnabled) {
            // A switch starts on only when both the stored preference and the configured default
            // are true, with the default taken as true when missing. For example, a stored true
            // with default false shows the switch off while the preference stays true.
            binding.safeModeSwitch.isChecked = false
        } else {
            binding.safeModeSwitch.isChecked = settingsDetails?.safeMode?.default ?: true
        }
        if (!PrivacyPrefs.isImproveUserExperienceEnabled) {
            binding.improveExperienceSwitch.isChecked = false
        } else {
            binding.improveExperienceSwitch.isChecked =
                settingsDetails?.improveKBExperience?.default ?: true
        }

        privacyEvents.logPrivacySettingViewed(
            binding.safeModeSwitch.isChecked,
            binding.improveExperienceSwitch.isChecked,
            termsCount,
            privacyPolicyCount,
            deleteDataCount,
            downloadCount,
            deleteLearnedWordsCount,
            withdrawCount
        )
        // The switches use click listeners rather than checked-change listeners, so when the
        // dialogs set isChecked in code, these handlers do not run again.
        binding.termsOfServiceLayout.setOnClickListener { onTermsClick() }
        binding.privacyPolicyLayout.setOnClickListener { onPrivacyPolicyClick() }
        binding.safeModeSwitch.setOnClickListener { onSafeModeSwitchChanged() }
        binding.deleteLearnedWordsLayout.setOnClickListener { onDeleteLearnedWordsClick() }
        binding.improveExperienceSwitch.setOnClickListener { onImproveKbSwitchChanged() }
        binding.downloadDataLayout.setOnClickListener { onDownloadDataClick() }
        binding.deleteDataLayout.setOnClickListener { onDeleteMyDataClick() }
        binding.withdrawalConsentLayout.setOnClickListener { onWithdrawConsentClick() }
    }

    private fun onTermsClick() {
        termsClicked = true
        termsCount++
        PrivacyPrefs.termsOfServiceViewCount = termsCount
        privacyUtils.showTermsOfService()
    }

    private fun onPrivacyPolicyClick() {
        privacyPolicyClicked = true
        privacyPolicyCount++
        PrivacyPrefs.privacyPolicyViewCount = privacyPolicyCount
        privacyUtils.showPrivacyPolicy()
    }

    /**
     * By the time this click listener runs, the switch has already toggled, so isChecked is the
     * new state. Turning safe mode on takes effect at once, while turning it off waits for the
     * dialog's answer.
     */
    private fun onSafeModeSwitchChanged() {
        if (binding.safeModeSwitch.isChecked) {
            binding.safeModeSwitch.isChecked = true
            PrivacyPrefs.isSafeModeEnabled = true
        } else {
            showSafeModeDialog()
        }
    }

    private fun onDeleteLearnedWordsClick() {
        showDeleteLearnedWordsDialog()
    }

    /**
     * Turning the switch on saves the preference and enables analytics consent at once. Turning it
     * off saves nothing until the dialog is answered.
     */
    private fun onImproveKbSwitchChanged() {
        if (binding.improveExperienceSwitch.isChecked) {
            binding.improveExperienceSwitch.isChecked = true
            PrivacyPrefs.isImproveUserExperienceEnabled = true
            AnalyticsConsent.setAnalyticsEnabled(true)
        } else {
            showImproveKbDialog()
        }
    }

    /**
     * This runs on a single tap with no confirmation dialog. Each of the subject, recipient and
     * message falls back to its constant separately, and the device details are appended to the
     * message.
     */
    private fun onDownloadDataClick() {
        dataDownloaded = true
        downloadCount++
        PrivacyPrefs.downloadMyDataCount = downloadCount
        val message =
            "${settingsDetails?.downloadMyData?.message ?: downloadMessage} ${buildDeviceDetails()}"
        privacyUtils.sendEmail(
            settingsDetails?.downloadMyData?.subject ?: downloadSubject,
            arrayOf(settingsDetails?.downloadMyData?.email ?: downloadEmail),
            message
        )
    }

    private fun onDeleteMyDataClick() {
        showDeleteMyDataDialog()
    }

    private fun showDeleteMyDataDialog() {
        // The code is drawn from 1000 to 9999 inclusive, so it always has four digits. The
        // listener below captures this same value, so every retry in the same dialog is checked
        // against it.
        val x = (1000..9999).random()
        dialog = Dialog(this).apply {
            // ColorDrawable(0) is a fully transparent colour, which removes the window's default
            // background so only the inflated layout's own background shows.
            window?.setBackgroundDrawable(ColorDrawable(0))
            val dialogBinding =
                DialogDeleteDataBinding.inflate(this@PrivacySettingsActivity.layoutInflater)
            setContentView(dialogBinding.root)
            // The assignment replaces the shared dialog field, so the cancel and confirm handlers
            // act on the dialog opened most recently.
            dialogBinding.dialogDeleteDataRandomNumber.text = x.toString()
            dialogBinding.deleteDataCancelText.setOnClickListener { onDeleteMyDataDialogCancel() }
            dialogBinding.deleteDataConfirmText.setOnClickListener {
                onDeleteMyDataConfirm(
                    dialogBinding,
                    x
                )
            }
            show()
        }
    }

    private fun onDeleteMyDataDialogCancel() {
        dialog.dismiss()
    }

    private fun onDeleteMyDataConfirm(dialogBinding: DialogDeleteDataBinding, x: Int) {
        val userInput = dialogBinding.deleteDataNumberEditText.text.toString()
        // This is an exact string comparison. If the code is 4821, only "4821" matches, and input
        // such as " 4821" or "04821" fails.
        if (userInput == x.toString()) {
            // The request is only sent as an email. The dialog closes after the mail call, and the
            // counter is saved before the mail is composed.
            deleteRequested = true
            deleteLearnedWordsCount++
            PrivacyPrefs.deleteMyDataCount = deleteLearnedWordsCount
            val message =
                "${settingsDetails?.deleteMyData?.message ?: deleteMessage} ${buildDeviceDetails()}"
            privacyUtils.sendEmail(
                settingsDetails?.deleteMyData?.subject ?: deleteSubject,
                arrayOf(settingsDetails?.deleteMyData?.email ?: deleteEmail),
                message
            )
            dialog.dismiss()
        } else {
            Toast.makeText(
                this,
                getString(R.string.incorrect_number),
                Toast.LENGTH_SHORT
            ).show()
            // When the code is wrong, the dialog stays open and the field is tinted red, so the
            // user can try again without a new code.
            val stateList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.bobble_red))
            dialogBinding.deleteDataNumberEditText.backgroundTintList = stateList
        }
    }

    private fun showDeleteLearnedWordsDialog() {
        val x = (1000..9999).random()
        dialog = Dialog(this).apply {
            window?.setBackgroundDrawable(ColorDrawable(0))
            val dialogBinding =
                DialogDeleteLearnedWordsBinding.inflate(this@PrivacySettingsActivity.layoutInflater)
            setContentView(dialogBinding.root)
            dialogBinding.dialogDeleteLearnedWordsRandomNumber.text = x.toString()
            dialogBinding.deleteLearnedWordsCancelText.setOnClickListener { onDeleteLearnedWordsDialogCancel() }
            dialogBinding.deleteLearnedWordsConfirmText.setOnClickListener {
                onDeleteLearnedWordsConfirm(
                    dialogBinding,
                    x
                )
            }
            show()
        }
    }

    private fun onDeleteLearnedWordsDialogCancel() {
        dialog.dismiss()
    }

    private fun onDeleteLearnedWordsConfirm(
        dialogBinding: DialogDeleteLearnedWordsBinding,
        x: Int
    ) {
        val userInput = dialogBinding.deleteLearnedWordsNumberEditText.text.toString()
        if (userInput == x.toString()) {
            try {
                // The counter and flag change only after this call returns. Any exception skips
                // them, shows the error toast and still closes the dialog.
                KeyboardSwitcher.getInstance().brireRa.deleteLearnedWords()
                dataDeleted = true
                deleteDataCount++
                PrivacyPrefs.deleteMyLearnedWordsCount = deleteDataCount
                Toast.makeText(
                    this,
                    getString(R.string.successfully_deleted_data),
                    Toast.LENGTH_SHORT
                ).show()
                dialog.dismiss()
            } catch (e: Exception) {
                Toast.makeText(
                    this,
                    getString(R.string.some_error_occured),
                    Toast.LENGTH_SHORT
                ).show()
                dialog.dismiss()
            }
        } else {
            Toast.makeText(
                this,
                getString(R.string.incorrect_number),
                Toast.LENGTH_SHORT
            ).show()
            val stateList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.bobble_red))
            dialogBinding.deleteLearnedWordsNumberEditText.backgroundTintList = stateList
        }
    }

    /**
     * Every dismissal, whether from a button, the back key or an outside tap, passes through
     * onImproveKbDialogDismiss, which keeps the switch in step with the stored preference.
     */
    private fun showImproveKbDialog() {
        dialog = Dialog(this).apply {
            window?.setBackgroundDrawable(ColorDrawable(0))
            val dialogBinding =
                DialogImproveExperienceBinding.inflate(this@PrivacySettingsActivity.layoutInflater)
            setContentView(dialogBinding.root)
            dialogBinding.improveExperienceDialogCancelText.setOnClickListener { onImproveKbDialogConfirm() }
            dialogBinding.improveExperienceDialogOffText.setOnClickListener { onImproveKbDialogDecline() }
            setOnDismissListener { onImproveKbDialogDismiss(it) }
            show()
        }
    }

    /**
     * Re-checking the switch here does not write the preference. The dismiss listener then sets
     * the switch back to the stored value, so keeping the feature leaves both the preference and
     * analytics as they were.
     */
    private fun onImproveKbDialogConfirm() {
        if (!binding.improveExperienceSwitch.isChecked)
            binding.improveExperienceSwitch.isChecked = true
        dialog.dismiss()
    }

    private fun onImproveKbDialogDecline() {
        // Dialog delivers its dismiss listener through a posted message, so the listener runs
        // after the preference below has been set to false and reads that value.
        dialog.dismiss()
        binding.improveExperienceSwitch.isChecked = false
        PrivacyPrefs.isImproveUserExperienceEnabled = false
    }

    private fun onImproveKbDialogDismiss(it: DialogInterface?) {
        binding.improveExperienceSwitch.isChecked =
            PrivacyPrefs.isImproveUserExperienceEnabled
        // Analytics consent follows the switch's final state after every close of this dialog, so
        // declining disables it and keeping the feature re-applies the stored value.
        AnalyticsConsent.setAnalyticsEnabled(binding.improveExperienceSwitch.isChecked)
    }

    /**
     * This mirrors the improve-experience dialog: only the off button writes the preference, and
     * any other way of closing it restores the switch from PrivacyPrefs.
     */
    private fun showSafeModeDialog() {
        dialog = Dialog(this).apply {
            window?.setBackgroundDrawable(ColorDrawable(0))
            val dialogBinding =
                DialogSafeModeBinding.inflate(this@PrivacySettingsActivity.layoutInflater)
            setContentView(dialogBinding.root)
            dialogBinding.safeModeDialogCancelText.setOnClickListener { onSafeModeDialogConfirm() }
            dialogBinding.safeModeDialogOffText.setOnClickListener { onSafeModeDialogDecline() }
            setOnDismissListener { onSafeModeDialogDismiss(it) }
            show()
        }
    }

    private fun onSafeModeDialogDecline() {
        dialog.dismiss()
        binding.safeModeSwitch.isChecked = false
        PrivacyPrefs.isSafeModeEnabled = false
    }

    private fun onSafeModeDialogDismiss(it: DialogInterface?) {
        // Unlike the improve-experience dialog, no analytics call is made here. Only the switch is
        // brought back in line with the stored preference.
        binding.safeModeSwitch.isChecked = PrivacyPrefs.isSafeModeEnabled
    }

    private fun onSafeModeDialogConfirm() {
        if (!binding.safeModeSwitch.isChecked)
            binding.safeModeSwitch.isChecked = true
        dialog.dismiss()
    }

    private fun onWithdrawConsentClick() {
        showWithdrawConsentDialog()
    }

    private fun showWithdrawConsentDialog() {
        dialog = Dialog(this).apply {
            window?.setBackgroundDrawable(ColorDrawable(0))
            val dialogBinding =
                WithdrawalConsentDialogBinding.inflate(this@PrivacySettingsActivity.layoutInflater)
            setContentView(dialogBinding.root)
            // ScrollingMovementMethod lets a long description scroll inside its TextView instead
            // of being cut off by the dialog's size.
            dialogBinding.descriptionText.movementMethod = ScrollingMovementMethod()
            dialogBinding.cancelText.setOnClickListener { onWithdrawConsentCancel() }
            dialogBinding.withdrawText.setOnClickListener { onWithdrawConsentConfirm() }
            show()
        }
    }

    private fun onWithdrawConsentCancel() {
        dialog.dismiss()
    }

    /**
     * The counter is saved before AppUtils2.clearAppData() is called. This handler neither
     * dismisses the dialog nor logs anything itself.
     */
    private fun onWithdrawConsentConfirm() {
        withdrawClicked = true
        withdrawCount++
        PrivacyPrefs.withdrawalConsentCount = withdrawCount
        AppUtils2.clearAppData()
    }

    /**
     * The result is two blank lines, the heading, a blank line, then one line each for the
     * advertising ID and the device ID in "label : value" form, and each of those two lines ends
     * with a space before the newline.
     */
    private fun buildDeviceDetails(): String {
        val deviceDetails = StringBuilder()
        // The advertising ID is read from BobbleApp's preferences, and whatever value is stored is
        // appended as it is.
        val gaid = BobbleApp.getInstance().bobblePrefs.advertisingId().get()
        val deviceId = AppUtils.getDeviceId(this)
        deviceDetails.append("\n")
        deviceDetails.append("\n")
        deviceDetails.append(getString(R.string.privacy_my_details))
        deviceDetails.append("\n")
        deviceDetails.append("\n")
        deviceDetails.append("${getString(R.string.GAID)} : $gaid")
        deviceDetails.append(" \n")
        deviceDetails.append("${getString(R.string.device_id)} : $deviceId")
        deviceDetails.append(" \n")
        return deviceDetails.toString()
    }

    private fun onNavigationClick() {
        finish()
    }

    /**
     * The saved event is logged before super.onDestroy(), while binding still holds the final
     * switch states. The counters sent are the persisted running totals, and the flags cover only
     * this session.
     */
    override fun onDestroy() {
        privacyEvents.logPrivacySettingSaved(
            binding.safeModeSwitch.isChecked,
            binding.improveExperienceSwitch.isChecked,
            termsCount,
            privacyPolicyCount,
            deleteDataCount,
            downloadCount,
            deleteLearnedWordsCount,
            withdrawCount,
            termsClicked,
            privacyPolicyClicked,
            dataDeleted,
            dataDownloaded,
            deleteRequested,
            withdrawClicked
        )
        super.onDestroy()
    }
}
