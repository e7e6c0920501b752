/*
 * Banner categories; BANNER_TYPE_NONE marks keys that bannerTypeOf does not recognise.
 */
package banner;

public enum BannerType {
    BANNER_TYPE_CONTACT_PERMISSION,
    BANNER_TYPE_LOCATION_PERMISSION,
    BANNER_TYPE_HEAD_CREATION,
    BANNER_TYPE_THEME_CREATION,
    BANNER_TYPE_NONE;

}
