/*
 * Gathers app-wide values in one final class: model name arrays, boxed number and flag constants,
 * string keys and MIME types, and enums for request, share, ad and other states.
 */
package app.util;

public final class Constants {
    /**
     * The arrays are final references, but any caller can still replace their elements.
     */
    public static final String[] genericModels = {
            "generic.v1", "outside_face.v3"
    };
    public static final String[] wigModels = {
            "wig.v1"
    };
    public static final Boolean trueFlag = true;
    public static final Boolean falseFlag = false;
    public static final Float oneFloat = 1.0f;
    public static final Integer threeValue = 3;
    public static final Integer fourValue = 4;
    public static final Long defaultLong = 0L;
    public static final Long maxLong = 999L;
    /**
     * Assigned from defaultLong, so both fields refer to the same Long object with value 0.
     */
    public static final Long zeroLong = defaultLong;
    public static final Long sampleId = 2101L;
    /**
     * These String fields and maxCount are not final, so any code may reassign them for all
     * readers.
     */
    public static String temporaryGifsFolder = "TemporaryGifs";
    public static String permissionKey = "PERMISSION";
    public static String livAiPermissionKey = "PERMISSION_LIV_AI";
    public static String cameraPermissionKey = "PERMISSION_CAMERA";
    public static String gifMimeType = "image/gif";
    public static String pngMimeType = "image/png";
    public static String jpegMimeType = "image/jpeg";
    public static String videoMimeType = "video/mp4";
    public static String webpMimeType = "image/webp";
    public static String webpStickerMimeType = "image/webp.wasticker";
    public static String urlToShareKey = "url_to_share";
    public static String isSharedKey = "isShared";
    public static String clearStoriesListKey = "clear_stories_list";
    public static String searchKeyPressedKey = "search_key_pressed";
    public static String imageUriKey = "image_uri";
    public static int maxCount = 10;

    /**
     * For every enum here, reordering the constants changes their ordinal() and compareTo results.
     */
    public enum RequestState {
        REQUESTED,
        RECEIVED,
        DISPLAYED,
        CLICKED,
        FAILED,
        COMPLETELY_100
    }

    public enum Language {
        ENGLISH,
        HINDI,
        OTHERS
    }

    public enum InviteStatus {
        INVITED,
        NOT_INVITED,
        DISMISSED
    }

    public enum ShareStatus {
        SENT,
        NOT_SENT
    }

    public enum ContactType2 {
        PHONE,
        EMAIL,
        DEFAULT
    }

    /**
     * AppLifecycleLogger passes THREE with its lifecycle events.
     */
    public enum StepCount {
        ONE,
        TWO,
        THREE
    }

    public enum ShareSource {
        APP,
        KEYBOARD,
        GIF
    }

    public enum PageState {
        PAGE_SELECTED,
        PAGE_UNSELECTED
    }

    public enum AdType {
        NATIVE,
        BANNER,
        INTERSTITIAL,
        NONE
    }

    public enum AdProvider {
        BOBBLE_API,
        NONE
    }
}
