/*
 * Plays a recorded video whose file path arrives in the "video" intent extra, looping it without
 * playback controls. On send, it returns that same path with the MP4 MIME type as the activity
 * result. The back button logs the dismissal and closes with no result.
 */
package com.brirera.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.quadarix.bobbleapp.R;

import app.analytics.AnalyticsLogger;

import app.util.Constants;

import androidx.appcompat.app.AppCompatActivity;

public class KeyboardCameraVideoPreviewActivity extends AppCompatActivity {
    private VideoView videoView;
    private View sendButton;
    private String videoPath;
	public void onBackButtonPressed(View v) {
		AnalyticsLogger.getInstance().logEvent("keyboard view",
				"Crossed media",
				"video_crossed", "",
				System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
		finish();
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_camera_video_preview);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // As in the photo preview, portrait is forced only below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        videoPath = getIntent().getStringExtra("video");

        videoView = findViewById(androidx.camera.view.R.id.video);
        // A null controller means no playback controls are shown over the video.
        videoView.setMediaController(null);
        videoView.setVideoPath(videoPath);
        // Looping is switched on once the player is ready, and playback starts then, so the clip
        // repeats until the screen closes.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                videoView.start();
            }
        });

        sendButton = findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The path is returned exactly as received; no copy of the file is made.
                    Intent intent = new Intent();
                    intent.putExtra("camera_shared_content_path_key", videoPath);
                    intent.putExtra("camera_shared_content_mime_type_key", "video/mp4");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
