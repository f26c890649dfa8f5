/*
 * Builds a vertical layout in code with the text of MainActivity.updateMessage above a button that
 * opens MainActivity.updateInfo as a URI; both are static fields that must be set before this
 * screen starts.
 */
package com.melmera.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened when the server names another version: shows its message, and Update opens its link.
 */
public class UpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels: at density 2.0 this is 32.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(this);
        message.setText(MainActivity.updateMessage);
        Button update = new Button(this);
        update.setText("Update");
        // updateInfo is read at tap time, not at creation.
        update.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.updateInfo))));
        root.addView(message);
        root.addView(update);
        setContentView(root);
    }
}
