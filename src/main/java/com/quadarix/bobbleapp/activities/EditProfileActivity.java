/*
 * Edits one stored profile record (its name, birthday, gender and picture), saves it locally and
 * passes it to UserProfileManager. The record's fields are reused: label holds the local image
 * path, tag holds a remote image URL, text holds the name, content holds the birthday and language
 * holds the gender. onCreate loads the record named by the intent, fills the form and then adds
 * the name watcher. A new picture goes through a permission check, the system picker (request 0),
 * EditProfileImageActivity for cropping (request 1), and then a local save and an optional upload.
 * Four flags collect which controls were touched, and they are logged once on Done or on Back.
 */
package com.quadarix.bobbleapp.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.MessageRecord;

import com.androidnetworking.error.ANError;
import analytics4.SettingEvents;

import app.callbacks.ProfileImageListener;
import app.dao.UserProfileDao;
import app.errors.UserProfileManager;
import app.prefs.UserPrefs;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.FileUtils2;
import app.util.NetworkDataUtils;
import app.util.PromptUris;
import app.util.ProfileKeys;
import app.util.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EditProfileActivity extends BobbleBaseActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Set only when a newly cropped picture has been saved. onBackPressed uses it to choose
     * between RESULT_OK and RESULT_CANCELED.
     */
    private boolean profileImageChanged = false;
    private Context context;

    /**
     * These flags mark that the matching control was tapped, not that its value changed. For
     * example, opening the date picker and cancelling it still sets birthdayEdited.
     */
    private boolean nameEdited = false;
    private boolean birthdayEdited = false;
    private boolean genderEdited = false;
    private boolean imageEdited = false;

    private SimpleDraweeView profileImageView;
    private EditText nameEditText;
    private EditText birthdayEditText;
    private TextView nameHeaderTextView;
    private TextView birthdayHeaderTextView;
    /**
     * Stays null when the intent has no nonzero cloudAccountId. Done and the image path then
     * create a new record with the id ProfileKeys.maxLongMinusOne.
     */
    private MessageRecord profile;
    /**
     * Null until a stored gender is loaded or a radio button is tapped. onDoneTapped falls back to
     * "male" when it is blank.
     */
    private String gender;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_profile);
        // Uses the application context for image URIs, permission checks and network checks, so
        // none of them holds a reference to this activity.
        context = BobbleApp.getInstance().getApplicationContext();

        profileImageView = (SimpleDraweeView) findViewById(marathi.keyboard.marathi.stickers.app.R.id.profileImageView);
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        birthdayEditText = (EditText) findViewById(R.id.birthdayEditText);
        nameHeaderTextView = (TextView) findViewById(R.id.nameHeaderTextView);
        birthdayHeaderTextView = (TextView) findViewById(R.id.birthdayHeaderTextView);

        // The value 0 means there is no profile to load. loadProfile then shows empty fields with
        // male preselected.
        long cloudAccountId = getIntent().getLongExtra("cloudAccountId", 0l);
        if (cloudAccountId != 0) {
            profile = UserProfileDao.getProfileById(cloudAccountId);
        }
        // profile must be set before the form is filled. The watcher is added afterwards, so the
        // setText calls in loadProfile do not trigger it, and loadProfile sets the header
        // visibility itself.
        loadProfile();
        addNameWatcher();
    }

    private void loadProfile() {

        SettingEvents.INSTANCE.logCloudSettingsDefault();



        // A local image path in label wins over the remote URL in tag. When both are blank, the
        // view keeps its layout default.
        if (ConditionUtils.isNotNull(profile)) {
            if (ConditionUtils.isNotBlank(profile.getLabel())) {
                profileImageView.setImageURI(PromptUris.toUri(context, profile.getLabel()));
            } else if (ConditionUtils.isNotBlank(profile.getTag())) {
                profileImageView.setImageURI(profile.getTag());
            }
        }
        if (ConditionUtils.isNotNull(profile) && ConditionUtils.isNotBlank(profile.getText())) {
            nameEditText.setText(profile.getText());
            nameHeaderTextView.setVisibility(View.VISIBLE);
        } else {
            nameHeaderTextView.setVisibility(View.INVISIBLE);
        }
        if (ConditionUtils.isNotNull(profile) && ConditionUtils.isNotBlank(profile.getContent())) {
            birthdayEditText.setText(profile.getContent());
            birthdayHeaderTextView.setVisibility(View.VISIBLE);
        } else {
            birthdayHeaderTextView.setVisibility(View.INVISIBLE);
        }
        // A stored gender other than "male" or "female" leaves both radio buttons as laid out and
        // gender stays null.
        if (ConditionUtils.isNotNull(profile) && ConditionUtils.isNotBlank(profile.getLanguage())) {
            RadioButton maleRadioButton = (RadioButton) findViewById(R.id.male);
            RadioButton femaleRadioButton = (RadioButton) findViewById(R.id.female);
            if (profile.getLanguage().equals("male")) {
                maleRadioButton.setChecked(true);
                femaleRadioButton.setChecked(false);
                gender = "male";
            } else if (profile.getLanguage().equals("female")) {
                maleRadioButton.setChecked(false);
                femaleRadioButton.setChecked(true);
                gender = "female";
            }
        } else {
            // With no stored gender, male is checked on screen but the gender field stays null.
            // Done still saves "male" through its fallback.
            RadioButton maleRadioButton = (RadioButton) findViewById(R.id.male);
            RadioButton femaleRadioButton = (RadioButton) findViewById(R.id.female);
            maleRadioButton.setChecked(true);
            femaleRadioButton.setChecked(false);
        }
    }

    private void openImagePicker() {
        // The picker result comes back in onActivityResult under request code 0.
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        // If no installed app can handle the pick intent, a toast is shown instead of starting a
        // chooser.
        if (i.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(i, getString(R.string.select_app)), 0);
        } else {
            ToastHelper.getInstance().show(getResources().getString(R.string.no_app_found));
        }
    }

    public void onBackButtonPressed(View view) {
        onBackPressed();
    }

    /**
     * Only records the tap for the settings log. The text itself is read in onDoneTapped.
     */
    public void onEditNameTapped(View view) {
        nameEdited = true;
    }

    public void onEditBirthdayTapped(View view) {
        birthdayEdited = true;
        // Today's date is the picker's starting point when the field is empty or cannot be parsed.
        final Calendar cal = Calendar.getInstance();
        int year;
        int month;
        int day;
        // The text is parsed as yyyy-MM-dd. For example, "1990-05-17" opens the picker at year
        // 1990, month 4 (Calendar months start at 0) and day 17. Text such as "17/05/1990" fails
        // to parse and falls back to today.
        if (ConditionUtils.isNotBlank(birthdayEditText.getText().toString())) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = format.parse(birthdayEditText.getText().toString());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (Exception e) {
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);
                e.printStackTrace();
            }
        } else {
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog datePicker = new DatePickerDialog(EditProfileActivity.this, R.style.DialogTheme, this, year, month, day);
        // The largest date allowed is the current moment, so a future birthday cannot be picked.
        datePicker.getDatePicker().setMaxDate(new Date().getTime());
        datePicker.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, like Calendar's, so it is passed through unchanged.
        // For example, (2001, 0, 9) is formatted as "2001-01-09", which is the same format
        // onEditBirthdayTapped parses.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String strDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        birthdayEditText.setText(strDate);
        birthdayHeaderTextView.setVisibility(View.VISIBLE);
    }

    public void onNewPhotoTapped(View view) {
        // Picking needs WRITE_EXTERNAL_STORAGE. Without it, a request is made with code 1000, and
        // onRequestPermissionsResult opens the picker once it is granted.
        int checkWriteExternalPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkWriteExternalPermission == PackageManager.PERMISSION_GRANTED) {
            openImagePicker();
        } else {
            ActivityCompat.requestPermissions(EditProfileActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }
    }

    public void onGenderSelected(View view) {
        // Set on any tap, even one that re-selects the gender already shown.
        genderEdited = true;
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch (view.getId()) {
            // gender changes only when the tapped button ends up checked.
            case R.id.male:
                if (checked) {
                    gender = "male";
                }
                break;
            case R.id.female:
                if (checked) {
                    gender = "female";
                }
                break;
        }
    }

    public void onDoneTapped(View view) {
        // The name is trimmed but the birthday is not. A blank birthday is saved as an empty
        // string.
        String name = nameEditText.getText().toString().trim();
        String birthday = birthdayEditText.getText().toString();
        if (!ConditionUtils.isNotBlank(name)) {
            name = "";
        }
        if (!ConditionUtils.isNotBlank(birthday)) {
            birthday = "";
        }
        // A name that is blank after trimming shows a toast and keeps the screen open, and nothing
        // is saved.
        if (ConditionUtils.isBlank(name)) {
            ToastHelper.getInstance().show(getResources().getString(R.string.invalid_name));
            return;
        }
        String genderString;
        if (ConditionUtils.isNotBlank(gender)) {
            genderString = gender;
        } else {
            genderString = "male";
        }
        // Both branches mark the record NOT_SENT, save it locally and then pass it to
        // UserProfileManager.updateUserProfile.
        if (profile != null) {
            profile.setText(name);
            profile.setContent(birthday);
            profile.setLanguage(genderString);
            profile.setSendStatus(Constants.ShareStatus.NOT_SENT.ordinal());
            UserProfileDao.saveProfile(profile);
            UserProfileManager.updateUserProfile(getApplicationContext(), profile);
        } else {
            MessageRecord record = new MessageRecord();
            // A new record gets this placeholder id. onActivityResult checks for it and skips the
            // image upload for such records.
            record.setId(ProfileKeys.maxLongMinusOne);
            record.setText(name);
            record.setContent(birthday);
            record.setLanguage(genderString);
            record.setSendStatus(Constants.ShareStatus.NOT_SENT.ordinal());
            UserProfileDao.saveProfile(record);
            UserProfileManager.updateUserProfile(getApplicationContext(), record);
        }
        // Done finishes directly and does not go through onBackPressed, so the flags are logged
        // only once on this path.
        if(nameEdited || birthdayEdited || genderEdited || imageEdited) {
            SettingEvents.INSTANCE.logCloudSettings(nameEdited, birthdayEdited, genderEdited, imageEdited);
        }

        // Done always returns RESULT_OK, even when the picture is unchanged. Back returns
        // RESULT_OK only after a picture change.
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores other request codes and empty result arrays, which Android delivers when a
        // permission request is interrupted.
        if (requestCode != 1000 || permissions.length < 1 || grantResults.length < 1)
            return;
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            ToastHelper.getInstance().show(getResources().getString(R.string.edit_profile_permission));
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openImagePicker();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent, such as one from a cancelled picker, is ignored.
        if (data == null)
            return;

        // The picked URI is forwarded to the crop screen under Constants.imageUriKey. That
        // screen's result comes back here as request 1.
        if (resultCode == RESULT_OK && requestCode == 0) {
            Uri uri = data.getData();
            if (uri != null) {
                Intent intent = new Intent(EditProfileActivity.this, EditProfileImageActivity.class);
                intent.putExtra(Constants.imageUriKey, uri);
                startActivityForResult(intent, 1);
            }
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            // When offline, the cropped image is not applied to the profile.
            if (!NetworkDataUtils.isNetworkConnected(context)) {
                ToastHelper.getInstance().show(getResources().getString(R.string.no_internet_profile_photo));
            } else {
                final ProgressBar progressBar = findViewById(R.id.profileProgressBar);
                progressBar.setVisibility(View.VISIBLE);
                ToastHelper.getInstance().show(getResources().getString(R.string.setting_profile_image));
                // ShowSavedResultRunnable puts this key into the crop screen's result.
                String newImagePath = data.getExtras().getString("profileImagePath");
                if (newImagePath != null && profile != null) {
                    // The previous local image file is deleted before its path is replaced.
                    if (ConditionUtils.isNotBlank(profile.getLabel())) {
                        FileUtils2.deletePath(profile.getLabel());
                    }
                    imageEdited = true;
                    UserPrefs.getInstance().setUserSetProfilePicUri(newImagePath);
                    profile.setLabel(newImagePath);
                    // Clearing the remote URL makes loadProfile show the new local file. The
                    // upload status is reset until the server confirms.
                    profile.setTag("");
                    profile.setUploadStatus(Constants.ShareStatus.NOT_SENT.ordinal());
                    UserProfileDao.saveProfile(profile);
                    profileImageView.setImageURI(PromptUris.toUri(context, newImagePath));
                    progressBar.setVisibility(View.GONE);
                    profileImageChanged = true;
                    // Records with id -1 or the placeholder id are only saved locally here. Other
                    // records have their image sent through UserProfileManager.updateProfileImage.
                    if(profile.getId() != -1 && profile.getId() != ProfileKeys.maxLongMinusOne) {
                        UserProfileManager.updateProfileImage(context, newImagePath, new ProfileImageListener() {
                            @Override
                            public void onSetProfileImageSuccess(int profileId, String profileUrl) {
                                // On success, the record takes the id and URL returned by the
                                // server, is marked SENT and is saved again. The error callback
                                // does nothing, so the record stays NOT_SENT.
                                if(profileId != -1) {
                                    profile.setId(profileId);
                                    if(ConditionUtils.isNotNull(profileUrl)) {
                                        profile.setTag(profileUrl);
                                    }
                                    profile.setUploadStatus(Constants.ShareStatus.SENT.ordinal());
                                    UserProfileDao.saveProfile(profile);
                                }
                            }

                            @Override
                            public void onSetProfileImageError(ANError error) {

                            }
                        });
                    }
                } else if (newImagePath != null && profile == null) {
                    // With no existing record, a placeholder record holding only the image is
                    // created. imageEdited is not set here and no upload is attempted. Name,
                    // birthday and gender are filled in later by onDoneTapped.
                    profile = new MessageRecord();
                    profile.setId(ProfileKeys.maxLongMinusOne);
                    profile.setLabel(newImagePath);
                    profile.setTag("");
                    profile.setUploadStatus(Constants.ShareStatus.NOT_SENT.ordinal());
                    UserPrefs.getInstance().setUserSetProfilePicUri(newImagePath);
                    UserProfileDao.saveProfile(profile);
                    profileImageView.setImageURI(PromptUris.toUri(context, newImagePath));
                    progressBar.setVisibility(View.GONE);
                    profileImageChanged = true;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back logs the touched controls the same way Done does. The result tells the caller only
        // whether the picture changed.
        Intent resultIntent = new Intent();
        if(nameEdited || birthdayEdited || genderEdited || imageEdited) {
            SettingEvents.INSTANCE.logCloudSettings(nameEdited, birthdayEdited, genderEdited, imageEdited);
        }

        if (profileImageChanged) {
            setResult(RESULT_OK, resultIntent);
        } else {
            setResult(RESULT_CANCELED, resultIntent);
        }
        super.onBackPressed();
    }

    private void addNameWatcher() {
        // Shows the name header only while the field holds non-blank text.
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (ConditionUtils.isBlank(text)) {
                    nameHeaderTextView.setVisibility(View.INVISIBLE);
                } else {
                    nameHeaderTextView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
