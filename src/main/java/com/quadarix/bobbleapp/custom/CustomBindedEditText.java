package com.quadarix.bobbleapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText bound to the keyboard preview: a back press while it has the keyboard reaches the
 * ViewListener before the IME closes.
 */
public class CustomBindedEditText extends AppCompatEditText {
    private ViewListener listener;

    public CustomBindedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewListener(ViewListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onBackKey();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface ViewListener {
        void onBackKey();
    }
}
