/*
 * Chooses at most one prompt or tutorial for the keyboard to show when input starts in an app. It
 * bases the choice on stored preferences, server flags, session counters and the current editor's
 * input attributes. getPromptToShow is the entry point: it rejects unusable packages and lets
 * quick search bypass the session-gap rule. It then walks the private eligibility checks in a
 * fixed priority order and returns the first match as an InvitePromptType, TutorialType or
 * ThemePrompts value, or InvitePromptType.NONE. Most checks compare the version-specific keyboard
 * session count with counters kept in preference singletons, so results shift as those counters
 * are written. shouldShowKeywordPrompt reads the same session counter but is called on its own.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.intent.SuperAppPromptModel;
import com.android.inputmethod.keyboard.intent.SuperAppPromptPrefs;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.model.ThemePrompts;
import com.quadarix.bobbleapp.model.UsagePromptDetails;
import com.quadarix.bobbleapp.topbar.IconType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.analytics.PackageFilter2;
import app.icons.InvitePromptType;
import app.icons.TutorialType;
import app.keyboard.ThemePromptManager;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.CampaignPromptPrefs;
import app.prefs.ContentSuggestionPrefs;
import app.prefs.CricketPrefs;
import app.prefs.CustomisationPrefs;
import app.prefs.EmojiStickerPrefs;
import app.prefs.FontRepliesPrefs;
import app.prefs.InvitePromptPrefs;
import app.prefs.KeyboardDefaults;
import app.prefs.KeyboardPref;
import app.prefs.KeyboardSettingPrefs;
import app.prefs.KeyboardUsagePrefs;
import app.prefs.PromptIntervalPrefs;
import app.prefs.UiPrefs;
import app.prefs.UserPrefs;
import app.prefs.YearlyReviewPrefs;
import app.share.StatCardManager;

public class PromptSelector {

    /** Today's day of the month (1 to 31). */
    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }


    /**
     * Returns true when search suggestions may be offered for installedPackage. Several global
     * gates must pass first. After them, a launcher qualifies for any field except web, email,
     * phone, date or password ones. A browser, app store or contacts package qualifies for a
     * search field that is not general text, or for a done action in a dialer package.
     */
    public static boolean isQuickSearchEligible(String installedPackage, Context currentContext) {
        if (installedPackage == null) {
            return false;
        }
        // Falls back to the application context, so a null caller context still works for the
        // checks below.
        Context context = currentContext != null ? currentContext : BobbleApp.getInstance().getApplicationContext();
        // A connection type of 2 from AppUtils2 blocks the prompt, as it also does in
        // getPromptToShow.
        if (AppUtils2.getConnectionType(context) == 2) {
            return false;
        }
        // The user value is a nullable Boolean: only an explicit false stops here, and a null
        // value falls through to the server flag with its default below.
        if (KeyboardSettingPrefs.getInstance().getUserBoolean("showSearchSuggestions") != null)
            if (!KeyboardSettingPrefs.getInstance().getUserBoolean("showSearchSuggestions"))
                return false;
        if (!KeyboardSettingPrefs.getInstance().getServerBooleanOrDefault("showSearchSuggestions", KeyboardDefaults.showSearchSuggestions))
            return false;
        if (!AppUtils2.isCrashlyticsEnabled(context))
            return false;
        if(!BobbleApp.getInstance().getPrefs().getSearchSuggestionsEnabled().getValue().booleanValue())
            return false;

        // match marks fields where search suggestions are unwanted: the web edit text variation
        // (compared ignoring case), email, phone, date and both kinds of password field.
        boolean match = Settings.getInstance().getCurrent().mInputAttributes.mInputTypeString.equalsIgnoreCase("TYPE_TEXT_VARIATION_WEB_EDIT_TEXT")
                || Settings.getInstance().getCurrent().mInputAttributes.mIsEmail
                || Settings.getInstance().getCurrent().mInputAttributes.mIsPhone
                || Settings.getInstance().getCurrent().mInputAttributes.mIsDate
                || Settings.getInstance().getCurrent().mInputAttributes.mIsPasswordField
                || Settings.getInstance().getCurrent().mInputAttributes.mIsVisiblePasswordField;
        // launcher
        if (PackageFilter2.getInstance().isLauncherPackage(installedPackage)
                && !match)
            return true;
        // browser, app store or contacts
        boolean matchStore = PackageFilter2.getInstance().isBrowserPackage(installedPackage)
                || PackageFilter2.getInstance().isAppStorePackage(installedPackage)
                || PackageFilter2.getInstance().isContactPackage(installedPackage);
        // Any package that is neither an acceptable launcher case nor a browser, app store or
        // contacts app is rejected here.
        if (!matchStore)
            return false;
        // Search fields that are also general text input are excluded; without a search field,
        // only the dialer done-action case in isDoneActionEligible can still return true.
        boolean match2 = !match
                && Settings.getInstance().getCurrent().mInputAttributes.mIsSearch
                && !Settings.getInstance().getCurrent().mInputAttributes.mIsGeneralTextInput;
        return match2
                || isDoneActionEligible(installedPackage);

    }

    /**
     * True only for an allowed package, outside both kinds of password field, with a non-null
     * settings object whose language switch value reads false.
     */
    private static boolean isLanguageSwitchEligible(String pkg, boolean isPkgEligible, boolean isPasswordField,
                                                   boolean isPasswordField2) {
        AppSettings settings = BobbleApp.getInstance().getPrefs();
        if (!isPkgEligible) {
            return false;
        }
        return !isPasswordField && !isPasswordField2 && settings != null && !settings.getLanguageSwitchEnabled().getValue().booleanValue();
    }

    /**
     * Never after the feature is used, never once the shown count reaches its maximum, and only
     * where GIF and sticker icons may show. The first showing waits for the session count to reach
     * a configured threshold. Each later one needs a gap of at least the repeat count since the
     * last shown session: with repeat 5 and last shown at session 12, it is allowed from session
     * 17.
     */
    private static boolean isEmojiStickerTutorialEligible(String pkg, boolean isPkgEligible) {
        if (EmojiStickerPrefs.getInstance().isFeatureUsed()) {
            return false;
        }
        if (EmojiStickerPrefs.getInstance().getTutorialShownCount() >= EmojiStickerPrefs.getInstance().getMaxTutorialCount()) {
            return false;
        }
        if (!Settings.getInstance().getCurrent().mInputAttributes.canShowGifAndStickerIcon || !isPkgEligible) {
            return false;
        }
        int sessionCount = KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific();
        if (EmojiStickerPrefs.getInstance().getTutorialShownCount() == 0) {
            if (sessionCount >= EmojiStickerPrefs.getInstance().getFirstTutorialSessionCount()) {
                return true;
            }
        }
        else if (Math.abs(EmojiStickerPrefs.getInstance().getLastTutorialShownSession() - sessionCount) >= EmojiStickerPrefs.getInstance().getRepeatTutorialSessionCount()) {
            return true;
        }
        return false;
    }




    /**
     * Packages for which a done action counts toward quick search; double-brace initialisation
     * makes this a mutable static list held by an anonymous ArrayList subclass.
     */
    static ArrayList<String> dialerPackages = new ArrayList<String>() {{
        add("com.android.contacts");
        add("com.android.mms");
        add("com.android.phone");
        add("com.android.dialer");
    }};

    /**
     * True when packageName is in dialerPackages and the current editor's action is done; a null
     * name yields false without touching the list.
     */
    private static boolean isDoneActionEligible(String packageName) {
        return (packageName != null ? dialerPackages.contains(packageName) : false)
                && Settings.getInstance().getCurrent().mInputAttributes.mIsDone;
    }

    /**
     * False in password fields and once CricketPrefs reports the theme acknowledged;
     * getPromptToShow calls it before ThemePromptManager.findEligiblePrompt.
     */
    public static boolean isInputSafeForPrompt() {
        boolean isSafe;
        if (Settings.getInstance().getCurrent().isPasswordField() || CricketPrefs.getInstance().isThemeAcknowledged()) {
            isSafe = false;
        } else {
            isSafe = true;
        }
        return isSafe;
    }

    /**
     * Reads Calendar field 6, which is Calendar.DAY_OF_YEAR, so the result runs from 1 to 366;
     * getCurrentDay is the one that returns the day of the month.
     */
    public static int getDayOfMonth() {
        return Calendar.getInstance().get(6);
    }

    /**
     * Typed as Object because the result can be an InvitePromptType, a TutorialType or a
     * ThemePrompts, so callers must check the type. Branches run in a fixed priority order and the
     * first eligible one wins, so reordering them changes which prompt appears. Branches tied to
     * an icon need the matching IconType in iconTypes, so a null or empty list skips them.
     */
    public static Object getPromptToShow(String installedPackage, ArrayList<IconType> iconTypes, Context currentContext) {
        DebugLog.logDebug("PromptDebugging", "getPromptToShow");
        // A null or empty package, the package named by that literal, or connection type 2 gives
        // NONE before any preference is read.
        if (installedPackage == null || installedPackage.isEmpty()
                || installedPackage.equalsIgnoreCase("marathi.keyboard.marathi.stickers.app")
                || AppUtils2.getConnectionType(currentContext) == 2) {
            return InvitePromptType.NONE;
        }
        // package indicator
        boolean isPkgEligible = AppUtils2.isPackageAllowedCached(installedPackage);

        // password
        boolean password = Settings.getInstance().getCurrent().mInputAttributes.mIsPasswordField,
                password2 = Settings.getInstance().getCurrent().mInputAttributes.mIsVisiblePasswordField;

        //quick search
        if (isQuickSearchEligible(installedPackage, currentContext)) {
            return InvitePromptType.QUICK_SEARCH_PROMPT;
        }

        // too few sessions since the last bubble or prompt
        int lastPromptSession = KeyboardPref.getInstance().getAnyLastPromptSessionNumber();
        if (Math.abs(lastPromptSession - KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific()) <= PromptIntervalPrefs.getInstance().getMinSessionGap()
                && lastPromptSession != 0) return InvitePromptType.NONE;

        if (isLanguageSwitchEligible(installedPackage, isPkgEligible, password, password2)) {
            return TutorialType.LANGUAGE_SWITCH_TUTORIAL;
        }
        else if (isNewLoginPromptEligible(installedPackage, isPkgEligible)) {
            return InvitePromptType.NEW_LOGIN_PROMPTS;
        }
        else if (isEmojiStickerTutorialEligible(installedPackage, isPkgEligible)) {
            return TutorialType.EMOJI_AS_STICKER_TUTORIAL;
        }
        else if (ConditionUtils.isNotEmptyList(iconTypes) && iconTypes.contains(IconType.VOICE)
                && isVoiceTutorialEligible(installedPackage, isPkgEligible)) {
            return TutorialType.VOICE_TUTORIAL;
        }
        else if (ConditionUtils.isNotEmptyList(iconTypes) && iconTypes.contains(IconType.SUPER_APP)
                && isSuperAppPromptEligible(installedPackage)) {
            return InvitePromptType.SUPER_APP_PROMPT;
        }
        else if (ConditionUtils.isNotEmptyList(iconTypes) && iconTypes.contains(IconType.CLIPBOARD)
                && isSmartShortcutsEligible(installedPackage)) {
            return InvitePromptType.SMART_SHORTCUTS_PROMPT;
        }
        else if (ConditionUtils.isNotEmptyList(iconTypes) && iconTypes.contains(IconType.YOU_MOJI)
                && isSeltedorPromptEligible(installedPackage, isPkgEligible)) {
            return InvitePromptType.SELTEDOR_PROMPT;
        } else if (isCustomiseTopBarEligible(installedPackage, isPkgEligible)) {
            return InvitePromptType.CUSTOMISE_TOP_BAR;
        }
        // Theme prompts sit between the two priority groups and are looked up only when
        // isInputSafeForPrompt allows; a null result falls through to the remaining invites.
        if (isInputSafeForPrompt()) {
            ThemePrompts promptType = ThemePromptManager.findEligiblePrompt();
            if (promptType != null) return promptType;
        }
        if (ConditionUtils.isNotEmptyList(iconTypes) && iconTypes.contains(IconType.FONT) && isQuickReplyEligible(installedPackage, isPkgEligible)) {
            return InvitePromptType.QUICK_REPLY_PROMPT;
        }
        else if (isYearlyReviewEligible(installedPackage, isPkgEligible)) {
            return InvitePromptType.YEARLY_REVIEW_PROMPT;
        }
        else if (isStoryOfTheDayEligible(installedPackage, isPkgEligible)) {
            return InvitePromptType.STORY_OF_THE_DAY_PROMPT;
        }
        else if (isExpressionStatsEligible(installedPackage, isPkgEligible)) {
            return InvitePromptType.EXPRESSION_STATS_PROMPT;
        }
        else if (isFontInviteEligible(installedPackage)) {
            return InvitePromptType.FONT_INVITE_PROMPT;
        }
        else if (isLanguageInviteEligible(installedPackage)) {
            return InvitePromptType.LANGUAGE_INVITE_PROMPT;
        }
        else if (isContentInviteEligible(installedPackage)) {
            return InvitePromptType.CONTENT_INVITE_PROMPT;
        }
        else if (isThemeInviteEligible(installedPackage)) {
            return InvitePromptType.THEME_INVITE_PROMPT;
        }
        else {
            return InvitePromptType.NONE;
        }
    }
    /**
     * Shows a campaign prompt only when buffer contains one of the keywords, the field is not a
     * password, and the total, daily and session limits all allow it.
     */
    public static boolean shouldShowKeywordPrompt(UsagePromptDetails usagePromptDetails,String buffer) {
        if(TextHelper.INSTANCE.containsAnyWord(buffer,usagePromptDetails.getKeywords())) {
            CampaignPromptPrefs prefs = CampaignPromptPrefs.INSTANCE;
            // The session limit applies only after a first showing. With repeat 2 and last shown
            // at session 5, session 5 itself is allowed because the gap is 0. Sessions 6 and 7 are
            // blocked, and session 8 is allowed again.
            boolean maxCountReached = prefs.getShownCount() >= usagePromptDetails.getMaxCount(),
                    maxDailyCountReached = prefs.getShownTodayCount() >= usagePromptDetails.getDailyMaxCount(),
                    maxSessionCountReached = prefs.getLastShownSessionCount() > 0
                            && KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific() - prefs.getLastShownSessionCount() <= usagePromptDetails.getRepeatSessionCount()
                            && KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific() - prefs.getLastShownSessionCount() != 0;
            boolean state =

            !Settings.getInstance().getCurrent().isPasswordField()
                    && !maxSessionCountReached && !maxCountReached && !maxDailyCountReached;
            return state;
        }

        return false;
    }

    private static boolean isNewLoginPromptEligible(String pkg, boolean isPackgeAllowed) {
        if (!isPackgeAllowed) {
            return false;
        } else {
            return BobbleApp.getInstance().getPrefs().getLoginPromptEnabled().getValue().booleanValue() &&
                    false;
        }
    }

    /**
     * Applies only after the main font popup was shown and while fonts are still unused; it also
     * needs more than 3 version-specific sessions and a notification count under its maximum.
     */
    private static boolean isQuickReplyEligible(String pkg, boolean isPkgEligible) {
        if (!isPkgEligible) {
            return false;
        }
        if (FontRepliesPrefs.getInstance().isMainPopupShown() && !FontRepliesPrefs.getInstance().isFontsUsed()) {
            if (KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific() <= 3) {
                return false;
            }
            // With no keyboard view the icon check is skipped; otherwise the FONT icon must exist
            // in the icon bar and be VISIBLE.
            if (KeyboardSwitcher.getInstance().getBrireRa() != null) {
                ViewGroup c_Font = KeyboardSwitcher.getInstance().getBrireRa().getIconBar().getIconByType(IconType.FONT);
                if (c_Font == null || c_Font.getVisibility() != View.VISIBLE) {
                    return false;
                }
            }
            if (FontRepliesPrefs.getInstance().getNotificationShownCount() < FontRepliesPrefs.getInstance().getNotificationMaxCount()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs a server-supplied prompt model that is present and enabled, a super app feature not
     * yet used, and a shown count below the model's maximum; a null model counts as disabled.
     */
    private static boolean isSuperAppPromptEligible(String pkg) {
        if (!AppUtils2.isPackageAllowedCached(pkg)) {
            return false;
        }
        if (Settings.getInstance().getCurrent().isPasswordField()) {
            return false;
        }
        SuperAppPromptPrefs prefs = SuperAppPromptPrefs.INSTANCE;
        SuperAppPromptModel model = prefs.getSuperAppPrompt();
        if (model == null || !model.getEnable()) {
            return false;
        }
        if (UiPrefs.getInstance().isSuperAppUsed()) {
            return false;
        }
        if (prefs.getPromptShownCount(InvitePromptType.SUPER_APP_PROMPT) < model.getMaxCount()) {
            return true;
        }
        return false;
    }

    /**
     * Same rules as isSuperAppPromptEligible, but with the smart shortcut model, its usage flag
     * and the SMART_SHORTCUTS_PROMPT shown count.
     */
    private static boolean isSmartShortcutsEligible(String pkg) {
        if (!AppUtils2.isPackageAllowedCached(pkg)) {
            return false;
        }
        if (Settings.getInstance().getCurrent().isPasswordField()) {
            return false;
        }
        SuperAppPromptPrefs prefs = SuperAppPromptPrefs.INSTANCE;
        SuperAppPromptModel model = prefs.getSmartShortcutPrompt();
        if (model == null || !model.getEnable()) {
            return false;
        }
        if (UiPrefs.getInstance().isSmartShortcutUsed()) {
            return false;
        }
        if (prefs.getPromptShownCount(InvitePromptType.SMART_SHORTCUTS_PROMPT) < model.getMaxCount()) {
            return true;
        }
        return false;
    }

    /**
     * Needs a sticker-capable shareable package, the theme invite setting on, KeyboardUsagePrefs
     * allowing it, and a theme count below its maximum.
     */
    private static boolean isThemeInviteEligible(String pkg) {
        if (!isStickerAppCandidate(pkg)) {
            return false;
        }
        AppSettings prefs = BobbleApp.getInstance().getPrefs();
        KeyboardUsagePrefs usagePrefs = KeyboardUsagePrefs.getInstance();
        InvitePromptPrefs promptPrefs = InvitePromptPrefs.getInstance();
        if (prefs.getThemeInviteEnabled().getValue().booleanValue() && usagePrefs.canShowThemePrompt() && promptPrefs.getThemeCount() < promptPrefs.getThemeMaxCount()) {
            return true;
        }
        return false;
    }

    /**
     * Requires at least 10 words typed in fonts, usage-prefs permission, and a font count under
     * its maximum.
     */
    private static boolean isFontInviteEligible(String pkg) {
        if (!isStickerAppCandidate(pkg)) {
            return false;
        }
        KeyboardUsagePrefs usagePrefs = KeyboardUsagePrefs.getInstance();
        InvitePromptPrefs promptPrefs = InvitePromptPrefs.getInstance();
        if (usagePrefs.getFontTypedWordCount() >= 10 && usagePrefs.canShowFontPrompt() && promptPrefs.getFontCount() < promptPrefs.getFontMaxCount()) {
            return true;
        }
        return false;
    }

    /**
     * Rejects when the most-used language is an empty string, when usage prefs disallow it, or
     * when the language count has reached its maximum.
     */
    private static boolean isLanguageInviteEligible(String pkg) {
        if (!isStickerAppCandidate(pkg)) {
            return false;
        }
        KeyboardUsagePrefs usagePrefs = KeyboardUsagePrefs.getInstance();
        InvitePromptPrefs promptPrefs = InvitePromptPrefs.getInstance();
        if (usagePrefs.getMostUsedLanguage().equalsIgnoreCase("") || !usagePrefs.canShowLangPrompt() || promptPrefs.getLangCount() >= promptPrefs.getLangMaxCount()) {
            return false;
        }
        return true;
    }

    /**
     * Needs at least 8 total shares recorded in ContentSuggestionPrefs, usage-prefs permission,
     * and a content count under its maximum.
     */
    private static boolean isContentInviteEligible(String pkg) {
        if (!isStickerAppCandidate(pkg)) {
            return false;
        }
        KeyboardUsagePrefs usagePrefs = KeyboardUsagePrefs.getInstance();
        InvitePromptPrefs promptPrefs = InvitePromptPrefs.getInstance();
        ContentSuggestionPrefs suggCntPrefs = ContentSuggestionPrefs.getInstance();
        if (suggCntPrefs.getTotalShares() >= 8 && usagePrefs.canShowContentPrompt() && promptPrefs.getContentCount() < promptPrefs.getContentMaxCount()) {
            return true;
        }
        return false;
    }

    /**
     * Requires an allowed package, a service state other than no_service, at least the configured
     * number of sessions, and a mic never clicked; it stops once the mic education flag is set. It
     * uses the total session count, not the version-specific one.
     */
    private static boolean isVoiceTutorialEligible(String pkg, boolean isPkgEligible) {
        AppSettings appPrefs = BobbleApp.getInstance().getPrefs();
        if (!isPkgEligible) {
            return false;
        }
        if (appPrefs.getServiceState().getValue().equalsIgnoreCase("no_service")) {
            return false;
        }
        if (KeyboardPref.getInstance().getKeyboardSessions() < KeyboardPref.getInstance().getLivAiEducationSessionCount()) {
            return false;
        }
        if (KeyboardPref.getInstance().isMicClickedOnce()) {
            return false;
        }
        if (!KeyboardPref.getInstance().isMicEducationShownOnce()) {
            return true;
        }
        return false;
    }

    /**
     * Off once customisation is used, in password fields, or after the prompt was shown. Upgraded
     * users then qualify, skipping the later checks. Others need at least 3 version-specific
     * sessions, completed onboarding and a general text field.
     */
    private static boolean isCustomiseTopBarEligible(String pkg, boolean isPackgeAllowed) {
        if (!isPackgeAllowed) {
            return false;
        }
        if (CustomisationPrefs.getInstance().isCustomisationUsed()) {
            return false;
        }
        if (Settings.getInstance().getCurrent().isPasswordField()) {
            return false;
        }
        if (UiPrefs.getInstance().isCustomisationPromptShown()) {
            return false;
        }
        if (AppUtils2.isUpgradedUser()) {
            return true;
        }
        if (KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific() < 3) {
            return false;
        }
        if (UserPrefs.getInstance().isUserOnboarded() && Settings.getInstance().getCurrent().mInputAttributes.mIsGeneralTextInput) {
            return true;
        }
        return false;
    }

    /**
     * Upgraded users return true before the prebundled check. Otherwise prebundled installs never
     * qualify, and others qualify from the fourth version-specific session onward.
     */
    private static boolean isSeltedorPromptEligible(String pkg, boolean isPackgeAllowed) {
        if (!isPackgeAllowed) {
            return false;
        }
        if (Settings.getInstance().getCurrent().isPasswordField()) {
            return false;
        }
        if (UiPrefs.getInstance().isSeltedorPromptShown()) {
            return false;
        }
        if (AppUtils2.isUpgradedUser()) {
            return true;
        }
        if (AppPrefs.getInstance().isAppPrebundled()) {
            return false;
        }
        if (KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific() <= 3) {
            return false;
        }
        return true;
    }


    /**
     * Needs typing stats enabled, an onboarded user, an allowed package, at least one stat card,
     * the expression-stat prompt flag, unviewed yearly stories and a general text field.
     */
    private static boolean isYearlyReviewEligible(String pkg, boolean isPackgeAllowed) {
        YearlyReviewPrefs yearlyReviewPrefs = YearlyReviewPrefs.getInstance();
        if (!yearlyReviewPrefs.isTypingStatsEnabled()) {
            return false;
        }
        int currSessionCount = KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific();
        int lastShownSession = yearlyReviewPrefs.getYearlyReviewShownSession();
        int shownCount = yearlyReviewPrefs.getYearlyReviewShownSessionCount();
        if (UserPrefs.getInstance().isUserOnboarded() && isPackgeAllowed && StatCardManager.loadStatCards().size() > 0 && YearlyReviewPrefs.getInstance().isExpressionStatPrompt()
                && !UiPrefs.getInstance().isYearlyStoriesViewed() && Settings.getInstance().getCurrent().mInputAttributes.mIsGeneralTextInput) {
            // never shown yet, or at least 10 sessions since it was last shown
            if (lastShownSession == 0 || currSessionCount - lastShownSession >= 10) {
                // Past the session gap (last shown at 20 allows session 30 but not 29), the shown
                // count must stay under its maximum and StatCardManager.yearReviewAvailable must
                // be set.
                if (shownCount < yearlyReviewPrefs.getYearlyReviewShownSessionMaxCount()) {
                    if (StatCardManager.yearReviewAvailable) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Same structure as isYearlyReviewEligible but keyed on typing-stats counters. It excludes the
     * package named by that literal and is blocked once the settings icon has been tapped. pkg
     * must be non-null, which getPromptToShow ensures.
     */
    private static boolean isExpressionStatsEligible(String pkg, boolean isPackgeAllowed) {
        YearlyReviewPrefs prefs = YearlyReviewPrefs.getInstance();
        if (!prefs.isTypingStatsEnabled()) {
            return false;
        }
        boolean stickerCandidate = pkg.equalsIgnoreCase("marathi.keyboard.marathi.stickers.app");
        int currSessionCount = KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific();
        int showSessionCount = prefs.getTypingStatsShownSession();
        int maxShowedCount = prefs.getTypingStatsShownSessionCount();
        if (UserPrefs.getInstance().isUserOnboarded() && isPackgeAllowed && !stickerCandidate && StatCardManager.loadStatCards().size() > 0 && !UiPrefs.getInstance().isSettingsIconTapped() && Settings.getInstance().getCurrent().mInputAttributes.mIsGeneralTextInput) {
            // never shown yet, or at least 10 sessions since it was last shown
            if (showSessionCount == 0 || currSessionCount - showSessionCount >= 10) {
                if (maxShowedCount < prefs.getTypingStatsShownSessionMaxCount()) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Requires the story feature and its prompt enabled. It then rejects if the user is not
     * onboarded, the package is not allowed or is the excluded literal, or there are no stat cards
     * or no story of the day. It also rejects if the story was viewed, the field is not general
     * text, or total showings have reached the auto-disable maximum.
     */
    private static boolean isStoryOfTheDayEligible(String pkg, boolean isPackgeAllowed) {
        YearlyReviewPrefs prefs = YearlyReviewPrefs.getInstance();
        if (!prefs.isStoryEnabled() || !prefs.isStoryPromptEnabled()) {
            return false;
        }
        boolean stickerCandidate = pkg.equalsIgnoreCase("marathi.keyboard.marathi.stickers.app");
        int currSessionCount = KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific();
        int showSessionCount = prefs.getStoryShownSession();
        int totalShowCount = prefs.getStoryTotalShownCount();
        if (!UserPrefs.getInstance().isUserOnboarded() || !isPackgeAllowed || stickerCandidate || StatCardManager.loadStatCards().size() <= 0 || !StatCardManager.hasStoryOfTheDay() || UiPrefs.getInstance().isStoryOfTheDayViewed() ||
                !Settings.getInstance().getCurrent().mInputAttributes.mIsGeneralTextInput || totalShowCount >= prefs.getStoryAutoDisableMaxCount()) {
            return false;
        }
        // shown before, but fewer than 10 sessions ago
        if ((showSessionCount != 0 && currSessionCount - showSessionCount < 10) || !isWithinPromptTimeWindow(prefs)) {
            return false;
        }
        return true;
    }

    /**
     * First applies the daily cap: if the stored date equals today formatted as dd/MM/yyyy and
     * today's count has reached the daily maximum, it returns false. Then it compares time of day
     * only, since every value is parsed with HH:mm onto the same base date.
     */
    private static boolean isWithinPromptTimeWindow(YearlyReviewPrefs prefs) {
        Calendar calendar = Calendar.getInstance();
        int todayShowCount = prefs.getStoryTodayShownCount();
        String showDate = prefs.getStoryShowDate();
        if (!showDate.isEmpty()) {
            String currentDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(calendar.getTime());
            if (currentDate.equalsIgnoreCase(showDate) && todayShowCount >= prefs.getStoryDailyMaxCount()) {
                return false;
            }
        }
        // Hour and minute are joined without zero padding, so 9:05 becomes 9:5, which
        // SimpleDateFormat's lenient parsing still reads as 09:05.
        Date currentTime = parseTime(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE), "HH:mm");
        // Both bounds are exclusive: with start 10:00 and end 22:00, exactly 10:00 gives false and
        // 10:01 gives true.
        return parseTime(prefs.getStoryStartHour(), "HH:mm").before(currentTime) && parseTime(prefs.getStoryEndHour(), "HH:mm").after(currentTime);
    }

    /**
     * A string that does not match format yields Date(0) instead of throwing, so a bad stored
     * bound alters the comparison rather than crashing.
     */
    private static Date parseTime(String dateString, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        try {
            return simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            return new Date(0);
        }
    }


    /**
     * Shared gate for the four invite prompts. It excludes the package named by that literal, and
     * it needs GIF and sticker icons allowed in the current field and PackageFilter2 marking the
     * package shareable.
     */
    private static boolean isStickerAppCandidate(String installedPackage) {
        if (installedPackage.equalsIgnoreCase("marathi.keyboard.marathi.stickers.app")) {
            return false;
        }
        if (!Settings.getInstance().getCurrent().mInputAttributes.canShowGifAndStickerIcon || !PackageFilter2.getInstance().isShareablePackage(installedPackage)) {
            return false;
        }
        return true;
    }
}
