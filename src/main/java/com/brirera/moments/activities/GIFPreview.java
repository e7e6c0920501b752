/*
 * Displays a GIF whose file path arrives in the "gif" intent extra, registers that file with the
 * media scanner, and, when send is tapped, returns the same path with the GIF MIME type as an OK
 * result before closing. The window is kept full-screen and at full brightness. onCreate sets this
 * up once, and onResume and onWindowFocusChanged reapply the immersive flags because the system
 * can bring the bars back. Closing has no exit animation.
 */
package com.brirera.moments.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.brirera.moments.views.common.GIFPlayer;
import com.quadarix.bobbleapp.R;

import app.util.Constants;

public class GIFPreview extends AppCompatActivity
{
    private GIFPlayer gifPlayer;
    private View sendButton;
    private String gifPath;

    /**
     * Forces this window to full brightness and hides the status and navigation bars. Under sticky
     * immersive mode a swipe can reveal the bars for a moment, so the flags are set again whenever
     * the activity resumes or regains focus.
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
        // Passing zero for both animations turns off the close transition; it comes after
        // super.finish() so that it applies to this close.
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.moments_gif_preview);
        applyImmersiveMode();

        // This is null when the extra is absent; the same value is displayed, scanned and
        // returned.
        gifPath = getIntent().getStringExtra("gif");

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT);

        gifPlayer = (GIFPlayer) findViewById(com.stories.R.id.image);
        sendButton = findViewById(R.id.sendButton);
        gifPlayer.setGifResource(gifPath);

        // Scanning lets the gallery index the GIF; with a null callback, completion is not
        // observed.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{gifPath}, new String[]{Constants.gifMimeType}, null);
        
        // Only the listener registration is inside this try; an exception thrown later inside
        // onClick is not caught here.
        try {
            sendButton.setOnClickListener(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // The caller reads the path and MIME type under these keys, and the
                            // activity then closes without animation.
                            Intent result = new Intent();
                            result.putExtra("camera_shared_content_path_key", gifPath);
                            result.putExtra("camera_shared_content_mime_type_key", Constants.gifMimeType);
                            setResult(Activity.RESULT_OK, result);
                            finish();
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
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

        // Focus returns after a dialog or the bars are dismissed, so the flags are reapplied only
        // on gaining focus, not on losing it.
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
