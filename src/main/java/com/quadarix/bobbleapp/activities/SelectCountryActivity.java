package com.quadarix.bobbleapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.R;

import app.adapter.CountryPickerAdapter;
import app.country.CountryInfo;

/**
 * Lists the countries; a tap returns RESULT_OK with "countryCode" and "country_name" extras
 * (see CountryPickerAdapter).
 */
public class SelectCountryActivity extends AppCompatActivity {

    public static Intent getStartIntent(Context context) {
        return new Intent(context, SelectCountryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        RecyclerView countryList = findViewById(R.id.country_list);
        countryList.setLayoutManager(new LinearLayoutManager(this));
        countryList.setAdapter(new CountryPickerAdapter(this, CountryInfo.getAll()));
    }
}
