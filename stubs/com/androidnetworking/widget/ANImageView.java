/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
 * serves here: the members the project calls, written from its callers, doing the HTTP work on OkHttp 4.
 */
package com.androidnetworking.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.androidnetworking.core.Core;
import com.androidnetworking.common.Priority;
import com.androidnetworking.internal.InternalNetworking;

import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/** An image view that shows the default image, then the one at its URL, or the error image. */
public class ANImageView extends AppCompatImageView {
    private String mUrl;
    private int mDefaultImageId;
    private int mErrorImageId;

    public ANImageView(Context context) {
        super(context);
    }

    public ANImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ANImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(final String url) {
        mUrl = url;
        if (mDefaultImageId != 0) {
            setImageResource(mDefaultImageId);
        } else {
            setImageBitmap(null);
        }
        if (url == null || url.isEmpty()) {
            showError();
            return;
        }
        Core.execute(Priority.MEDIUM, new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (Response response = InternalNetworking.sHttpClient.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        try (InputStream in = response.body().byteStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    }
                } catch (Exception ignored) {
                }
                final Bitmap result = bitmap;
                Core.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(mUrl)) {
                            return;
                        }
                        if (result != null) {
                            setImageBitmap(result);
                        } else {
                            showError();
                        }
                    }
                });
            }
        }, null);
    }

    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
        if (getDrawable() == null && defaultImage != 0) {
            setImageResource(defaultImage);
        }
    }

    public void setErrorImageResId(int errorImage) {
        mErrorImageId = errorImage;
    }

    private void showError() {
        if (mErrorImageId != 0) {
            setImageResource(mErrorImageId);
        }
    }
}
