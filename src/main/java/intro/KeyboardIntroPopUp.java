package intro;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.icons.KeyboardFeature;
import databinding.KeyboardIntroPopupBinding;

/**
 * The keyboard's feature intro: a small text bubble shown next to the icon of the feature being
 * introduced, over the keyboard view. The gravity names the side of the icon the bubble sits on:
 * TOP_LEFT and TOP_RIGHT above it (starting at, or ending at, the icon), BOTTOM_LEFT below it.
 */
public class KeyboardIntroPopUp {
    private final View anchorView;
    private final KeyboardFeature popUpType;
    private PopupWindow popupWindow;

    public KeyboardIntroPopUp(Context context, View anchorView, KeyboardFeature popUpType) {
        this.anchorView = anchorView;
        this.popUpType = popUpType;
    }

    public KeyboardFeature getPopUpType() {
        return popUpType;
    }

    public void show(int messageRes, Point iconLocation, String gravity, Context context) {
        dismiss();
        if (iconLocation == null || anchorView == null || anchorView.getWindowToken() == null) {
            return;
        }
        KeyboardIntroPopupBinding binding = KeyboardIntroPopupBinding.inflate(LayoutInflater.from(context), null, false);
        binding.messageText.setText(messageRes);
        View content = binding.getRoot();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int x = iconLocation.x;
        int y = iconLocation.y - height;
        if ("TOP_RIGHT".equals(gravity)) {
            x = iconLocation.x - width;
        } else if ("BOTTOM_LEFT".equals(gravity)) {
            y = iconLocation.y + height;
        }
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        content.setOnClickListener(v -> dismiss());
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
