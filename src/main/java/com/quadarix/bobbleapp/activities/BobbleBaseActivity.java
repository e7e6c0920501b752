/*
 * Base activity that registers itself as the application's current activity while resumed and
 * clears that entry on pause or destroy. It also records the location on each resume and wraps its
 * base context with the stored locale.
 */
package com.quadarix.bobbleapp.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quadarix.bobbleapp.BobbleApp;

import locale.LocaleHelper;
import app.util.LocationHelper;

public abstract class BobbleBaseActivity extends AppCompatActivity {

  BobbleApp bobbleApp;

  private void clearCurrentActivity() {
    if (bobbleApp == null) {
      return;
    }
    // Clears the entry only when this instance is still the one recorded, so another activity that
    // has already resumed is not unset.
    if (this.equals(bobbleApp.getCurrentActivity())) {
      bobbleApp.setCurrentActivity(null);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast requires the application object to be a BobbleApp; any other type throws
    // ClassCastException here.
    bobbleApp = (BobbleApp) getApplicationContext();
  }

  @Override
  protected void onDestroy() {
    clearCurrentActivity();
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    clearCurrentActivity();
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (bobbleApp != null) {
      bobbleApp.setCurrentActivity(this);
    }
    LocationHelper.recordCurrentLocation(this);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(LocaleHelper.applyStoredLocale(newBase));
  }
}
