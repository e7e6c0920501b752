/*
 * Shows the home screen: a horizontal strip of banners and three social links. onCreateView builds
 * the banner list and wires the link taps, and updateBanners refills the list from BannerManager
 * at creation and on every resume. A banner tap is routed by its type to a permission request,
 * head creation or the custom-theme flow. That flow chains two activity results: request code 0
 * returns a gallery image, which is handed to CustomThemeActivity, and request code 1 returns the
 * finished theme as JSON, which is loaded, flagged in UiPrefs and posted on the EventBus. mContext
 * is set in onAttach and must be in place before any of these run.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.CustomThemeActivity;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import app.analytics.AnalyticsLogger;
import app.analytics.ThemeManager;
import app.callbacks.ListActionListener;
import de.greenrobot.event.EventBus;
import app.prefs.KeyboardPref;
import app.prefs.UiPrefs;
import app.ui.RecyclerDecorations;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.Constants;
import app.util.PermissionRequests;

import analytics2.ThemeHolder;

import banner.BannerAdapter;
import banner.BannerItem;
import banner.BannerManager;

import java.util.List;

/**
 * Home screen {@link Fragment} showing the banners and the social links.
 */
public class HomeFragment extends Fragment implements ListActionListener, BannerAdapter.OnBannerClickListener {

    /**
     * Created in onCreateView only when the recycler view exists in the layout, and null
     * otherwise, which updateBanners checks before using it.
     */
    private BannerAdapter bannerAdapter;
    private RecyclerView bannerRecycler;
    /**
     * Host context captured in onAttach and used for permission checks, folder creation, package
     * lookups and theme loading.
     */
    private Context mContext;

    /**
     * Shows the strip with the current visible banners when there is at least one, and hides it
     * when there are none. With banners but no adapter, or no banners and no recycler, nothing
     * changes.
     */
    private void updateBanners() {
        List<BannerItem> list = BannerManager.getVisibleBanners();
        if(list.size() > 0) {
            if(bannerAdapter!=null) {
                bannerRecycler.setVisibility(View.VISIBLE);
                bannerAdapter.setItems(list);
            }
        }else if(bannerRecycler!=null){
            bannerRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDismiss() {

    }

    /**
     * Chooses the action from the type BannerManager derives from the banner key. Returns early
     * when the fragment is detached, because getActivity and getString need a host.
     */
    @Override
    public void onBannerClick(BannerItem bannerItem) {
        if(!isAdded()) return;
            switch (BannerManager.bannerTypeOf(bannerItem.getKey())) {
            case BANNER_TYPE_CONTACT_PERMISSION:
                PermissionRequests.requestContactPermission(getActivity());
                break;
                case BANNER_TYPE_LOCATION_PERMISSION:
                    PermissionRequests.requestLocationPermission(getActivity());
                    break;
                case BANNER_TYPE_THEME_CREATION:
                    // Without storage access the flow stops after asking for permission, so the
                    // banner must be tapped again once access is granted.
                    if (!AppUtils2.canAccessStorage(mContext)) {
                        AppUtils2.requestStoragePermission(mContext);
                        return;
                    }
                    AppUtils2.createFolders("external", mContext);
                    openGalleryPicker();
                    // Marks theme creation as started and writes it out at once through
                    // commitChanges.
                    KeyboardPref.getInstance().setThemeCreationStarted(true);
                    KeyboardPref.getInstance().commitChanges();
                    break;
                case BANNER_TYPE_HEAD_CREATION:
                    BobbleHeadSDK.INSTANCE.getHeadCreator().newBuilder(mContext).setScreenName("Home screen").setKeyboardView(false).startActivity();
                    break;
                default:
                break;
        }
    }

    /**
     * First step of the custom-theme flow, using request code 0, which onActivityResult answers.
     * resolveActivity checks that some app can pick an image before the chooser starts, and a
     * toast is shown when none can.
     */
    private void openGalleryPicker() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        if (photoPickerIntent.resolveActivity(mContext.getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.select_app)), 0);
        } else {
            Toast.makeText(mContext, "No app found to open", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prefers the page URI of the native app when its package is installed. If starting that
     * intent throws, or the package is absent, the same page is opened through a web VIEW intent.
     */
    private void openFacebookPage() {
        boolean installed = AppUtils.isPackageInstalled(BobbleApp.getInstance().getApplicationContext(), "com.facebook.katana");
        if (installed) {
            Intent intent;
            try {
                //Application is installed in device, view on Facebook Application
                String uri = "fb://page/100000000000001";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            } catch (Exception e) {
                //Opening the page in the application failed, view in a standard browser
                String uri = "http://www.social-page.example/app-home";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            }
        } else {
            //Application not installed, view in a standard browser
            String uri = "http://www.social-page.example/app-home";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        }
    }
    /**
     * Handles both steps of the custom-theme flow. A result with a null data intent is ignored for
     * either request code.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }
        // Code 0 is the gallery pick. The chosen image URI goes to CustomThemeActivity with a from
        // extra of 2 and request code 1, and the choice is logged with a timestamp in seconds.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                Intent intent = new Intent(getActivity(), CustomThemeActivity.class);
                intent.setData(selectedImage);
                intent.putExtra("from", 2);
                startActivityForResult(intent, 1);
                AnalyticsLogger.getInstance().logEvent("Themes tab home screen", "Custom theme image chosen", "custom_theme_image_chosen", "gallery", System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Code 1 is the finished theme. Subscriptions of the theme in use are dropped before
            // the new theme is parsed from the customTheme JSON extra.
            ThemeManager.getInstance().getCurrentTheme().unsubscribeToAllFeatureSubscriptions();
            String json = data.getStringExtra("customTheme");
            // The TypeToken gives Gson the Theme type. A missing extra yields null, which skips
            // the load below.
            Theme theme = BobbleApp.getInstance().getGson().fromJson(json, new TypeToken<Theme>() {
            }.getType());
            if (theme != null) {
                ThemeManager.getInstance().loadThemeById(mContext, theme.getThemeId());
                // The keyboard switcher may not exist yet, so the refresh runs only when
                // getInstance returns an instance.
                KeyboardSwitcher instance = KeyboardSwitcher.getInstance();
                if(instance!=null) {
                    instance.updateOnThemeChange();
                }
            }
            // Runs whether or not a theme was parsed. The custom-theme flag is saved, and a
            // ThemeHolder carrying the parsed theme is posted to the default EventBus for its
            // subscribers.
            UiPrefs.getInstance().setCustomThemeApplied(true);
            UiPrefs.getInstance().applyEdits();
            ThemeHolder themeHolder = new ThemeHolder();
            themeHolder.setTheme(theme);
            EventBus.getDefault().post(themeHolder);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // The social row is forced visible, and each link label is read from string resources.
        LinearLayout socialIcons = (LinearLayout) view.findViewById(R.id.socialIcons);
        socialIcons.setVisibility(View.VISIBLE);

        AppCompatTextView tvFacebook = (AppCompatTextView) view.findViewById(R.id.tv_facebook);
        tvFacebook.setText(getResources().getString(R.string.facebook));

        AppCompatTextView tvInstagram = (AppCompatTextView) view.findViewById(R.id.tv_instagram);
        tvInstagram.setText(getResources().getString(R.string.instagram));

        AppCompatTextView tvTwitter = (AppCompatTextView) view.findViewById(R.id.tv_twitter);
        tvTwitter.setText(getResources().getString(R.string.twitter));

        // Method references send each label tap to its handler below.
        tvInstagram.setOnClickListener(this::onInstagramClick);

        tvFacebook.setOnClickListener(this::onFacebookClick);

        tvTwitter.setOnClickListener(this::onTwitterClick);

        // The banner list is optional in the layout. When present, it scrolls horizontally and
        // gets its adapter and decoration before the first fill.
        bannerRecycler  =view.findViewById(R.id.homeBannerRecyler);
        if (bannerRecycler != null) {
            bannerRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            bannerAdapter = new BannerAdapter(mContext, this);
            bannerRecycler.setAdapter(bannerAdapter);
            RecyclerDecorations.setUp(bannerRecycler, 1);
        }
        // Filled once here and again in onResume, so banners that changed while the screen was
        // away are shown.
        updateBanners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBanners();
    }

    private void onInstagramClick(View view) {
        String url = "https://www.photo-share.example/app-home/";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void onFacebookClick(View view) {
        openFacebookPage();
    }

    private void onTwitterClick(View view) {
        String url = "https://microblog.example/app-home";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
