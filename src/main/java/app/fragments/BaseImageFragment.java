package app.fragments;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

/**
 * A fragment that receives a bitmap from its host. The bitmap may arrive before the view exists.
 */
public abstract class BaseImageFragment extends Fragment {

    public abstract void setBitmap(Bitmap bitmap);
}
