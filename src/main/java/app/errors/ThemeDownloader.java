/*
 * Downloads the remote files of a keyboard theme into a per-theme private folder and points the
 * Theme at the local copies. downloadTheme creates the folder, counts the expected files with
 * countResourcesToDownload, stores that count on the theme, and then starts background, sound,
 * animation and key-image downloads. Each finished file calls onResourceDownloaded, which lowers
 * the count and reports the theme through onThemeSelected when it reaches zero. A failed download
 * goes to onThemeApply with its error instead and leaves the count unchanged. The counter lives on
 * the Theme object, so every callback of one downloadTheme call shares it.
 */
package app.errors;

import com.androidnetworking.error.ANError;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interfaces.DownloadListener;

import com.quadarix.bobbleapp.model.AnimationEffects;
import com.quadarix.bobbleapp.model.SoundEffects;
import com.quadarix.bobbleapp.model.Theme;

import app.callbacks.ThemeActionListener;
import app.prefs.AppPrefs;
import app.util.FileUtils2;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * Apart from its single instance it keeps no fields; all per-download state sits on the Theme
 * passed in.
 */
public class ThemeDownloader {

    private static ThemeDownloader instance;

    /**
     * Returns the absolute path of resources/customTheme/<themeId> under the app's private file
     * path, creating missing parent folders. Returns null if mkdirs fails or anything throws, and
     * downloadTheme treats null as a failure before any download starts.
     */
    private String getOrCreateThemeDirectory(Theme theme) {
        try {
            File dir = new File(AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + "customTheme" + File.separator + theme.getThemeId()));
            if (!dir.exists()) {
                boolean created = dir.mkdirs();
                if (created) {
                    return dir.getAbsolutePath();
                }
            }
            else {
                return dir.getAbsolutePath();
            }
            // Reached only when the folder was missing and mkdirs returned false.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each animation with a non-empty URL is fetched under the URL's last path segment. On
     * completion its local path is set, and the same array, updated in place, is set on the theme
     * again.
     */
    private void downloadAnimationEffects(Theme theme, String folderPath, AnimationEffects[] animationEffects, ThemeActionListener listener) {
        for (int i = 0; i < animationEffects.length; i++) {
            AnimationEffects animationEffect = animationEffects[i];
            String resourcePath = animationEffect.getUrl();
            // Skipping empty URLs here matches countResourcesToDownload, which does not count them
            // either.
            if (resourcePath==null||resourcePath.isEmpty())
                continue;
            String fileName = getFileName(resourcePath);
            // Final copies let the anonymous listener capture the element and its index.
            final AnimationEffects animationEffect1 = animationEffect;
            final int pos = i;
            AndroidNetworking.download(resourcePath, folderPath, fileName).setTag("ThemeDownloader").build()
                    .startDownload(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            animationEffect1.setLocalPath(folderPath + File.separator + fileName);
                            // The slot already held this object, so the visible change is only the
                            // local path set above.
                            animationEffects[pos] = animationEffect1;
                            theme.setAnimationEffects(animationEffects);
                            onResourceDownloaded(theme, listener);
                        }

                        @Override
                        public void onError(ANError anError) {
                            reportError(theme, anError, listener);
                        }
                    });
        }
    }

    /**
     * Each map entry gives an image's name as its key and its URL as its value. The key decides
     * which Theme field setKeyImageUri fills.
     */
    private void downloadKeyImages(Theme theme, Map<String, String> key, String folderPath, ThemeActionListener listener) {
        Iterator<String> iterator = key.keySet().iterator();
        while (iterator.hasNext()) {
            String key1 = iterator.next();
            String resourcePath = key.get(key1);
            if (resourcePath==null||resourcePath.isEmpty())
                continue;
            String fileName = getFileName(resourcePath);
            // The same path is used for the reuse check and as the download target, so a file
            // fetched once is found again by later calls for the same theme.
            final String filePath = folderPath + File.separator + fileName;
            // Reuse the image if it is already on disk
            if (FileUtils2.isReadable(filePath)) {
                setKeyImageUri(theme, filePath, key1);
                // A reused file still counts as one finished resource, because
                // countResourcesToDownload counted every non-empty value.
                onResourceDownloaded(theme, listener);
            } else {
                AndroidNetworking.download(resourcePath, folderPath, fileName).setTag("ThemeDownloader").build()
                        .startDownload(new DownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                if (key1 != null) {
                                    setKeyImageUri(theme, filePath, key1);
                                    onResourceDownloaded(theme, listener);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                reportError(theme, anError, listener);
                            }
                        });
            }
        }
    }

    /**
     * Called only for a non-null background URL; an empty one is not skipped here, matching the
     * count, which includes any non-null background.
     */
    private void downloadBackgroundImage(Theme theme, String folderPath, String resourcePath, ThemeActionListener listener) {
        String fileName = getFileName(resourcePath);
        AndroidNetworking.download(resourcePath, folderPath, fileName).setTag("ThemeDownloader").build()
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        theme.setStoredThemeBackgroundImage(folderPath + File.separator + fileName);
                        onResourceDownloaded(theme, listener);
                    }

                    @Override
                    public void onError(ANError anError) {
                        reportError(theme, anError, listener);
                    }
                });
    }

    /**
     * Same scheme as the animation downloads: empty URLs are skipped, and on completion the local
     * path is set and the array is put back on the theme.
     */
    private void downloadSoundEffects(Theme theme, String folderPath, SoundEffects[] soundEffects, ThemeActionListener listener) {
        for (int i = 0; i < soundEffects.length; i++) {
            SoundEffects soundEffects1 = soundEffects[i];
            String resourcePath = soundEffects1.getUrl();

            if (resourcePath==null||resourcePath.isEmpty())
                continue;

            String fileName = getFileName(resourcePath);
            final SoundEffects soundEffect = soundEffects1;
            final int pos = i;

            AndroidNetworking.download(resourcePath, folderPath, fileName).setTag("ThemeDownloader").build()
                    .startDownload(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            soundEffect.setLocalPath(folderPath + File.separator + fileName);
                            soundEffects[pos] = soundEffect;
                            theme.setSoundEffects(soundEffects);
                            onResourceDownloaded(theme, listener);
                        }

                        @Override
                        public void onError(ANError anError) {
                            reportError(theme, anError, listener);
                        }
                    });
        }
    }


    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ThemeDownloader getInstance() {
        if (instance == null)
            instance = new ThemeDownloader();
        return instance;
    }

    private ThemeDownloader() {

    }

    /**
     * The total must equal the number of onResourceDownloaded calls the downloads make. Otherwise
     * the theme is never reported, or it is reported early. Example: a background, two sounds with
     * URLs, one animation without and three key entries give 1 + 2 + 0 + 3 = 6. A key map
     * entry counts only when its value is non-empty.
     */
    private int countResourcesToDownload(Theme theme, Map<String, String> key) {
        int count = 0;
        String backgroundImageUrl = theme.getThemeBackgroundImage();
        if (backgroundImageUrl != null)
            count++;
        SoundEffects[] soundEffects = theme.getSoundEffects();
        if (soundEffects != null && soundEffects.length > 0) {
            for (SoundEffects soundEffect : soundEffects) {
                if (soundEffect.getUrl() != null && !soundEffect.getUrl().isEmpty())
                    count++;
            }
        }
        AnimationEffects[] animationEffects = theme.getAnimationEffects();
        if (animationEffects != null && animationEffects.length > 0) {
            for (AnimationEffects animationEffect : animationEffects) {
                if (animationEffect.getUrl() != null && !animationEffect.getUrl().isEmpty())
                    count++;
            }
        }
        if (key != null) {
            for (String value : key.values()) {
                if (value != null && !value.isEmpty())
                    count++;
            }
        }

        return count;
    }

    /**
     * Fires onThemeSelected at the moment the shared counter reaches zero. Any completion after
     * that takes it below zero and reports nothing more.
     */
    private void onResourceDownloaded(Theme theme, ThemeActionListener listener) {
        theme.setNumberOfResourcesToDownload(theme.getNumberOfResourcesToDownload() - 1);
        if (theme.getNumberOfResourcesToDownload() == 0) {
            listener.onThemeSelected(theme);
        }
    }

    /**
     * Matches the name case-insensitively onto one of nine URI fields. A name outside these leaves
     * the theme unchanged, though the caller still counts the download as finished.
     */
    private void setKeyImageUri(Theme theme, String filePath, String key) {
        if (key != null) {
            if (key.equalsIgnoreCase("keyBackgroundImageURL"))
                theme.keyBackgroundImageURI = filePath;
            if (key.equalsIgnoreCase("spaceKeyBackgroundImageURL"))
                theme.spaceKeyBackgroundImageURI = filePath;
            if (key.equalsIgnoreCase("spaceKeyLogoImageURL"))
                theme.spaceKeyLogoImageURI = filePath;
            if (key.equalsIgnoreCase("languagesIconImageURL"))
                theme.functionalLanguageSwitcherKeyBackgroundImageURI = filePath;
            if (key.equalsIgnoreCase("functionalEmojiIconURL"))
                theme.functionalEmojiPanelKeyBackgroundImageURI = filePath;
            if (key.equalsIgnoreCase("enterKeyBackgroundImageURL"))
                theme.enterKeyBackgroundImageURI = filePath;
            if (key.equalsIgnoreCase("backspaceKeyBackgroundImageURL"))
                theme.backspaceKeyBackgroundImageURI = filePath;
            if (key.equalsIgnoreCase("functionalKeyBackgroundImageURL"))
                theme.functionalKeyBackgroundImageURI = filePath;
            if (key.equalsIgnoreCase("shiftKeyBackgroundImageURL"))
                theme.shiftKeyBackgroundImageURI = filePath;
        }
    }

    /**
     * Reports onThemeApply if the folder cannot be made, and onThemeSelected at once when there is
     * nothing to fetch. Otherwise the counter is set before any download starts, so no callback
     * can decrement an unset count.
     */
    public void downloadTheme(Theme theme, Map<String, String> key, ThemeActionListener listener) {
        String folderPath = getOrCreateThemeDirectory(theme);
        if (folderPath == null) {
            listener.onThemeApply(theme, new ANError("Failed to create directory"));
            return;
        }
        int count = countResourcesToDownload(theme, key);
        // Zero covers a theme with no background, no sound or animation URLs, and a null or empty
        // key map.
        if (count == 0) {
            listener.onThemeSelected(theme);
            return;
        }
        theme.setNumberOfResourcesToDownload(count);
        String backgroundImageUrl = theme.getThemeBackgroundImage();
        SoundEffects[] soundEffects = theme.getSoundEffects();
        AnimationEffects[] animationEffects = theme.getAnimationEffects();

        // These conditions mirror countResourcesToDownload, so every download started below was
        // counted.
        if (backgroundImageUrl != null)
            downloadBackgroundImage(theme, folderPath, backgroundImageUrl, listener);
        if (soundEffects != null && soundEffects.length > 0)
            downloadSoundEffects(theme, folderPath, soundEffects, listener);
        if (animationEffects != null && animationEffects.length > 0)
            downloadAnimationEffects(theme, folderPath, animationEffects, listener);
        if (key != null && key.size() > 0)
            downloadKeyImages(theme, key, folderPath, listener);
    }

    private String getFileName(String resourcePath) {
        /*
         *   Returns the last path segment of the url, i.e. its file name.
         */
        return resourcePath.substring(resourcePath.lastIndexOf("/") + 1);
    }

    /**
     * Forwards the error only; the remaining count is left as it is.
     */
    private void reportError(Theme theme, ANError anError, ThemeActionListener listener){
        listener.onThemeApply(theme,anError);
    }
}
