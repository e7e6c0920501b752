/*
 * Plays the video whose path arrives in the "video" intent extra, looping with no playback
 * controls, and registers the file with the media scanner. When send is tapped, it returns the
 * path with the video MIME type as an OK result and closes. Full-screen immersive mode and full
 * brightness are set in onCreate and reapplied on resume and whenever the window regains focus.
 * Closing has no exit animation.
 */
package com.brirera.moments.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.quadarix.bobbleapp.R;

import app.util.Constants;

public class VideoPreview extends AppCompatActivity
{

    private VideoView videoView;
    private View sendButton;
    private String videoPath;
    
    /**
     * Sets full brightness and hides both system bars; sticky immersive mode lets a swipe reveal
     * them for a moment, which is why onResume and onWindowFocusChanged apply the flags again.
     */
    private void applyImmersiveMode()
    {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = 1.0f;
        getWindow().setAttributes(attributes);

        View decorView = getWindow().getDecorView();
        int uiOptions =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Passing zero for both animations disables the close transition; it must come after
        // super.finish().
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        applyImmersiveMode();
        setContentView(R.layout.moments_video_preview);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT);

        videoPath = getIntent().getStringExtra("video");

        videoView = (VideoView) findViewById(androidx.camera.view.R.id.video);
        // Passing null removes the default playback controls, so the user cannot pause or seek.
        videoView.setMediaController(null);
        videoView.setVideoPath(videoPath);
        // Looping and start wait until the player is prepared, which happens asynchronously after
        // setVideoPath.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                mp.setLooping(true);
                videoView.start();
            }
        });

        // Adds the recorded file to the media index; no completion callback is used.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{videoPath}, new String[]{Constants.videoMimeType}, null);

        sendButton = findViewById(R.id.sendButton);

        sendButton.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The try covers building the result and finishing; the path is returned
                        // exactly as received from the intent, even if it is null.
                        try {
                            Intent result = new Intent();
                            result.putExtra("camera_shared_content_path_key", videoPath);
                            result.putExtra("camera_shared_content_mime_type_key", Constants.videoMimeType);
                            setResult(Activity.RESULT_OK, result);
                            finish();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        applyImmersiveMode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // Only gaining focus reapplies the flags; losing focus leaves them as they are.
        if (hasFocus)
            applyImmersiveMode();
    }

    /**
     * Closes without setting a result, so the caller receives the default canceled result.
     */
    public void onBackButtonPressed(View view)
    {
        finish();
    }

}
