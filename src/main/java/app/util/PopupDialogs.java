/*
 * Builds and shows the app's modal pop-ups: a full-screen star rating screen, report and feedback
 * forms, an update prompt, yes/no prompts, a share-target sheet, permission and privacy notices, a
 * head picker sheet and a vibration-length picker. Each public method creates or inflates its own
 * dialog, wires click, key, cancel and dismiss listeners that capture the local views, shows it,
 * and often logs an analytics event afterwards. The rate dialog keeps its per-dialog state in
 * one-element arrays so its lambdas can change it, and hands the work to the private helpers at
 * the bottom. The feedback-style forms all build the same string map of device and app fields and
 * pass it to MarathiKeyboardApi.sendFeedback. Callers learn the outcome through LoadListener
 * (onLoadStart for the positive choice, onLoadEnd for the negative one), CancelableListener or
 * ChooseHeadViewListener.
 */
package app.util;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.CustomButton;
import com.quadarix.bobbleapp.custom.CustomEditText;
import com.quadarix.bobbleapp.custom.CustomTextView;
import com.quadarix.bobbleapp.model.Feedback;
import com.quadarix.bobblesdk.core.interfaces.head.ChooseHeadView;
import com.quadarix.bobblesdk.core.model.BobbleHead;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.bobblesdk.headcreation.custom.ChooseHeadViewImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.FeedbackAdapter;
import app.adapter.ShareTargetAdapter;
import app.analytics.AnalyticsLogger;
import app.analytics.events.AnalyticsEvents;
import app.analytics.events.SettingsAnalytics;
import app.callbacks.CancelableListener;
import app.callbacks.LoadListener;
import app.errors.MarathiKeyboardApi;
import app.language.LanguageLayoutUtils;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.DeviceInfoPrefs;
import analytics2.SessionUtils;
import analytics4.SettingEvents;

/**
 * Factory utility class containing the app's dialog-building methods.
 */
public final class PopupDialogs {

    /**
     * Log tag passed to AppUtils2.logError when the privacy-policy image fails to load in
     * showPrivacyPolicyDialog.
     */
    public static final String tag = "f0";

    // ── Rate dialogs ──────────────────────────────────────────────────────────

    public static Dialog showRateDialog(Context context, String eventLocation, BobbleHead bobbleHead) {
        // Shows a full-screen rating screen with the user's head image on top. Moving the rating
        // bar decides, through onRatingChanged, whether the store button or the free-text form is
        // visible, and the two buttons then go to goToPlaystoreRating or submitRatingFeedback.
        AppSettings prefs = BobbleApp.getInstance().getPrefs();
        // One-element arrays let the lambdas below read and change these values after this method
        // has returned. starRating holds the latest rating, and feedbackSent is true only while
        // the latest rating is five stars.
        final float[] starRating = {0.0f};

        View rateView = LayoutInflater.from(context).inflate(R.layout.popup_rate, null);
        SimpleDraweeView headImage = (SimpleDraweeView) rateView.findViewById(R.id.head);
        CustomButton rateButton = (CustomButton) rateView.findViewById(R.id.rateButton);
        RatingBar ratingBar = (RatingBar) rateView.findViewById(R.id.ratingBar);
        CustomTextView rateText = (CustomTextView) rateView.findViewById(R.id.textView);
        CustomEditText dialogTextReport = (CustomEditText) rateView.findViewById(R.id.feedback);
        CustomButton dialogButtonSend = (CustomButton) rateView.findViewById(R.id.send);
        ImageButton cancelButton = (ImageButton) rateView.findViewById(marathi.keyboard.marathi.stickers.app.R.id.cancel);
        final boolean[] feedbackSent = {false};

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.getWindow().setLayout(-1, -1);
        // requestWindowFeature(1) removes the title bar. It has to run before setContentView,
        // because the platform refuses window features once content has been added.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#191919")));
        dialog.setContentView(rateView);

        // The head's height is 325 pixels scaled by display height over 1624, and its width keeps
        // the head's aspect ratio. With a display 3248 pixels tall, height = 325 * 3248 / 1624 =
        // 650; a 400 by 500 head then gets width 0.8 * 650 = 520. The height term uses integer
        // division, so it rounds down before the ratio is applied.
        int baseHeight = 325;
        int displayHeight = context.getResources().getDisplayMetrics().heightPixels;
        int displayWidth = (int) ((bobbleHead.getWidth() * 1.0f / bobbleHead.getHeight()) * ((baseHeight * displayHeight) / 1624));
        int height = (baseHeight * displayHeight) / 1624;
        android.widget.RelativeLayout.LayoutParams headDrawerSpecs = new android.widget.RelativeLayout.LayoutParams(displayWidth, height);
        // Rule 14 with value -1 is RelativeLayout's centre-horizontal rule set to true, so the
        // head is centred across the screen.
        headDrawerSpecs.addRule(14, -1);
        headImage.setLayoutParams(headDrawerSpecs);
        headImage.bringToFront();
        // If the head has no path, new File throws NullPointerException before the shown time is
        // stored. The catch then leaves both the image and the rate-shown timestamp unset while
        // the dialog still opens.
        try {
            Uri uri = Uri.fromFile(new File(bobbleHead.getHeadPath()));
            prefs.getRateShownTimePref().set(new Date().getTime());
            headImage.setImageURI(uri);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The close button dismisses without cancelling, so the cancel listener does not run; the
        // back key goes through onBackKey, which cancels.
        cancelButton.setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.setOnKeyListener((dialogInterface, i, keyEvent) -> onBackKey(dialog, dialogInterface, i, keyEvent));
        dialog.setOnCancelListener(dialogInterface -> onDialogCancel(dialogInterface));
        Dialog finalDialog = dialog;
        AppSettings finalPrefs = prefs;
        // Every change of the bar re-runs onRatingChanged, which flips between the store button
        // and the feedback form and saves the rating in prefs.
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> onRatingChanged(rateButton, prefs, starRating, feedbackSent, dialogTextReport, dialogButtonSend, rateText, context, ratingBar1, rating, fromUser));
        Dialog finalDialog2 = dialog;
        // The rate button opens the store only when feedbackSent is true, that is after a
        // five-star rating; otherwise it just closes the dialog.
        rateButton.setOnClickListener(v -> goToPlaystoreRating(feedbackSent, context, finalDialog2, starRating, v));
        Dialog finalDialog1 = dialog;
        // Send checks the text and, if it is not empty, submits it together with the current star
        // rating.
        dialogButtonSend.setOnClickListener(v -> submitRatingFeedback(dialogTextReport, finalPrefs, context, starRating, finalDialog1, v));
        finalDialog.show();
        // The label is "rating_given" followed by the stored rating, for example "rating_given4".
        // It is logged right after show, before the user touches the bar, so it carries whatever
        // an earlier dialog saved.
        AnalyticsLogger.getInstance().logEvent("Home screen", "Rate Dialog Shown", "rating_given" + String.valueOf(finalPrefs.getUserRatingPref().get()), eventLocation, System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
        return finalDialog;
    }

    // ── Report dialog ─────────────────────────────────────────────────────────

    public static AlertDialog.Builder buildReportDialog(Context context, Long id) {
        // Builds and shows an AlertDialog whose single edit text becomes a feedback message of
        // type "reportStory". The caller receives the builder rather than the dialog, so calling
        // show on it again would open a second dialog.
        View dialogTextReport = LayoutInflater.from(context).inflate(R.layout.dialog_global_edittext, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.report);
        builder.setMessage(R.string.report_details);
        AppSettings prefs = BobbleApp.getInstance().getPrefs();
        builder.setView(dialogTextReport);
        EditText reportMessageEdittext = (EditText) dialogTextReport.findViewById(R.id.edittext);

        // Button labels are upper-cased with the device's default locale.
        builder.setPositiveButton(context.getString(R.string.send_l).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Text that is empty or made only of underscores and spaces, such as "_ _", is
                // refused with a toast and nothing is sent; text such as "bad joke" goes on to the
                // network check.
                if (reportMessageEdittext.getText().toString().isEmpty() || reportMessageEdittext.getText().toString().length() <= 0 || reportMessageEdittext.getText().toString().matches("[_ ]+")) {
                    if (reportMessageEdittext.getText().toString().length() == 0 || reportMessageEdittext.getText().toString().matches("[_ ]+")) {
                        Toast.makeText(context, context.getString(R.string.empty_feedback), Toast.LENGTH_LONG).show();
                        return;
                    }
                    return;
                }
                // Offline, only a toast is shown; the message is neither sent nor kept for later.
                if (NetworkDataUtils.isNetworkConnected(context)) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    // The same device and app keys are used by every feedback form here; the type
                    // entry marks this one as a report, while buildFeedbackDialog leaves it out.
                    hashMap.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
                    hashMap.put("appVersion", String.valueOf(prefs.getAppVersionPref().get()));
                    hashMap.put("sdkVersion", Build.VERSION.RELEASE);
                    hashMap.put("email", AppUtils.getGoogleAccountName(context));
                    hashMap.put("message", reportMessageEdittext.getText().toString());
                    hashMap.put("type", "reportStory");
                    // The full report text is also sent to analytics as the event's fourth
                    // argument.
                    AnalyticsLogger.getInstance().logEvent("Feed screen", "Report comic text", "report_comic_text", reportMessageEdittext.getText().toString(), System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
                    MarathiKeyboardApi.sendFeedback(context, hashMap, null);
                    dialog.cancel();
                    Toast.makeText(context, context.getString(R.string.feedback_sent), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel_l).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
        return builder;
    }

    // ── Forcible update dialog ────────────────────────────────────────────────

    public static Dialog showForceUpdateDialog(Context context, boolean isForceUpdate) {
        if (context == null) {
            return null;
        }
        // Returns null for a null context, so callers must check the result. Both buttons and the
        // back key cancel the dialog, and only the positive button opens the store link.
        // isForceUpdate changes only which analytics names are logged; the dialog behaves the same
        // in both modes.
        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.popup_dialog_positive_negative, null);
        TextView headText = (TextView) dialogView.findViewById(R.id.headText);
        TextView negativeText = (TextView) dialogView.findViewById(R.id.negativeText);
        TextView positiveText = (TextView) dialogView.findViewById(R.id.positiveText);
        headText.setText(context.getResources().getString(R.string.update_app));
        negativeText.setText(context.getResources().getString(R.string.remind_me_later));
        positiveText.setText(context.getResources().getString(R.string.update));
        Dialog dialog = new Dialog(context);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(2005);
        }
        dialog.requestWindowFeature(1);
        dialog.setContentView(dialogView);
        // Returning true after the back release consumes it, so the framework's own back handling
        // does not act on the dialog a second time.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only back on release is handled. Every other key, including back's down event,
                // is passed on by returning false.
                if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                dialog.cancel();
                if (isForceUpdate) {
                    AnalyticsLogger.getInstance().logEvent("Home screen", "Skip force update", "skip_force_update", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    return true;
                }
                AnalyticsLogger.getInstance().logEvent("Home screen", "skip update", "skip_update", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                return true;
            }
        });
        negativeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                if (isForceUpdate) {
                    AnalyticsLogger.getInstance().logEvent("Home screen", "Update force update", "update_force_update", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                } else {
                    AnalyticsLogger.getInstance().logEvent("Home screen", "Update update", "update_update", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                }
            }
        });
        positiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store address is read from prefs at click time, so a value updated while the
                // dialog is open is the one used.
                Uri playStoreUri = Uri.parse(appSettings.getPlaystoreUrlPref().get());
                Intent intent = new Intent("android.intent.action.VIEW", playStoreUri);
                // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dialog.cancel();
                if (isForceUpdate) {
                    AnalyticsLogger.getInstance().logEvent("Home screen", "Skip force update", "skip_force_update", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                } else {
                    AnalyticsLogger.getInstance().logEvent("Home screen", "skip update", "skip_update", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                }
            }
        });
        Dialog finalDialog = dialog;
        finalDialog.show();
        // The shown event is logged only after show returns.
        AnalyticsLogger.getInstance().logEvent("Home screen", "Force update popup shown", "force_update_popup_shown", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        return dialog;
    }

    // ── Confirm (yes/no) dialog ───────────────────────────────────────────────

    public static void showConfirmDialog(LoadListener listener, Context context, String title, String message, String positiveText, String negativeText) {
        // The positive button dismisses and then calls onLoadStart; the negative one dismisses and
        // then calls onLoadEnd. The builder stays cancelable and no cancel listener is set, so
        // closing by back or by an outside tap calls neither method.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                listener.onLoadStart();
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                listener.onLoadEnd();
            }
        });
        AlertDialog alertDialog = builder.create();
        // getButton returns the buttons only once the dialog has created them, so their colours
        // are set in the show listener; -1 and -2 are the positive and negative buttons.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                alertDialog.getButton(-1).setTextColor(context.getResources().getColor(R.color.content_cta));
                alertDialog.getButton(-2).setTextColor(context.getResources().getColor(R.color.content_cta));
            }
        });
        // Any exception from show is printed and dropped, and the listener then hears nothing.
        try {
            alertDialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // ── Simple yes/no alert dialog ────────────────────────────────────────────

    public static void showAlertDialog(LoadListener listener, Context context, String title, String message, String positiveText, String negativeText) {
        // Same button contract as showConfirmDialog, but the dialog cannot be cancelled, so back
        // and outside taps do not close it and the user must pick one of the two buttons. The
        // buttons keep the theme's default colours.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                listener.onLoadStart();
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                listener.onLoadEnd();
            }
        });
        try {
            builder.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // ── Share chooser (text) dialog ───────────────────────────────────────────

    public static Dialog showShareChooserDialog(Context context, String eventLocation) {
        // While feedbackSent is false, every dismissal, whatever caused it, logs an invite event
        // with share type "sticker" through the dismiss listener below.
        final boolean[] feedbackSent = {false};
        final Dialog dialog = new Dialog(context);
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        try {
            // A failure to drop the title is printed and the sheet is still built.
            dialog.requestWindowFeature(1);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The window attributes first get centre gravity, and the later setGravity call replaces
        // it with bottom gravity, so the list appears as a bottom sheet with the slide-up
        // animation.
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        attrs.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(attrs);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationBottom;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.popup_chooser);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.textView1)).setText(R.string.invite_via);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        ((ImageButton) dialog.findViewById(marathi.keyboard.marathi.stickers.app.R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingEvents.INSTANCE.logInviteFriends(eventLocation, SessionUtils.INSTANCE.ensureSessionId(), true, false, "", "", "", AppUtils2.getShareTitle(), LanguageLayoutUtils.getCurrentLanguageCode());
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!feedbackSent[0]) {
                    SettingEvents.INSTANCE.logInviteFriends(eventLocation, SessionUtils.INSTANCE.ensureSessionId(), true, false, "", "sticker", "", AppUtils2.getShareTitle(), LanguageLayoutUtils.getCurrentLanguageCode());
                }
            }
        });
        // The adapter supplies the share targets; each row's item carries the ActivityInfo used to
        // build the target component.
        final ShareTargetAdapter shareTargetAdapter = new ShareTargetAdapter(context, false);
        listView.setAdapter(shareTargetAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                ActivityInfo activityInfo = shareTargetAdapter.getItem(i).activityInfo;
                ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // matches needs the whole package name to fit the pattern, where each dot matches
                // any character. Bluetooth targets get a toast and no intent.
                if (componentName.getPackageName().matches("com.android.bluetooth")) {
                    Toast.makeText(context, "Can't share on bluetooth", Toast.LENGTH_SHORT).show();
                } else {
                    // shareToApp checks for bluetooth again on its own. The dialog is dismissed
                    // whether or not a share was started.
                    PopupDialogs.shareToApp(componentName, prefs, eventLocation);
                }
                dialog.dismiss();
            }
        });
        try {
            dialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return dialog;
    }

    // ── Permission dialog ─────────────────────────────────────────────────────

    public static Dialog showPermissionDialog(Context context, LoadListener contactPermissionCallback) {
        // Shows a contact and location permission notice that cannot be cancelled. Neither button
        // dismisses it, so the caller must close the returned dialog from its LoadListener:
        // onLoadStart for continue, onLoadEnd for deny.
        final Dialog dialog = new Dialog(context);
        try {
            dialog.requestWindowFeature(1);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        attrs.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(attrs);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationBottom;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_permission_popup);
        dialog.setCancelable(false);
        // The welcome text keeps its space in the layout.
        dialog.findViewById(R.id.welcomeTextView).setVisibility(View.INVISIBLE);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.backgroundImageView);
        // The background image is loaded only while AppUtils2.isContextAlive accepts the context.
        if (AppUtils2.isContextAlive(context)) {
            Glide.with(context).load(R.drawable.location_permission_background).into(imageView);
        }
        ((TextView) dialog.findViewById(R.id.continueTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactPermissionCallback.onLoadStart();
            }
        });
        ((TextView) dialog.findViewById(R.id.denyTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactPermissionCallback.onLoadEnd();
            }
        });
        TextView descriptionText = (TextView) dialog.findViewById(R.id.contactDescription);
        descriptionText.setClickable(true);
        // LinkMovementMethod makes the links inside the HTML description respond to taps.
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        String descriptionHtml = "";
        // The description is read through a locale-adjusted context so it comes from the Marathi
        // resources; when applyMarathiLocale returns null, descriptionHtml keeps its initial
        // value.
        Context marathiContext = MarathiLocale.applyMarathiLocale(context);
        if (marathiContext != null) {
            descriptionHtml = marathiContext.getString(R.string.to_suggest_relevant_friends_amp_content);
        }
        // API 24+ takes a flags argument (compact mode here). Older releases only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            descriptionText.setText(Html.fromHtml(descriptionHtml, Html.FROM_HTML_MODE_COMPACT));
        } else {
            descriptionText.setText(Html.fromHtml(descriptionHtml));
        }
        try {
            dialog.show();
            // The popup-viewed event is logged only when show returns normally, so a failed show
            // records no view.
            SettingsAnalytics.INSTANCE.logPopupViewed(AnalyticsEvents.ScreenName.app_home.name(), SessionUtils.INSTANCE.ensureSessionId(), "permission", "contact_location", AnalyticsEvents.ThemeSource.bobble.name(), null, context.getResources().getConfiguration().locale.getLanguage(), "popup");
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return dialog;
    }

    // ── Privacy policy dialog ─────────────────────────────────────────────────

    public static Dialog showPrivacyPolicyDialog(Context context, LoadListener listener) {
        // Shows a privacy-policy notice that cannot be cancelled. Accept dismisses first, records
        // acceptance and then calls onLoadStart. Deny logs the refusal, records it, calls
        // onLoadEnd, and dismisses only for a prebundled app; otherwise the dialog stays open
        // until the caller closes it.
        final Dialog dialog = new Dialog(context);
        try {
            dialog.requestWindowFeature(1);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        attrs.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(attrs);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.welcome_promote_background);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationBottom;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.privacy_policy_popup);
        dialog.setCancelable(false);
        TextView textView = (TextView) dialog.findViewById(R.id.denyButton);
        TextView textView2 = (TextView) dialog.findViewById(R.id.acceptButton);
        // If either button is missing from the layout, neither gets a listener, and because
        // cancelling is off the dialog can then be closed only through the returned reference.
        if (!(textView == null || textView2 == null)) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils2.logPrivacyDenial("Application Privacy Policy Popup", null);
                    AppUtils2.recordPrivacyAccepted(null, false);
                    listener.onLoadEnd();
                    if (AppPrefs.getInstance().isAppPrebundled()) {
                        dialog.dismiss();
                    }
                }
            });
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    AppUtils2.recordPrivacyAccepted(null, true);
                    listener.onLoadStart();
                }
            });
        }
        AppCompatImageView appCompatImageView = (AppCompatImageView) dialog.findViewById(R.id.promote_image);
        if (AppUtils2.isContextAlive(context)) {
            // WebpDrawableTransformation applies the same CenterCrop to WebP drawables as to
            // ordinary bitmaps; any load error is logged under tag instead of thrown.
            try {
                ((RequestBuilder) Glide.with(context).load(R.drawable.bobble_privacy_policy).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CenterCrop()))).into(appCompatImageView);
            } catch (Exception e3) {
                AppUtils2.logError(tag, e3);
            }
        }
        try {
            // The popup counter and the last-shown time are updated before show, so if show throws
            // the count has already risen, for example from 2 to 3.
            BobbleApp.getInstance().getPrefs().getPopupCountPref().set(Integer.valueOf(BobbleApp.getInstance().getPrefs().getPopupCountPref().get().intValue() + 1));
            BobbleApp.getInstance().getPrefs().getLastPopupShownPref().set(System.currentTimeMillis());
            dialog.show();
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        return dialog;
    }

    // ── Choose-head dialog ────────────────────────────────────────────────────

    public static void showChooseHeadDialog(Context context, String eventScreen, int eventSource, ChooseHeadView.ChooseHeadViewListener chooseHeadViewListener) {
        // Shows a bottom sheet whose content is a ChooseHeadViewImpl built in code on a context
        // restyled with ChooseHeadViewAppStyle, not an inflated layout.
        final Dialog dialog = new Dialog(context);
        try {
            dialog.requestWindowFeature(1);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationBottom;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);
        Context modify = new ContextUtils.Modifier(context).updateTheme(R.style.ChooseHeadViewAppStyle).modify();
        ChooseHeadView chooseHeadView = new ChooseHeadViewImpl(modify, (AttributeSet) null);
        chooseHeadView.updateEventParams(false, eventSource, eventScreen);
        // The wrapper's closeChooseHeadUi dismisses and then forwards to the caller;
        // openCameraView closes first and then forwards the camera request. Since the dismiss
        // listener also forwards closeChooseHeadUi, one close can reach the caller twice, so the
        // caller's handler has to tolerate repeats.
        chooseHeadView.setChooseHeadInterface(new ChooseHeadView.ChooseHeadViewListener() {
            @Override
            public void closeChooseHeadUi() {
                try {
                    dialog.dismiss();
                } catch (Exception e2) {
                    DebugLog.printStackTrace(e2);
                }
                chooseHeadViewListener.closeChooseHeadUi();
            }

            @Override
            public void openCameraView() {
                closeChooseHeadUi();
                chooseHeadViewListener.openCameraView();
            }
        });
        // Dismissals from back or an outside tap reach the caller only through this listener.
        dialog.setOnDismissListener(dialogInterface -> onChooseHeadDismiss(chooseHeadViewListener, dialogInterface));
        dialog.setContentView(chooseHeadView);
        // Full width and wrap-content height, so the sheet is only as tall as the picker needs.
        dialog.getWindow().setLayout(-1, -2);
        dialog.setCancelable(true);
        try {
            dialog.show();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    // ── Custom vibration dialog ───────────────────────────────────────────────

    public static void showCustomVibrationDialog(Context context, final CancelableListener listener) {
        // Shows a bottom sheet with a seek bar for vibration length. Progress 0 to 99 stands for 1
        // to 100 ms, and the listener gets the chosen milliseconds on Done, or onCancel when the
        // sheet is cancelled.
        final Dialog dialog = new Dialog(context);
        try {
            dialog.requestWindowFeature(1);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationBottom;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.popup_custom_vibration);
        dialog.getWindow().setLayout(-1, ViewUtils.dpToPx(120, context));
        dialog.setCancelable(true);
        final TextView textView = (TextView) dialog.findViewById(R.id.doneTextView);
        final TextView textView2 = (TextView) dialog.findViewById(R.id.durationTextView);
        final AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) dialog.findViewById(R.id.durationSeekBar);
        appCompatSeekBar.setMax(99);
        // The stored duration minus one becomes the start progress, and values outside 0 to 99
        // fall back to 0. A stored 40 gives progress 39 and the label "40 ms"; a stored 0 or 150
        // starts at "1 ms".
        int i = KeyboardPrefs.getInt("customVibrationDuration") - 1;
        if (i < 0 || i > 99) {
            i = 0;
        }
        appCompatSeekBar.setProgress(i);
        textView2.setText(String.valueOf(i + 1) + " ms");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done reports progress plus one, so progress 39 reports 40 ms. It then dismisses,
                // which does not run the cancel listener, so onCancel fires only for back or
                // outside taps.
                int progress = appCompatSeekBar.getProgress();
                CancelableListener cancelableListener = listener;
                if (cancelableListener != null) {
                    cancelableListener.onItemSelected(progress + 1);
                }
                dialog.dismiss();
            }
        });
        appCompatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // The label follows the bar while it moves, always one above the raw progress.
                textView2.setText(String.valueOf(seekBar.getProgress() + 1) + " ms");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // When the finger lifts, the device vibrates once for the chosen length as a
                // preview; any failure to get or use the vibrator is printed and ignored.
                try {
                    ((Vibrator) context.getSystemService("vibrator")).vibrate((long) (seekBar.getProgress() + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                CancelableListener cancelableListener = listener;
                if (cancelableListener != null) {
                    cancelableListener.onCancel();
                }
            }
        });
        try {
            dialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // ── Feedback dialogs ──────────────────────────────────────────────────────

    public static AlertDialog.Builder buildFeedbackDialog(Context context) {
        // Builds and shows a plain feedback form with the same empty and underscore-or-space check
        // as the report dialog. The sent map has no type entry, and the success toast names the
        // account from AppUtils.getGoogleAccountName. As with the report dialog, the builder is
        // returned instead of the shown dialog.
        View dialogTextReport = LayoutInflater.from(context).inflate(R.layout.dialog_global_edittext, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.enter_your_feedback);
        AppSettings prefs = BobbleApp.getInstance().getPrefs();
        builder.setView(dialogTextReport);
        EditText reportMessageEdittext = (EditText) dialogTextReport.findViewById(R.id.edittext);

        builder.setPositiveButton(context.getString(R.string.send_l), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (reportMessageEdittext.getText().toString().isEmpty() || reportMessageEdittext.getText().toString().length() <= 0 || reportMessageEdittext.getText().toString().matches("[_ ]+")) {
                    if (reportMessageEdittext.getText().toString().length() == 0 || reportMessageEdittext.getText().toString().matches("[_ ]+")) {
                        Toast.makeText(context, context.getString(R.string.empty_feedback), Toast.LENGTH_LONG).show();
                        return;
                    }
                    return;
                }
                // A successful send returns early; falling through means the device is offline and
                // only the toast is shown.
                if (NetworkDataUtils.isNetworkConnected(context)) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
                    hashMap.put("appVersion", String.valueOf(prefs.getAppVersionPref().get()));
                    hashMap.put("sdkVersion", Build.VERSION.RELEASE);
                    hashMap.put("email", AppUtils.getGoogleAccountName(context));
                    hashMap.put("message", reportMessageEdittext.getText().toString());
                    MarathiKeyboardApi.sendFeedback(context, hashMap, null);
                    dialog.cancel();
                    Toast.makeText(context, context.getString(R.string.feedback_with_email1) + " " + AppUtils.getGoogleAccountName(context) + " " + context.getString(R.string.feedback_with_email2), Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel_l), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
        return builder;
    }

    public static AlertDialog showKeyboardFeedbackDialog(Context context, String eventLocation) {
        AlertDialog.Builder builder;
        final FeedbackAdapter feedbackAdapter;
        AlertDialog alertDialog;
        final boolean[] feedbackSent = {false};
        // Shows a keyboard feedback form that combines optional selectable options, read from
        // prefs, with free text. The send button goes to submitKeyboardFeedback, and every
        // dismissal logs what was selected and typed.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_global_edittext_for_keyboard, null);
        builder = new AlertDialog.Builder(context);
        AppSettings prefs = BobbleApp.getInstance().getPrefs();
        builder.setView(dialogView);
        final EditText editText = (EditText) dialogView.findViewById(R.id.edittext);
        Button button = (Button) dialogView.findViewById(R.id.sendFeedbackButton);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.hideDialog);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.feedbackRecyclerView);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context, 1, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        ArrayList<Feedback> feedbackOptions = new ArrayList<>();
        // The stored JSON must be an object whose "feedbackOptions" array holds objects with an
        // int "optionId" and a string "optionText"; each becomes an unselected Feedback.
        String feedbackOptionsJson = prefs.getFeedbackOptionsPref().get();
        // A parse error stops the loop but keeps what was already added: with three entries where
        // the second lacks "optionText", only the first option is shown.
        try {
            JSONArray optionsJson = new JSONObject(feedbackOptionsJson).getJSONArray("feedbackOptions");
            if (optionsJson != null) {
                for (int i = 0; i < optionsJson.length(); i++) {
                    JSONObject optionJson = optionsJson.getJSONObject(i);
                    feedbackOptions.add(new Feedback(false, optionJson.getInt("optionId"), optionJson.getString("optionText")));
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // No options hides the list. One or two options get a fixed 100 dp height.
        if (feedbackOptions.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (feedbackOptions.size() < 3) {
                // The cast assumes the list's parent is a RelativeLayout. Lists of three or more
                // options keep the height given in the layout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                layoutParams.height = ViewUtils.dpToPx(100, context);
                recyclerView.setLayoutParams(layoutParams);
            }
        }
        feedbackAdapter = new FeedbackAdapter(context, feedbackOptions);
        recyclerView.setAdapter(feedbackAdapter);
        // The dialog is created before the listeners are wired so that they can capture
        // alertDialog.
        alertDialog = builder.create();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set on every tap, even when submitKeyboardFeedback refuses the
                // input, so the dismiss event then reports feedback as sent.
                feedbackSent[0] = true;
                PopupDialogs.submitKeyboardFeedback(alertDialog, feedbackAdapter, editText, context, prefs, eventLocation);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                AnalyticsLogger.getInstance().logEvent("Home screen", "Keyboard feedback popup", "keyboard_feedback_popup_crossed", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.getInstance().logEvent("Home screen", "Keyboard feedback popup", "keyboard_feedback_popup_tapped_on_text_box", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            }
        });
        // Runs on every way of closing, including after a successful send, and reads the adapter's
        // selection and the text at that moment.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                SettingEvents.INSTANCE.logFeedbackClicked(SessionUtils.INSTANCE.ensureSessionId(), feedbackAdapter.selectedMessages(), editText.getText().toString(), feedbackSent[0], LanguageLayoutUtils.getCurrentLanguageCode());
            }
        });
        alertDialog.show();
        AnalyticsLogger.getInstance().logEvent("Home screen", "Keyboard feedback popup", "keyboard_feedback_popup_displayed", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        return alertDialog;
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    /** No-op cancel listener — used as setOnCancelListener target in showRateDialog. */
    private static void onDialogCancel(DialogInterface dialogInterface) {}

    /** Default "dismiss on click" for the close button in the rate dialog. */
    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Reacts only to the back key's release. Cancelling runs the rate dialog's no-op cancel
     * listener, and returning true consumes the event.
     */
    private static boolean onBackKey(Dialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        dialog.cancel();
        return true;
    }

    private static void onRatingChanged(CustomButton rateButton, AppSettings prefs, float[] starRating, boolean[] feedbackSent, CustomEditText dialogTextReport, CustomButton dialogButtonSend, CustomTextView rateText, Context context, RatingBar ratingBar, float rating, boolean fromUser) {
        // The button is shown first and then hidden again below for ratings under five. Any
        // change, by the user or not, marks a rating as given in prefs.
        rateButton.setVisibility(View.VISIBLE);
        prefs.getRatingGivenPref().set(Boolean.TRUE);
        starRating[0] = rating;
        // Five stars shows the store button and the thank-you text and hides the form; anything
        // lower, such as 3.5, hides the store button and shows the feedback form.
        if (rating >= 5.0f) {
            feedbackSent[0] = true;
            rateButton.setVisibility(View.VISIBLE);
            dialogTextReport.setVisibility(View.GONE);
            dialogButtonSend.setVisibility(View.GONE);
            rateText.setVisibility(View.VISIBLE);
            rateText.setText(context.getResources().getString(R.string.you_are_a_sweetheart));
        } else {
            dialogTextReport.setVisibility(View.VISIBLE);
            dialogButtonSend.setVisibility(View.VISIBLE);
            rateButton.setVisibility(View.GONE);
            feedbackSent[0] = false;
            rateText.setVisibility(View.VISIBLE);
            rateText.setText(context.getResources().getString(R.string.rate_dialogue_message));
        }
        // The stored rating is truncated to an int, so 3.5 stars saves 3, while the analytics
        // label keeps "3.5".
        prefs.getUserRatingPref().set((int) rating);
        AnalyticsLogger.getInstance().logEvent("Home screen", "Rate Given By User", "rate_given_by_user", String.valueOf(rating), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
    }

    private static void goToPlaystoreRating(boolean[] feedbackSent, Context context, Dialog dialog, float[] starRating, View view) {
        // The store page is opened only after a five-star rating. The link is fixed here rather
        // than read from prefs, and the start flag is needed because context may not be an
        // activity.
        if (feedbackSent[0]) {
            Uri playStoreUri = Uri.parse("https://play.google.com/store/apps/details?id=marathi.keyboard.marathi.stickers.app");
            Intent intent = new Intent("android.intent.action.VIEW", playStoreUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            dialog.cancel();
            AnalyticsLogger.getInstance().logEvent("Home screen", "Going To Playstore To Rate", "going_to_playstore_to_rate", String.valueOf(starRating[0]), System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
            return;
        }
        dialog.cancel();
    }

    private static void submitRatingFeedback(CustomEditText dialogTextReport, AppSettings prefs, Context context, float[] starRating, Dialog dialog, View view) {
        // Only empty text is refused here; unlike the other forms, text made only of underscores
        // and spaces is sent.
        if (dialogTextReport.getText().toString().isEmpty() || dialogTextReport.getText().toString().length() <= 0) {
            if (dialogTextReport.getText().toString().length() == 0) {
                Toast.makeText(context, context.getResources().getString(R.string.empty_feedback), Toast.LENGTH_LONG).show();
                return;
            }
            return;
        }
        // There is no network check, so the map is handed to sendFeedback even offline. The rating
        // goes in as a string, so 3.5 stars becomes "3.5".
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        hashMap.put("appVersion", String.valueOf(prefs.getAppVersionPref().get()));
        hashMap.put("sdkVersion", Build.VERSION.RELEASE);
        hashMap.put("email", AppUtils.getGoogleAccountName(context));
        hashMap.put("message", dialogTextReport.getText().toString());
        hashMap.put("type", "rating");
        hashMap.put("rating", String.valueOf(starRating[0]));
        MarathiKeyboardApi.sendFeedback(context, hashMap, null);
        dialog.cancel();
        Toast.makeText(context, context.getResources().getString(R.string.feedback_sent), Toast.LENGTH_LONG).show();
    }

    private static void submitKeyboardFeedback(AlertDialog alertDialog, FeedbackAdapter feedbackAdapter, EditText editText, Context context, AppSettings prefs, String eventLocation) {
        // Input is valid when at least one option is selected or the text is not empty and not
        // only underscores and spaces. With one option picked and no text, the message is sent
        // with an empty message field.
        JSONArray selectedOptionIdsJson = feedbackAdapter.selectedOptionIdsJson();
        String feedbackText = editText.getText().toString();
        // A null JSON array from the adapter counts as no selection.
        boolean hasSelectedOptions = selectedOptionIdsJson != null && selectedOptionIdsJson.length() > 0;
        if (hasSelectedOptions || (!TextUtils.isEmpty(feedbackText) && !feedbackText.matches("[_ ]+"))) {
            if (NetworkDataUtils.isNetworkConnected(context)) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
                hashMap.put("appVersion", String.valueOf(prefs.getAppVersionPref().get()));
                hashMap.put("sdkVersion", Build.VERSION.RELEASE);
                hashMap.put("email", AppUtils.getGoogleAccountName(context));
                hashMap.put("message", feedbackText);
                hashMap.put("type", eventLocation);
                if (hasSelectedOptions) {
                    hashMap.put("selectedFeedbackOptions", selectedOptionIdsJson.toString());
                }
                MarathiKeyboardApi.sendFeedback(context, hashMap, null);
                // Only a successful send closes the dialog; offline, it stays open so the user can
                // try again.
                alertDialog.cancel();
                // The second analytics field holds the selected option texts as JSON only when
                // options were picked.
                AnalyticsLogger.getInstance().logEvent("Home screen", "Keyboard feedback submitted", hasSelectedOptions ? feedbackAdapter.selectedMessagesJson().toString() : "", feedbackText, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                Toast.makeText(context, context.getString(R.string.feedback_with_email1) + " " + AppUtils.getGoogleAccountName(context) + " " + context.getString(R.string.feedback_with_email2), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
            }
            // Valid input always marks feedback as sent in prefs, even when the device was offline
            // and nothing was sent.
            prefs.getFeedbackSentPref().set(Boolean.TRUE);
            return;
        }
        // Reaching this point means no option is selected and the text is empty or only
        // underscores and spaces, so the toast always appears.
        if (editText.getText().toString().length() == 0 || editText.getText().toString().matches("[_ ]+")) {
            Toast.makeText(context, context.getString(R.string.empty_feedback), Toast.LENGTH_LONG).show();
        }
    }

    private static void shareToApp(ComponentName resolvedActivity, AppSettings prefs, String eventLocation) {
        // Starts the share with the application context, so it does not depend on the chooser
        // dialog's context; that is why the new-task flag is set below.
        Context applicationContext = BobbleApp.getInstance().getApplicationContext();
        if (resolvedActivity.getPackageName().matches("com.android.bluetooth")) {
            Toast.makeText(applicationContext, "Can't share on bluetooth", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.addCategory("android.intent.category.LAUNCHER");
        // Every branch puts the same share title in as the text.
        if (resolvedActivity.getPackageName().equals("com.twitter.android")) {
            intent.putExtra("android.intent.extra.TEXT", AppUtils2.getShareTitle());
        } else if (resolvedActivity.getPackageName().matches("com.facebook.katana")) {
            intent.setComponent(new ComponentName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias"));
            intent.putExtra("android.intent.extra.TEXT", AppUtils2.getShareTitle());
        } else {
            intent.putExtra("android.intent.extra.TEXT", AppUtils2.getShareTitle());
        }
        // The invite event is logged before the activity starts, so it is recorded even if
        // startActivity then throws.
        SettingEvents.INSTANCE.logInviteFriends(eventLocation, SessionUtils.INSTANCE.ensureSessionId(), true, true, resolvedActivity.getPackageName(), "text", "", AppUtils2.getShareTitle(), LanguageLayoutUtils.getCurrentLanguageCode());
        intent.setType("text/plain");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The last setComponent sends the intent to the tapped activity for every package.
        intent.setComponent(resolvedActivity);
        applicationContext.startActivity(intent);
    }

    private static void onChooseHeadDismiss(ChooseHeadView.ChooseHeadViewListener chooseHeadViewListener, DialogInterface dialogInterface) {
        // Forwards every dismissal of the head picker, however it was closed, to the caller's
        // closeChooseHeadUi.
        chooseHeadViewListener.closeChooseHeadUi();
    }
}
