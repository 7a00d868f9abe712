package com.ixdevo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixdevo.R;

/**
 * Lists the open-source libraries the app ships with their licences (R.array.open_source_licenses,
 * shown by the layout's list). Opened from AboutActivity's licence button.
 */
public class OpenSourceLicense extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_source_license);
    }
}
