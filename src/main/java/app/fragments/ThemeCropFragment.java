package app.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.imagecropper.CropView;

/**
 * Crop step for a custom theme. It forwards every image transform and the Next click to the host.
 */
public class ThemeCropFragment extends BaseImageFragment implements CropView.OnImageTransformListener {

    private OnCropActionListener listener;
    CropView cropView;
    Button nextButton;
    Bitmap pendingBitmap;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement OnCropActionListener, or attaching throws a RuntimeException.
        if (context instanceof OnCropActionListener) {
            listener = (OnCropActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_custom_theme_screen_one, container, false);

        final float AR = 1.25f;
        int OVERLAY_PADDING = 40;
        cropView = (CropView) view.findViewById(R.id.image_cropper);
        // The viewport ratio and overlay padding are fixed for this screen.
        cropView.setViewportRatio(AR);
        cropView.setViewportOverlayPadding(OVERLAY_PADDING);
        cropView.setOnImageTransformListener(this);
        // A bitmap handed over before the view existed is applied here, but only if the crop view
        // has no image yet.
        if (pendingBitmap != null && cropView.getImageBitmap() == null) {
            cropView.setImageBitmap(pendingBitmap);
        }

        TextView textView = (TextView) view.findViewById(R.id.alpha_seek_bar);
        String message = getResources().getString(R.string.pinch_to_scale);
        textView.setText(message);

        nextButton = (Button) view.findViewById(R.id.custom_fragment_1_next_btn);
        message = getResources().getString(R.string.next);
        nextButton.setText(message);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextClicked();
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no reference to the host remains after detach. onImageTransform checks for
        // null.
        listener = null;
    }

    @Override
    public void onImageTransform(Bundle transformData) {
        if (listener != null) {
            listener.onCropResult(transformData);
        }
    }

    public interface OnCropActionListener {
        void onCropResult(Bundle transform);

        void onNextClicked();
    }

    @Override
    public void setBitmap(Bitmap bitmap){
        pendingBitmap = bitmap;
        if(cropView != null && cropView.getImageBitmap() == null){
            cropView.setImageBitmap(pendingBitmap);
        }
    }

}
