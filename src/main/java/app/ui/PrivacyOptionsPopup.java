/*
 * Shows a small popup with two head privacy choices, friends (0) and only me (1), backed by the
 * head privacy option in the app settings. The constructor inflates the layout once. Each show
 * marks the stored choice, wires both rows, logs the tap and places the popup beside the parent
 * view. Picking the other row updates the marks, saves the new value and dismisses the popup, and
 * it also logs and notifies the listener when one is set. Picking the current row does nothing.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;

import app.analytics.AnalyticsLogger;
import app.prefs.AppSettings;
import app.util.Constants;

public class PrivacyOptionsPopup {
	
	private PopupWindow popup;
	private Context context;
	private OptionListener listener;
	private LayoutInflater inflater;
	private View contentView;
	private ImageView friendsSelector, onlyMeSelector;
	private RelativeLayout friendsLayout, onlyMeLayout;

	public PrivacyOptionsPopup(Context context, OptionListener listener) {
		this.context = context;
		popup = new PopupWindow(context);
		this.listener = listener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.head_privacy_options_layout, null);
		friendsLayout = (RelativeLayout) contentView.findViewById(R.id.friendsOptionLayout);
		onlyMeLayout = (RelativeLayout) contentView.findViewById(R.id.onlyMeOptionLayout);
		friendsSelector = (ImageView) contentView.findViewById(R.id.friendsOptionSelector);
		onlyMeSelector = (ImageView) contentView.findViewById(R.id.onlyMeOptionSelector);
	}

    /**
     * Returns the view's bounds in screen coordinates, or null for a null view or when
     * getLocationOnScreen throws. A 200 by 50 view at (40, 120) gives left 40, top 120, right 240
     * and bottom 170.
     */
    public static Rect getViewRect(View v) {
        if(v == null){
            return null;
        }
        final int[] location = new int[2];
        try {
            v.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            return null;
        }

        final Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + v.getWidth();
        rect.bottom = rect.top + v.getHeight();
        return rect;
    }

	public static interface OptionListener{
		public void onOptionSelected(int position);
    }
	
	/**
	 * Does nothing when the popup is not showing, so the click handlers and other callers can call
	 * it at any time.
	 */
	public void dismiss(){
		if(popup != null && popup.isShowing()){
			popup.dismiss();
		}
	}
	
	public void show(View parentView){
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setOutsideTouchable(true);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setContentView(contentView);
		popup.setAnimationStyle(R.style.FaceQualityDialogAnimation);
		final AppSettings settings = BobbleApp.getInstance().getPrefs();
		int visibilitySelection = settings.getHeadPrivacyOption().get();
		// Any stored value other than 0 marks the only-me row.
		if(visibilitySelection == 0){
			friendsSelector.setVisibility(View.VISIBLE);
			onlyMeSelector.setVisibility(View.GONE);
		}else{
			friendsSelector.setVisibility(View.GONE);
			onlyMeSelector.setVisibility(View.VISIBLE);
		}
		// The listeners are set again on every show, replacing the previous ones. The stored
		// option is read again at click time, so a change made elsewhere is seen.
		friendsLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(settings.getHeadPrivacyOption().get() != 0){
					friendsSelector.setVisibility(View.VISIBLE);
					onlyMeSelector.setVisibility(View.GONE);
					settings.getHeadPrivacyOption().set(0);
					// Without a listener, the analytics event and the callback are skipped, but
					// the value is still saved and the popup still closes.
					if(listener != null) {
                        AnalyticsLogger.getInstance().logEvent("Heads screen", "My heads tab menu option", "get_my_head_option_selected", "friends", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                        listener.onOptionSelected(0);
                    }
					dismiss();
				}		
			}
		});
		onlyMeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(settings.getHeadPrivacyOption().get() != 1){
					friendsSelector.setVisibility(View.GONE);
					onlyMeSelector.setVisibility(View.VISIBLE);
					settings.getHeadPrivacyOption().set(1);
					if(listener != null) {
						AnalyticsLogger.getInstance().logEvent("Heads screen", "My heads tab menu option", "get_my_head_option_selected", "onlyMe", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
						listener.onOptionSelected(1);
					}
					dismiss();
				}	
			}
		});
		final Rect parentRect = getViewRect(parentView);
		AnalyticsLogger.getInstance().logEvent("Heads screen", "My heads tab menu option", "get_my_head_option_tapped", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
		// Anchored to the top end of the window, 20 pixels in, at the parent's top on screen, or
		// at 0 when its position is unknown.
		popup.showAtLocation(parentView, Gravity.END | Gravity.TOP, 20, (parentRect != null) ? parentRect.top : 0);
	}
}
