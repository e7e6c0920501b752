/*
 * Shows a placeholder image in an ad slot that works as an invite prompt. Tapping it opens the
 * share chooser when the source type is APP, and otherwise asks KeyboardSwitcher to invite a
 * friend. hide collapses the slot to zero size.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.quadarix.bobbleapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppUtils2;
import app.util.Constants;
import app.util.PopupDialogs;

public class PlaceholderViewHolder extends AdViewHolder {

    private List<Integer> placeholderColors = new ArrayList<>();
    private String source;
    private Constants.ShareSource sourceType;
    private Context context;

    private ImageView placeholderImage;

    public PlaceholderViewHolder(Context context, View view, Constants.ShareSource sourceType, String source) {
        super(view);
        this.context = context;
        this.sourceType = sourceType;
        this.source = source;

        placeholderImage = view.findViewById(R.id.placeHolderImageView);
        placeholderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any source type other than APP takes the keyboard invite path.
                if(sourceType == Constants.ShareSource.APP){
                    PopupDialogs.showShareChooserDialog(context, source);
                }
                else {
                    KeyboardSwitcher.getInstance().inviteFriend();
                }
            }
        });

        // On failure the error is printed and the list stays empty.
        try {
            placeholderColors = AppUtils2.toIntegerList(context.getResources().getIntArray(R.array.bobble_core_placeholder_colors));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Collections.shuffle(placeholderColors);

    }

    /**
     * Hides the image and zeroes the item's width and height so the slot takes no space; returns
     * at once when the image view is missing.
     */
    public void hide(){
        if (placeholderImage == null) {
            return;
        }

        placeholderImage.setVisibility(View.GONE);

        // The existing params object is changed in place. If itemView has no params yet, only the
        // image is hidden.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if(params == null) return;
        params.width = 0;
        params.height = 0;
    }
}
