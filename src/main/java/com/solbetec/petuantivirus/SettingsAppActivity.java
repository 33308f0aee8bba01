/*
 * Shows two checkboxes, for notifications and update-version checks, and keeps their state in the
 * app's preference file. onCreate loads both flags into AppSettings, each defaulting to true.
 * setupCheckBoxes then checks each box from those flags and installs click listeners that write
 * the new state back. A click on the notification box also starts or stops BackgroundMainService.
 */
package com.solbetec.petuantivirus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.solbetec.petuantivirus.config.AppSettings;
import com.solbetec.petuantivirus.service.BackgroundMainService;

public class SettingsAppActivity extends AppCompatActivity {

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_app);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.settings));
        }

        // This is the same preference file and notification key that MainActivityNew reads in
        // onResume.
        prefs = getSharedPreferences(AppSettings.PREFS_NAME, MODE_PRIVATE);
        AppSettings.notificationEnabled = prefs.getBoolean(AppSettings.KEY_NOTIFICATION, true);
        AppSettings.updateVersionEnabled = prefs.getBoolean(AppSettings.KEY_UPDATE_VERSION,true);

        setupCheckBoxes();
    }

    private void setupCheckBoxes(){

        CheckBox ckShowHideNotification = findViewById(R.id.ckShowHideNotification);
        CheckBox ckShowHideUpdateVersion = findViewById(R.id.ckShowHideUpdateVersion);


        // A checkbox view missing from the layout is skipped here and when listeners are attached.
        if(AppSettings.notificationEnabled) {

            if(ckShowHideNotification != null)
                ckShowHideNotification.setChecked(true);
        }
        else
            if(ckShowHideNotification != null)
                ckShowHideNotification.setChecked(false);

        if(AppSettings.updateVersionEnabled) {

            if(ckShowHideUpdateVersion != null)
                ckShowHideUpdateVersion.setChecked(true);
        }
        else
            if(ckShowHideUpdateVersion != null)
                ckShowHideUpdateVersion.setChecked(false);

        if(ckShowHideNotification != null)
            ckShowHideNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isChecked already holds the new state when the click listener runs.
                    if(((CheckBox)v).isChecked())
                        startService(new Intent(SettingsAppActivity.this, BackgroundMainService.class));
                    else
                        stopService(new Intent(SettingsAppActivity.this, BackgroundMainService.class));

                    // Only the preference changes here; AppSettings.notificationEnabled keeps its
                    // old value until it is read again, as in MainActivityNew.onResume. apply
                    // writes asynchronously.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(AppSettings.KEY_NOTIFICATION, ((CheckBox)v).isChecked());
                    editor.apply();

                }
            });

        if(ckShowHideUpdateVersion != null)
            ckShowHideUpdateVersion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The value is only saved; no service or other action follows the change here.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(AppSettings.KEY_UPDATE_VERSION, ((CheckBox)v).isChecked());
                    editor.apply();

                }
            });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this activity, and the call still falls through to the default handling.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
