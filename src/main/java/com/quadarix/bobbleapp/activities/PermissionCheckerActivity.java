/*
 * Requests the runtime permissions listed in the launching intent's "request_permission" extra and
 * finishes once the system answers. Two or more entries are requested together under code 103,
 * while a single camera, audio or storage entry gets its own code. After a denial for which the
 * system would show no rationale, the result handler sets a "show_rational_for_*" flag in
 * AppSettings preferences. Once the storage flag is set, later single storage requests show an
 * education dialog that points to app settings instead. Every result clears
 * "request_for_first_time" and finishes.
 */
package com.quadarix.bobbleapp.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.CustomButton;

import java.util.ArrayList;

import app.util.AppUtils2;

import app.prefs.AppSettings;

public class PermissionCheckerActivity extends AppCompatActivity {

    /**
     * Each code chooses a branch in onRequestPermissionsResult, so a request and its handling must
     * use the same constant.
     */
    final int cameraRequestCode = 101;
    final int audioRequestCode = 102;
    final int allPermissionsRequestCode = 103;
    final int storageRequestCode = 104;
    private Intent requestIntent;
    private ArrayList<String> permissionsToRequest;
    private SharedPreferences prefs;

    /**
     * Method to start permission request
     *
     * @param multiplePermission whether all requested permissions are asked for at once
     */
    private void requestAppPermissions(boolean multiplePermission) {

        if (multiplePermission) {
            //ask for all permissions
            ActivityCompat.requestPermissions(PermissionCheckerActivity.this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), allPermissionsRequestCode);
        } else {
            // In the single path the list holds one entry, so the whole list is passed. Only
            // CAMERA, RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are requested here. Any other single
            // permission is not requested.
            for (int i = 0; permissionsToRequest != null && i < permissionsToRequest.size(); i++) {
                switch (permissionsToRequest.get(i)) {
                    case (Manifest.permission.CAMERA):
                    case (Manifest.permission.RECORD_AUDIO):
                        // Camera and audio share this case label, so the code is chosen by
                        // comparing against CAMERA again.
                        if (Manifest.permission.CAMERA.equals(permissionsToRequest.get(i))) {
                            ActivityCompat.requestPermissions(PermissionCheckerActivity.this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), cameraRequestCode);
                        } else {
                            ActivityCompat.requestPermissions(PermissionCheckerActivity.this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), audioRequestCode);
                        }
                        break;
                    case (Manifest.permission.WRITE_EXTERNAL_STORAGE):
                        // The flag is set in onRequestPermissionsResult after a denial without a
                        // rationale. From then on, the dialog replaces the system request.
                        if (!prefs.getBoolean("show_rational_for_write_external_storage", false)) {
                            ActivityCompat.requestPermissions(PermissionCheckerActivity.this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), storageRequestCode);
                        } else {
                            showPermissionEducationDialog();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Method to read extras for Requested permission check
     */
    private void readRequestedPermissions() {
        // An empty list requests nothing, so no result arrives and this activity does not finish
        // itself.
        permissionsToRequest = requestIntent.getStringArrayListExtra("request_permission");
        if (permissionsToRequest.size() > 1) {
            requestAppPermissions(true);
        } else if (permissionsToRequest.size() == 1) {
            requestAppPermissions(false);
        }
    }

    private void showPermissionEducationDialog() {
        // The dialog cannot be cancelled, so its button is the only way out. The button creates
        // the external folders, opens this package's app-details screen, and falls back to the
        // applications list if no activity handles that screen.
        final Dialog dialog = new Dialog(this);
        View popup = LayoutInflater.from(this).inflate(R.layout.popup_permission_education, null);
        dialog.setContentView(popup);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT)
        );
        dialog.setCancelable(false);
        CustomButton positiveButton = popup.findViewById(R.id.positiveButton);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String packageName = getPackageName();
                AppUtils2.createFolders("external", getApplicationContext());
                try {
                    Intent intent = new Intent(
                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent manageAppsIntent = new Intent(
                            android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivity(manageAppsIntent);
                }
                finish();
            }
        });
        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_premission_checker);
        prefs = AppSettings.getPreferences(getApplicationContext());

        requestIntent = getIntent();
        // The list is read only when an intent is present.
        if (requestIntent != null) {
            readRequestedPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Flags are set only when exactly two results arrive and both are denied. For example,
        // camera denied with audio granted sets no flags.
        if (requestCode == allPermissionsRequestCode && grantResults.length == 2) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionCheckerActivity.this, Manifest.permission.CAMERA)) {
                    prefs.edit().putBoolean("show_rational_for_camera", true).apply();
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionCheckerActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    prefs.edit().putBoolean("show_rational_for_record_audio", true).apply();
                }
            }
        }

        // The caller gets RESULT_OK only for a granted camera; a denial or an interrupted request
        // (no results) leaves RESULT_CANCELED. The storage and audio paths set no result.
        if (requestCode == cameraRequestCode) {
            // A single denied result sets RESULT_CANCELED, and any other non-empty result sets
            // RESULT_OK.
            if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionCheckerActivity.this, Manifest.permission.CAMERA)) {
                    prefs.edit().putBoolean("show_rational_for_camera", true).apply();
                }
                setResult(RESULT_CANCELED);
            } else if (grantResults.length > 0) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                setResult(RESULT_OK);
            }
        }

        if (requestCode == storageRequestCode) {
            // If storage is granted, the external folders are created at once. If it is denied
            // without a rationale, the next request switches to the education dialog.
            if (grantResults.length == 1) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionCheckerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        prefs.edit().putBoolean("show_rational_for_write_external_storage", true).apply();
                    }
                } else {
                    AppUtils2.createFolders("external", getApplicationContext());
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        if (requestCode == audioRequestCode) {
            // Only a single denied result with no rationale sets the audio flag.
            if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionCheckerActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    prefs.edit().putBoolean("show_rational_for_record_audio", true).apply();
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        // This runs for every request code, including ones no branch matched, so any answer ends
        // this activity.
        prefs.edit().putBoolean("request_for_first_time", false).apply();
        finish();
    }

}
