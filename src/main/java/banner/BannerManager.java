/*
 * Decides which configured banners to show and records when one has been tapped. getVisibleBanners
 * takes the banner list from UiPrefs, maps each key to a BannerType with bannerTypeOf, and keeps
 * those that shouldShow accepts. markShown sets a per-type flag in UiPrefs that shouldShow checks
 * first, so a tapped banner type stops appearing in later results.
 */
package banner;

import android.Manifest;
import android.content.pm.PackageManager;

import com.quadarix.bobbleapp.BobbleApp;

import androidx.core.content.ContextCompat;

import app.head.HeadStore;

import app.prefs.UiPrefs;

import java.util.ArrayList;
import java.util.List;

public class BannerManager {

    /**
     * The flag is keyed by type rather than by banner, so afterwards every banner mapping to the
     * same type is hidden.
     */
    public static void markShown(BannerItem item) {
        UiPrefs.getInstance().setBannerTypedByUser(bannerTypeOf(item.getKey()), true);
        UiPrefs.getInstance().applyEdits();
    }

    /**
     * A type passes only when the user has not acted on it, it is enabled in UiPrefs, and its task
     * is still outstanding: a permission not granted, no self or fnf heads, or no custom theme.
     * BANNER_TYPE_NONE always fails.
     */
    private static boolean shouldShow(BannerType bannerType) {
        if (UiPrefs.getInstance().isBannerTypedByUser(bannerType)) return false;

        if (!UiPrefs.getInstance().isBannerEnabled(bannerType)) {
            return false;
        }
        switch (bannerType) {
            case BANNER_TYPE_HEAD_CREATION:
                return isHeadCreationPending();
            case BANNER_TYPE_THEME_CREATION:
                return isThemeCreationPending();
            case BANNER_TYPE_CONTACT_PERMISSION:
                return isContactPermissionMissing();
            case BANNER_TYPE_LOCATION_PERMISSION:
                return isLocationPermissionMissing();
            default:
                return false;
        }
    }


    private static boolean isContactPermissionMissing() {
        return ContextCompat.checkSelfPermission(BobbleApp.getInstance().getApplicationContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isLocationPermissionMissing() {
        return ContextCompat.checkSelfPermission(BobbleApp.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    public static List<BannerItem> getVisibleBanners() {
        List<BannerItem> banners = UiPrefs.getInstance().getAppBanners();
        List<BannerItem> visibleBanners = new ArrayList<BannerItem>();
        // With no stored banners the result is an empty list, never null.
        if (banners == null) return visibleBanners;
        for (BannerItem banner : banners) {
            BannerType bannerType = bannerTypeOf(banner.getKey());
            if (shouldShow(bannerType)) {
                visibleBanners.add(banner);
            }
        }
        return visibleBanners;

    }

    /**
     * The key must not be null, since switching on a null String throws NullPointerException.
     * Unknown keys give BANNER_TYPE_NONE.
     */
    public static BannerType bannerTypeOf(String key) {
        switch (key) {
            case "grant_contact_permission":
                return BannerType.BANNER_TYPE_CONTACT_PERMISSION;
            case "grant_location_permission":
                return BannerType.BANNER_TYPE_LOCATION_PERMISSION;
            case "create_head":
                return BannerType.BANNER_TYPE_HEAD_CREATION;
            case "create_custom_kb_theme":
                return BannerType.BANNER_TYPE_THEME_CREATION;
            default:
                return BannerType.BANNER_TYPE_NONE;
        }
    }

    private static boolean isHeadCreationPending() {
        return !HeadStore.INSTANCE.hasSelfOrFnfHeads();
    }

    private static boolean isThemeCreationPending() {
        return !UiPrefs.getInstance().isCustomThemeCreated();
    }
}
