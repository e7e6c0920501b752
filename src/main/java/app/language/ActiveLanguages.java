/*
 * Holds the enabled keyboard layouts in memory, together with the index of the layout in use, and
 * keeps both in step with LanguagePrefs. The single instance loads its list from LanguagePrefs on
 * first use and falls back to one built default layout. It then places its index on the layout id
 * stored as current. Selection methods move the index: some persist the chosen id and some report
 * the layout to LanguageResources. Methods that replace the list keep the current layout by id
 * when they can and otherwise reset to index 0, and entries of type macaronic are passed over when
 * reading or cycling the current layout.
 */
package app.language;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import app.analytics.LanguageResources;

import java.util.ArrayList;
import java.util.List;

import app.layoutswitch.LayoutSwitchPrefs;
import app.util.DebugLog;

/** Keeps the info of active languages in memory. */
public class ActiveLanguages {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ActiveLanguages instance;
    /**
     * Never null after construction unless a caller passes null to setLayouts or updateLayouts.
     */
    private List<LayoutsModel> layouts;
    /**
     * Can point past the end of the list, in which case getCurrentLayout falls back to a freshly
     * built default layout. It stays 0 when the stored current id matches no entry.
     */
    private int currentIndex;

    private ActiveLanguages() {
        DebugLog.logDebug("ActiveLanguagesHolder", "constructor");
        layouts = new ArrayList<>();
        // This local list shadows the field. The field is replaced only when the stored list has
        // entries, so an empty or unreadable list still leaves one default layout to show.
        List<LayoutsModel> layouts = LanguagePrefs.getInstance().getEnabledLayouts();
        if (layouts != null && layouts.size() > 0) {
            this.layouts = layouts;
        } else {
            this.layouts.add(createDefaultLayout());
        }
        // Must run after the list is set, because it searches that list for the stored current id.
        restoreCurrentPosition();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance, since construction
     * reads SharedPreferences.
     */
    public static synchronized ActiveLanguages getInstance() {
        if (instance == null) {
            instance = new ActiveLanguages();
        }
        return instance;
    }

    /**
     * Advances currentIndex by one, without wrapping, when the entry there is macaronic, and the
     * skip persists for later calls. Only one entry is skipped: with [A, macaronic, macaronic] and
     * index 1, the index moves to 2 and the second macaronic entry is returned. With 3 layouts and
     * a macaronic entry at index 2, the index becomes 3, and a default layout is returned until
     * another method resets the index.
     */
    public LayoutsModel getCurrentLayout() {
        // a macaronic layout at the current position is skipped
        if (currentIndex >= 0 && currentIndex < layouts.size()) {
            LayoutsModel layout = layouts.get(currentIndex);
            if (layout
                    .getType()
                    .equalsIgnoreCase("macaronic")) {
                currentIndex++;
            }
        }
        if (currentIndex >= 0 && currentIndex < layouts.size()) {
            return layouts.get(currentIndex);

        } else return createDefaultLayout();
    }

    /**
     * Builds a new object on every call from the active ids in LanguageLayoutUtils and the default
     * English fields in LanguagePrefs. Only the constructor adds it to the list, so the result can
     * carry an id that no entry in layouts has.
     */
    public LayoutsModel createDefaultLayout() {
        LayoutsModel defaultLayout = new LayoutsModel();
        defaultLayout.setId(LanguageLayoutUtils.getActiveLayoutId());
        defaultLayout.setLanguageId(LanguageLayoutUtils.getActiveLanguageId());
        defaultLayout.setType(LanguagePrefs.getInstance().getDefaultEnglishLayoutType());
        defaultLayout.setIdentifier(LanguagePrefs.getInstance().getDefaultEnglishLayoutIdentifier());
        defaultLayout.setLanguageCode(LanguagePrefs.getInstance().getDefaultEnglishLanguageCode());
        defaultLayout.setLanguageLocale(
                LanguagePrefs.getInstance().getDefaultEnglishLanguageLocale());

        return defaultLayout;
    }

    /**
     * Looks ahead without moving currentIndex. With 3 layouts and currentIndex 2, nextIndex is 0,
     * or 1 if entry 0 is macaronic. This skip wraps as in switchToNextLayout, so a macaronic last
     * entry yields entry 0.
     */
    public LayoutsModel getNextLayout() {
        // Stays 0 only when the list is empty, which leads to the default layout at the end.
        int nextIndex = 0;
        if (layouts != null && layouts.size() > 0) {
            // With a single layout the modulo gives 0 again, so the same layout comes back.
            nextIndex = (currentIndex + 1) % layouts.size();
            if (nextIndex >= 0 && nextIndex < layouts.size()) {
                LayoutsModel layout = layouts.get(nextIndex);
                if (layout
                        .getType()
                        .equalsIgnoreCase("macaronic")) {
                    nextIndex = (nextIndex + 1) % layouts.size();
                }
            }
            if (nextIndex >= 0 && nextIndex < layouts.size())
                return layouts.get((nextIndex));
        }
        return createDefaultLayout();
    }

    /**
     * Picks the first layout whose language id equals the active language id, persists its layout
     * id as current and reports it to LanguageResources. With no match, nothing changes.
     */
    public void selectDefaultLanguage() {
        int pos = 0;
        for (LayoutsModel layoutsModel : layouts) {
            if (layoutsModel.getLanguageId() == LanguageLayoutUtils.getActiveLanguageId()) {
                LanguagePrefs.getInstance().setCurrentLanguage(layoutsModel.getId());
                // The editor is shared across all of LanguagePrefs, so this apply also writes any
                // earlier puts still waiting, such as a saved layout list.
                LanguagePrefs.getInstance().apply();
                currentIndex = pos;
                LanguageResources.getInstance().saveKeyboardLanguage(layoutsModel);

                break;
            }
            pos++;
        }
    }

    /**
     * Moves the index and reports the layout, but writes nothing to LanguagePrefs, so a rebuilt
     * instance restores its position from whatever id was stored last. An unknown id leaves
     * everything unchanged.
     */
    public void selectLayoutById(long id) {
        int pos = 0;
        for (LayoutsModel layoutsModel : layouts) {
            if (id == layoutsModel.getId()) {
                currentIndex = pos;
                LanguageResources.getInstance().saveKeyboardLanguage(layoutsModel);
                break;
            }
            pos++;
        }
    }

    /**
     * Cycles forward with wraparound: with 3 layouts and index 2, the index becomes 0, or 1 if
     * entry 0 is macaronic. Only one macaronic entry is skipped. The new layout id is applied to
     * LanguagePrefs, but LanguageResources is not told.
     */
    public void switchToNextLayout() {
        if (layouts != null && layouts.size() > 0) {
            currentIndex = (currentIndex + 1) % layouts.size();
            LayoutsModel layout = layouts.get(currentIndex);
            if (layout
                    .getType()
                    .equalsIgnoreCase("macaronic")) {
                currentIndex = (currentIndex + 1) % layouts.size();
            }
            LanguagePrefs.getInstance().setCurrentLanguage(layouts.get(currentIndex).getId());
            LanguagePrefs.getInstance().apply();
        }
    }

    /**
     * Finds id in the new list before swapping it in. If id is absent, currentIndex keeps its old
     * value, which is then read against the new list.
     */
    public void setLayouts(final List<LayoutsModel> layouts, long id) {
        int pos = 0;
        for (LayoutsModel layoutsModel : layouts) {
            if (layoutsModel.getId() == id) {
                currentIndex = pos;
                break;
            }
            pos++;
        }
        this.layouts = layouts;
        // Resets to 0 in three cases: the lookup failed, the old index now points at another
        // layout or past the end, or the chosen layout is macaronic and getCurrentLayout stepped
        // past it.
        if (getCurrentLayout().getId() != id) currentIndex = 0;

        LanguageResources.getInstance().saveKeyboardLanguage(getCurrentLayout());
        // Stores id as the user's choice even when the list does not contain it.
        LayoutSwitchPrefs.getInstance().setUserSelectedLayoutId(id);
        // Only the list is written here; the current layout id in LanguagePrefs stays as it was.
        LanguagePrefs.getInstance().saveEnabledLayouts(this.layouts);
        LanguagePrefs.getInstance().apply();
    }

    /**
     * With update false, the current layout is followed by id into the new list; with update true,
     * the index resets to 0. Either way the new list replaces the field, the current layout goes
     * to LanguageResources and the list is saved to LanguagePrefs.
     */
    public void updateLayouts(final List<LayoutsModel> layouts, boolean update) {
        DebugLog.logDebug("MergedDownload", "layouts:" + layouts.size());
        if (!update) {
            // Read before the swap. Because getCurrentLayout can step past a macaronic entry, the
            // layout followed is the one it returns, not necessarily the entry at the old index.
            LayoutsModel current = getCurrentLayout();
            int pos = 0;
            for (LayoutsModel layoutsModel : layouts) {
                if (layoutsModel.getId() == current.getId()) {
                    currentIndex = pos;
                    break;
                }
                pos++;
            }
            this.layouts = layouts;
            // Falls back to 0 when the old current layout is not in the new list.
            if (getCurrentLayout().getId() != current.getId())
                currentIndex = 0;
        } else {
            this.layouts = layouts;
            currentIndex = 0;
        }
        LanguageResources.getInstance().saveKeyboardLanguage(getCurrentLayout());
        LanguagePrefs.getInstance().saveEnabledLayouts(this.layouts);
        LanguagePrefs.getInstance().apply();
    }

    /**
     * Looks up the stored current id. With no match, currentIndex is left unchanged, which is 0 on
     * a fresh instance.
     */
    public void restoreCurrentPosition() {
        long currentLanguage = LanguagePrefs.getInstance().getCurrentLanguage();
        int pos = 0;
        for (LayoutsModel layoutsModel : layouts) {
            if (currentLanguage == layoutsModel.getId()) {
                currentIndex = pos;
                break;
            }
            pos++;
        }
    }

    /**
     * Uses the same match and persistence as selectDefaultLanguage but does not call
     * LanguageResources.
     */
    public void selectEnglishLayout() {
        int pos = 0;
        for (LayoutsModel layoutsModel : layouts) {
            if (layoutsModel.getLanguageId() == LanguageLayoutUtils.getActiveLanguageId()) {
                LanguagePrefs.getInstance().setCurrentLanguage(layoutsModel.getId());
                LanguagePrefs.getInstance().apply();
                currentIndex = pos;
                break;
            }
            pos++;
        }
    }

    /**
     * True only when there are at least two layouts and one of them is not macaronic. For example,
     * [macaronic, macaronic] gives false, while one macaronic layout plus one other gives true.
     */
    public boolean hasMultipleLayouts() {
        List<LayoutsModel> layoutsList = getLayouts();
        if (layoutsList.size() <= 1) return false;
        for (LayoutsModel layoutsModel : layoutsList) {
            if (!layoutsModel
                    .getType()
                    .equalsIgnoreCase("macaronic")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the field itself, so changes made through the returned list alter this object's
     * state.
     */
    public List<LayoutsModel> getLayouts() {
        return layouts;
    }

    /**
     * Copies the threshold onto every layout that shares the language id, in memory only, without
     * saving. The keyboard is told only when the current layout has that language id and a
     * KeyboardSwitcher instance exists.
     */
    public void updateDecayThreshold(LayoutsModel languageModel) {
        LayoutsModel currentLanguageModel = getCurrentLayout();
        for (LayoutsModel layoutsModel : getLayouts()) {
            if (layoutsModel.getLanguageId() == languageModel.getLanguageId()) {
                layoutsModel.setPersonalizedDictionaryDecayMinThreshold(
                        languageModel.getPersonalizedDictionaryDecayMinThreshold());
            }
        }
        if (currentLanguageModel.getLanguageId() == languageModel.getLanguageId()) {
            KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
            if (keyboardSwitcher != null) {
                if (currentLanguageModel.getLanguageId() == languageModel.getLanguageId()) {
                    keyboardSwitcher.updateDecayMinThreshold(
                            languageModel.getPersonalizedDictionaryDecayMinThreshold());
                }
            }
        }
    }

    /**
     * Copies the downloaded file URIs and version from languageModel onto every layout with the
     * same language id. It then puts languageModel itself in place of the entry with the same
     * layout id, and updateLayouts keeps the current layout by id and saves the list.
     */
    public void updateLanguage(LayoutsModel languageModel) {
        DebugLog.logDebug("MergedDownload", "updateLanguage:" + languageModel.getId());
        // Snapshot taken with the copy constructor before any change, so the keyboard can be given
        // both the old layout and the refreshed one.
        LayoutsModel currentLanguage = new LayoutsModel(getCurrentLayout());
        boolean isUpdated = false;

        for (int i = 0; i < layouts.size(); i++) {
            LayoutsModel layoutsModel = layouts.get(i);
            // Set inside the loop, so an empty list leaves isUpdated false even when the language
            // ids match.
            if (currentLanguage.getLanguageId() == languageModel.getLanguageId())
                isUpdated = true;
            if (layoutsModel.getLanguageId() == languageModel.getLanguageId()) {
                layoutsModel.setDictionaryUri(languageModel.getDictionaryUri());

                layoutsModel.setKeywordEmojiMappingUri(languageModel.getKeywordEmojiMappingUri());
                layoutsModel.setLatinKeywordEmojiMappingUri(
                        languageModel.getLatinKeywordEmojiMappingUri());
                layoutsModel.setTransliterationRegexMappingUri(
                        languageModel.getTransliterationRegexMappingUri());
                layoutsModel.setTransliterationMappingUri(
                        languageModel.getTransliterationMappingUri());
                layoutsModel.setMergedDictionaryUri(languageModel.getMergedDictionaryUri());
                layoutsModel.setEmojiSuggestionModelResourcesFileUri(
                        languageModel.getEmojiSuggestionModelResourcesFileUri());
                layoutsModel.setTelriRexModelResourcesFileUri(
                        languageModel.getTelriRexModelResourcesFileUri());

                layoutsModel.setAppnextBrowserCategoryMappingURI(
                        languageModel.getAppnextBrowserCategoryMappingURI());
                layoutsModel.setAppnextPlaystoreCategoryMappingURI(
                        languageModel.getAppnextPlaystoreCategoryMappingURI());
                layoutsModel.setAppnextBrowserCategoryDictionaryURI(
                        languageModel.getAppnextBrowserCategoryDictionaryURI());
                layoutsModel.setAppnextPlaystoreCategoryDictionaryURI(
                        languageModel.getAppnextPlaystoreCategoryDictionaryURI());
                layoutsModel.setTransliterationModelURI(
                        languageModel.getTransliterationModelURI());
                layoutsModel.setCurrentVersion(languageModel.getCurrentVersion());
                layoutsModel.setMergedTelriRexModelResourcesFileUri(
                        languageModel.getMergedTelriRexModelResourcesFileUri());
            }
            if (layoutsModel.getId() == languageModel.getId()) {
                // After this swap the list holds languageModel itself, so later changes to that
                // object show up in this list.
                layouts.set(i, languageModel);
            }
        }
        // Passes the field's own list, so updateLayouts reassigns the same list and persists it.
        updateLayouts(layouts, false);
        if (isUpdated) {
            KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
            if (keyboardSwitcher != null) {
                if (currentLanguage.getLanguageId() == languageModel.getLanguageId()) {
                    // the keyboard takes up its current layout's new files (not the mode of another layout updated)
                    keyboardSwitcher.updateLanguage(currentLanguage, getCurrentLayout());
                }
            }
        }
    }

    /**
     * Updates only the in-memory layouts; the orders are not saved to LanguagePrefs here.
     */
    public void updateTransliterationOrders(LayoutsModel languageModel) {
        for (LayoutsModel layoutsModel : getLayouts()) {
            if (layoutsModel.getLanguageId() == languageModel.getLanguageId()) {
                layoutsModel.setTransliterationAlgoUsageOrders(
                        languageModel.getTransliterationAlgoUsageOrders());
            }
        }
    }
}
