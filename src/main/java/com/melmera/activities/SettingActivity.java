/*
 * Puts SettingFragment into the content area through the framework fragment manager only on first
 * creation; after a recreation the restored fragment is kept, so no second copy is stacked.
 */
package com.melmera.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melmera.interfaces.SettingFragment;

/**
 * Hosts the settings screen.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingFragment()).commit();
        }
    }
}
