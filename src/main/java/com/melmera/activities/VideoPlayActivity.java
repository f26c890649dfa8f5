/*
 * Builds a full-screen VideoView with a title TextView over it, all in code, then starts playback
 * at once from the intent's videoUrl extra with standard media controls.
 */
package com.melmera.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The in-app player: plays the videoUrl extra and shows the title extra.
 */
public class VideoPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        VideoView video = new VideoView(this);
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        // Added after the video, so the FrameLayout draws it on top, in the top-left corner.
        root.addView(title);
        setContentView(root);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
        // Calling start before preparation is allowed: VideoView plays once the stream is
        // prepared.
        video.start();
    }
}
