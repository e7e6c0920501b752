/*
 * Static helpers that build strings and resource ids from the active keyboard layouts in
 * ActiveLanguages and the settings in LanguagePrefs. Several helpers combine the default English
 * language with the other languages in the comma separated merged Latin id setting, joining codes
 * and versions with "-". The download and version helpers cap the extra languages at three. Others
 * turn a language code, layout type and theme into Android resource names, and one groups layouts
 * by download state into KeyboardLanguageGroups. The class keeps no state, so each call reads the
 * singletons as they are at that moment.
 */
package app.language;

import android.content.Context;
import android.util.Pair;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.roomDB.model.KeyboardLanguageModel;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import data.layouts.LayoutRepository;

import app.util.ConditionUtils;
import app.util.DebugLog;

public class LanguageLayoutUtils {


    /**
     * The "active" id here is the default English language id stored in LanguagePrefs, not the
     * current layout's language. The merge helpers compare against it to find English.
     */
    public static int getActiveLanguageId() {
        return LanguagePrefs.getInstance().getDefaultEnglishLanguageId();
    }
    public static String getCurrentLanguageCode(){
        // Reads the layout ActiveLanguages marks as current; getCurrentLanguageId and
        // getCurrentLayoutId each fetch it again rather than sharing one value.
        LayoutsModel layoutsModel = ActiveLanguages.getInstance().getCurrentLayout();
        return layoutsModel.getLanguageCode();
    }
    public static long getCurrentLanguageId(){
        LayoutsModel layoutsModel = ActiveLanguages.getInstance().getCurrentLayout();
        return layoutsModel.getLanguageId();
    }

    public static long getCurrentLayoutId(){
        LayoutsModel layoutsModel = ActiveLanguages.getInstance().getCurrentLayout();
        return layoutsModel.getId();
    }


    /**
     * Like getActiveLanguageId, this returns the default English layout id from LanguagePrefs.
     */
    public static int getActiveLayoutId() {
        return LanguagePrefs.getInstance().getDefaultEnglishLayoutId();
    }
    public static String getDefaultLanguageCode(){
        // Takes the code from the layout ActiveLanguages returns as next, not from the current
        // one.
        LayoutsModel layoutsModel = ActiveLanguages.getInstance().getNextLayout();
        return layoutsModel.getLanguageCode();
    }


    /**
     * Generate merged language name and version code
     *
     * @param layoutsModel layouts model object
     * @return merged language name and version code
     */
    public static Pair<String, String> getMergedLanguageAndVersion(LayoutsModel layoutsModel) {
        // Only the default English language is merged; for any other language the pair is just its
        // own code and version. Any exception on the way yields a pair of empty strings.
        try {
            StringBuilder langName, versionName;
            if (getActiveLanguageId() == layoutsModel.getLanguageId()) {
                // linkedLanguages is kept sorted by code as items are inserted, while
                // addedLanguages stops a code from being added twice.
                ArrayList<LayoutsModel> linkedLanguages = new ArrayList<>();
                HashSet<String> addedLanguages = new HashSet<>();
                linkedLanguages.add(layoutsModel);
                addedLanguages.add(layoutsModel.getLanguageCode());

                String mergedLangIds = LanguagePrefs.getInstance().getMergedLatinFileId();

                for (LayoutsModel ln : ActiveLanguages.getInstance().getLayouts()) {
                    // Skips other layouts of the base language and codes already taken, so each
                    // language appears once however many layouts it has.
                    if (ln.getLanguageId() == layoutsModel.getLanguageId() || addedLanguages.contains(ln.getLanguageCode()))
                        continue;

                    addedLanguages.add(ln.getLanguageCode());
                    // Insertion sort: the inner loop stops at the first entry whose code sorts
                    // after the new one, and the new layout goes there, or at the end. The base
                    // layout is sorted too, so it need not stay first. Example: base en v5 with
                    // merged bn v2 and hi v3 gives [bn, en, hi].
                    if (containsLanguageId(mergedLangIds, ln.getLanguageId())) {
                        int index;
                        for (index = 0; index < linkedLanguages.size(); index++) {
                            LayoutsModel l = linkedLanguages.get(index);
                            if (ln.getLanguageCode() != null &&
                                    ln.getLanguageCode().compareTo(l.getLanguageCode()) < 0) {
                                break;
                            }
                        }
                        linkedLanguages.add(index, ln);
                    }
                }

                // Continuing the example, codes and versions are joined in the same order, giving
                // ("bn-en-hi", "2-5-3"). Unlike the download helpers, this path sets no limit on
                // how many merged languages are joined.
                langName = new StringBuilder(linkedLanguages.get(0).getLanguageCode());
                versionName = new StringBuilder(String.valueOf(linkedLanguages.get(0).getCurrentVersion()));

                for (int i = 1; i < linkedLanguages.size(); i++) {
                    LayoutsModel model = linkedLanguages.get(i);
                    langName.append("-");
                    langName.append(model.getLanguageCode());

                    versionName.append("-");
                    versionName.append(model.getCurrentVersion());
                }
            } else {
                langName = new StringBuilder(layoutsModel.getLanguageCode());
                versionName = new StringBuilder(String.valueOf(layoutsModel.getCurrentVersion()));
            }

            return new Pair<>(langName.toString(), versionName.toString());
        } catch (Exception e) {
            return new Pair<>("", "");
        }
    }

    /**
     * Linked language codes for merged downloads
     *
     * @return ArrayList<String> merged language codes
     */
    public static ArrayList<String> getMergedDownloadLanguageCodes() {
        // LinkedHashSet keeps first-seen order and drops repeated codes.
        Set<String> linkedLanguages = new LinkedHashSet<>();
        String mergedLangIds = LanguagePrefs.getInstance().getMergedLatinFileId();
        DebugLog.logDebug("MergedDownload", "latinIds:"+mergedLangIds);
        DebugLog.logDebug("MergedDownload", "AllLayouts:"+ActiveLanguages.getInstance().getLayouts().size());
        int layoutsCount = 0;
        // Layouts of the default English language, and languages missing from the merged id list,
        // are skipped before the cap is checked, so they never use up a slot.
        for (LayoutsModel layoutModel : ActiveLanguages.getInstance().getLayouts()) {
            if (layoutModel.getLanguageId() == getActiveLanguageId())
                continue;
            if (! containsLanguageId(mergedLangIds, layoutModel.getLanguageId()))
                continue;

            // Up to three distinct codes are kept; the next qualifying layout after the third ends
            // the loop. A repeated code does not count toward the three.
            if (layoutsCount<3) {
                if (!linkedLanguages.contains(layoutModel.getLanguageCode())) {
                    linkedLanguages.add(layoutModel.getLanguageCode());
                    layoutsCount++;
                }
            }else{
                break;
            }
        }

        return new ArrayList<>(linkedLanguages);
    }

    public static String appendMergedLanguages(String languageCode){
        // Only codes starting with "en" get suffixes; null or other codes come back unchanged.
        if(ConditionUtils.isNotNull(languageCode) && languageCode.startsWith("en")){
            ArrayList<String> mergedLangs = LanguageLayoutUtils.getMergedDownloadLanguageCodes();
            if(ConditionUtils.not(mergedLangs.isEmpty())){
                // Sorting makes the name independent of layout order. Example: "en" with merged
                // ["hi", "bn"] becomes "en-bn-hi".
                Collections.sort(mergedLangs);
                StringBuilder englishVersion = new StringBuilder(languageCode);
                for(String fileName:mergedLangs){
                    englishVersion.append("-");
                    englishVersion.append(fileName);
                }
                languageCode = englishVersion.toString();
            }
        }

        return languageCode;
    }

    /**
     * Get a map of merged non-English language codes with their current versionCode
     *
     * @return <languageCode, versionCode>
     */
    private static Map<String, Integer> getEnglishLanguageVersions() {
        // TreeMap orders entries by language code, which fixes the order of the versions that
        // getVersionString appends.
        Map<String, Integer> merged = new TreeMap<>();

        int layoutsCount = 0;
        String mergedLangIds = LanguagePrefs.getInstance().getMergedLatinFileId();
        // The selection resembles getMergedDownloadLanguageCodes, but this loop does not skip by
        // the default English language id. Instead it filters on the "en" prefix of the code
        // through ConditionUtils.not.
        for (LayoutsModel layoutModel : ActiveLanguages.getInstance().getLayouts()) {
            if (!ConditionUtils.not(layoutModel.getLanguageCode().startsWith("en")))
                continue;
            if (!containsLanguageId(mergedLangIds, layoutModel.getLanguageId()))
                continue;

            // Limit of 3 distinct codes; a repeated code does not use up the limit. For a
            // repeated code, put keeps the version seen last.
            if (layoutsCount < 3) {
                if (!merged.containsKey(layoutModel.getLanguageCode()))
                    layoutsCount++;
                merged.put(layoutModel.getLanguageCode(), layoutModel.getCurrentVersion());
            } else {
                break;
            }
        }

        return merged;
    }

    public static String getVersionString(){
        LayoutsModel currentLayout = ActiveLanguages.getInstance().getCurrentLayout();
        // Starts with the current layout's version; for an "en" layout each merged version is
        // appended in code order. Example: version 7 with {bn=2, hi=3} gives "7-2-3". Codes are
        // not included in this string.
        StringBuilder versionString = new StringBuilder(String.valueOf(currentLayout.getCurrentVersion()));
        if (ConditionUtils.isNotNull(currentLayout.getLanguageCode()) && currentLayout.getLanguageCode().startsWith("en")) {
            Map<String, Integer> enVersions = getEnglishLanguageVersions();
            if (ConditionUtils.not(enVersions.isEmpty())) {
                for (Map.Entry<String, Integer> entry : enVersions.entrySet()) {
                    versionString.append("-");
                    versionString.append(entry.getValue());
                }
            }
        }
        return versionString.toString();
    }

    public static String getLanguageLocales() {
        List<LayoutsModel> layouts = ActiveLanguages.getInstance().getLayouts();
        // Keeps each distinct locale once, in layout order.
        List<String> allLocales = new ArrayList<>();
        for (LayoutsModel layout : layouts) {
            if (!allLocales.contains(layout.getLanguageLocale())) {
                allLocales.add(layout.getLanguageLocale());
            }
        }
        // List.toString gives "[a, b]"; the regex removes only the leading "[" and the trailing
        // "]", leaving "a, b" with a comma and a space between entries. An empty layout list
        // yields "".
        return allLocales.toString().replaceAll("(^\\[|\\]$)", "");
    }

    /**
     * Get merged model resource file uri string of a layout
     *
     * @param layoutId layoutId
     * @return merged language resource files uri, or empty if the layout is unknown
     */
    public static String getMergedModelUri(int layoutId) {
        // Looks the layout up in LayoutRepository by id rather than among the active layouts.
        LayoutsModel layoutsModel = LayoutRepository.getInstance().getLayout(layoutId);
        if (layoutsModel != null) {
            return layoutsModel.getMergedTelriRexModelResourcesFileUri();
        }
        return "";
    }

    /**
     * Get merged latin language Ids
     *
     * @return latin languageIds
     */
    public static String[] getLatinLanguageIds() {
        String langIds = LanguagePrefs.getInstance().getMergedLatinFileId();
        // A blank setting gives an empty array. Split entries keep any surrounding spaces, whereas
        // containsLanguageId trims each one before comparing.
        if (ConditionUtils.isBlank(langIds))
            return new String[0];

        return langIds.split(",");
    }

    private static boolean containsLanguageId(String mergedLangIds, long languageId) {
        // Compares whole entries as text, so id 1 does not match "12". Example: "3, 12" contains
        // 12 because " 12" trims to "12".
        String target = String.valueOf(languageId);
        for (String id : mergedLangIds.split(",")) {
            if (id.trim().equals(target))
                return true;
        }
        return false;
    }


    public static int getRawResourceId(Context context, String languageCode, String layoutType, Boolean isDark) {
        // The resource name is the lowercase code, then a suffix for a known layout type matched
        // ignoring case, then "_dark" or "_light". Example: "HI", "Inscript", true gives
        // "hi_inscript_dark". An unrecognised type adds no suffix.
        String fileName = languageCode.toLowerCase();
        if (layoutType.equalsIgnoreCase("inscript")) {
            fileName += "_inscript";
        } else if (layoutType.equalsIgnoreCase("transliteration")) {
            fileName += "_transliteration";
        } else if (layoutType.equalsIgnoreCase("macaronic")) {
            fileName += "_macaronic";
        } else if (layoutType.equalsIgnoreCase("varnmala")) {
            fileName += "_varnmala";
        } else if (layoutType.equalsIgnoreCase("indic")) {
            fileName += "_indic";
        }
        fileName += isDark ? "_dark" : "_light";

        // getIdentifier returns 0 when no raw resource has that name, and this method passes that
        // 0 to the caller.
        return context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
    }

    public static int getDrawableResourceId(Context context, String languageCode, String layoutType, Boolean isDark) {
        // Unlike getRawResourceId, null arguments and a missing drawable both fall back to
        // R.drawable.default_layout.
        if (layoutType != null && languageCode != null && context != null) {
            String fileName = languageCode.toLowerCase();
            if (layoutType.equalsIgnoreCase("inscript")) {
                fileName += "_inscript";
            } else if (layoutType.equalsIgnoreCase("transliteration")) {
                fileName += "_transliteration";
            } else if (layoutType.equalsIgnoreCase("macaronic")) {
                fileName += "_macaronic";
            } else if (layoutType.equalsIgnoreCase("varnmala")) {
                fileName += "_varnmala";
            } else if (layoutType.equalsIgnoreCase("indic")) {
                fileName += "_indic";
            }
            fileName += isDark ? "_dark" : "_light";

            int drawableId = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
            return drawableId == 0 ? R.drawable.default_layout : drawableId;
        }
        return R.drawable.default_layout;
    }

    /**
     * Get seeded layout preview drawable (light variant).
     *
     * @param languageId language's source id
     * @return resource id
     */
    public static int getSeededPreviewDrawableLight(Context context, long languageId) {
        // A null context returns the light default preview. A missing seeded drawable returns 0,
        // because there is no fallback after the lookup.
        if (context == null)
            return R.drawable.default_layout_preview_light;

        // Example: language id 42 gives "seeded_42_light".
        String fileName = "seeded_" + languageId + "_light";
        return context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
    }

    /**
     * Get seeded layout preview drawable.
     *
     * @param languageId language's source id
     * @return resource id
     */
    public static int getSeededPreviewDrawable(Context context, long languageId, boolean isDarkTheme) {
        // The null context fallback is the light default preview even when isDarkTheme is true.
        // Otherwise, id 42 with a dark theme looks up "seeded_42_dark".
        if (context == null)
            return R.drawable.default_layout_preview_light;

        String fileName = "seeded_" + languageId;
        fileName += isDarkTheme ? "_dark" : "_light";
        return context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
    }

    /**
     * Join the items of a list into one comma separated string
     *
     * @param datalist list of values
     * @return string of comma separated values
     */
    public static String joinWithComma(List<String> datalist) {
        StringBuilder layoutSvs = new StringBuilder("");

        for (String svId : datalist) {
            // A comma is written only once non-blank text exists, so ["1", "2"] gives "1,2" and
            // leading blank items add no separator.
            if (ConditionUtils.isNotBlank(layoutSvs.toString()))
                layoutSvs.append(",");

            layoutSvs.append(svId);
        }
        return layoutSvs.toString();
    }

    /**
     * Group keyboard languages by download status
     * added:- languages with downloaded layouts
     * removed:- languages not downloaded and not suggested
     * updated:- languages not downloaded but suggested
     *
     * @param availableLangList layout model list
     * @return list of language groups
     */
    public static KeyboardLanguageGroups splitLanguagesByDownload(List<LayoutsModel> availableLangList) {
        List<Long> addedLangs = new ArrayList<>();
        List<Long> removedLangs = new ArrayList<>();
        // The first pass collects distinct language ids in first-seen order. A language with both
        // downloaded and not-downloaded layouts lands in both lists.
        for (LayoutsModel layoutsModel : availableLangList) {
            long languageSvId = layoutsModel.getLanguageId();
            if (layoutsModel.isDownloaded() && !addedLangs.contains(languageSvId)) {
                addedLangs.add(languageSvId);
            }

            if (!layoutsModel.isDownloaded() && !removedLangs.contains(languageSvId)) {
                removedLangs.add(languageSvId);
            }
        }

        List<KeyboardLanguageModel> addedLangModels = new ArrayList<>();
        for (long languageSvId : addedLangs) {
            KeyboardLanguageModel langModel = new KeyboardLanguageModel();
            langModel.setId(languageSvId);
            // Each group carries every layout of its language, downloaded or not. Name and code
            // end up taken from the last matching layout.
            for (LayoutsModel layoutsModel : availableLangList) {
                if (languageSvId == layoutsModel.getLanguageId()) {
                    langModel.setName(layoutsModel.getLanguageName());
                    langModel.setCode(layoutsModel.getLanguageCode());
                    langModel.addLayoutsModel(layoutsModel);
                }
            }
            addedLangModels.add(langModel);
        }

        List<KeyboardLanguageModel> updatedLangModels = new ArrayList<>();
        List<KeyboardLanguageModel> removedLangModels = new ArrayList<>();
        for (long languageSvId : removedLangs) {
            KeyboardLanguageModel langModel = new KeyboardLanguageModel();
            langModel.setId(languageSvId);
            boolean isSuggested = false;
            for (LayoutsModel layoutsModel : availableLangList) {
                if (languageSvId == layoutsModel.getLanguageId()) {
                    langModel.setName(layoutsModel.getLanguageName());
                    langModel.setCode(layoutsModel.getLanguageCode());
                    langModel.addLayoutsModel(layoutsModel);
                    // isSuggested takes the value of the last matching layout in list order, and
                    // that value alone decides between updated and removed.
                    isSuggested = layoutsModel.isSuggested();
                }
            }
            if (isSuggested) {
                updatedLangModels.add(langModel);
            } else {
                removedLangModels.add(langModel);
            }
        }

        KeyboardLanguageGroups groups = new KeyboardLanguageGroups();
        groups.added = addedLangModels;
        groups.removed = removedLangModels;
        groups.updated = updatedLangModels;
        return groups;
    }


}
