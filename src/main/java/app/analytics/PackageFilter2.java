/*
 * Classifies package names into app categories such as chat, social, share, sticker, browser,
 * launcher, app store, vendor market and contact, through one lazily created process-wide
 * instance. The private constructor fills each category with a built-in default list, or with a
 * JSON list kept in preferences for the app-store, launcher and browser categories. It then loads
 * notification packages and subscribes to contact-list updates. The is-methods read these
 * collections, and each setter swaps in a whole new collection, so later queries see the new
 * contents at once.
 */
package app.analytics;

import com.android.inputmethod.keyboard.veve.DummyAdData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.networking.BobbleConfigResourceDownloader;
import com.quadarix.bobbleapp.storyOfTheDay.model.SOTDNotificationPackage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.prefs.AppPrefs;
import app.prefs.KeyboardPref;
import app.prefs.YearlyReviewPrefs;
import app.util.AppUtils;
import app.util.ConditionUtils;

public class PackageFilter2 {

    private List<String> chatPackages = new ArrayList<>();
    private List<String> socialPackages = new ArrayList<>();
    private List<String> sharePackages = new ArrayList<>();
    private List<String> paymentPackages = new ArrayList<>();
    private List<String> stickerPackages = new ArrayList<>();
    private List<DummyAdData> adList = new ArrayList<>();
    private List<String> browserPackages = new ArrayList<>();
    /**
     * Starts as a built-in set and is replaced as a whole, not merged, by each value from the
     * contact-list stream or by setContactPackages.
     */
    private Set<String> contactPackages = new HashSet<>(Arrays.asList("com.whatsapp", "com.android.contacts", "com.gbwhatsapp", "com.google.android.contacts", "com.truecaller", "com.whatsapp.w4b", "org.telegram.messenger", "com.samsung.android.dialer", "com.samsung.android.app.contacts", "com.android.phone", "com.android.dialer", "com.samsung.android.incallui", "com.android.incallui", "com.android.incallui", "com.fmwhatsapp", "com.samsung.android.contacts", "com.yowhatsapp"));
    private List<SOTDNotificationPackage> notificationPackages = new ArrayList<>();
    /**
     * Maps a package name to version names that are blocked for it; isVersionAllowed returns false
     * only when the installed version name is in that package's list.
     */
    private HashMap<String, List<String>> versionMap = new HashMap<>();
    private List<String> appStorePackages = new ArrayList<>();
    /**
     * The default is a synchronized list, but a stored JSON value or setLauncherPackages replaces
     * it with whatever list they give.
     */
    private List<String> launcherPackages = Collections.synchronizedList(new ArrayList<>());
    /**
     * Filled in the constructor from keyboard preferences, with a fixed set used when the stored
     * set is empty.
     */
    private Set<String> supportedPackages;
    private Set<String> vendorMarketPackages;
    private List<String> locationKeywords;


    /**
     * Declared volatile so that, under the double-checked locking in getInstance, a thread that
     * sees a non-null reference also sees the fully constructed object.
     */
    private static volatile PackageFilter2 instance;

    /**
     * The first check skips the lock once the instance exists, and the second, inside the lock,
     * stops two racing threads from both running the constructor.
     */
    public static PackageFilter2 getInstance() {
        if (null == instance) {
            synchronized (PackageFilter2.class) {
                if (null == instance) {
                    instance = new PackageFilter2();
                }
            }
        }
        return instance;
    }

    /**
     * Each emitted set becomes the new contact set; errors from the stream are only printed, so a
     * failed update leaves the previous set in place.
     */
    private void subscribeConfigUpdates() {
        BobbleConfigResourceDownloader.Companion.getContactAppListRx().subscribe(packages -> updateContactPackages(packages), Throwable::printStackTrace);
    }

    /**
     * Reloads from preferences only when the cached list is empty, so the first non-empty list
     * that was loaded stays until loadNotificationPackages runs again.
     */
    public List<SOTDNotificationPackage> getNotificationPackages() {
        if (ConditionUtils.isEmptyList(notificationPackages)) {
            loadNotificationPackages();
        }
        return notificationPackages;
    }

    public boolean isVersionAllowed(String packageName) {
        if (!versionMap.containsKey(packageName))
            return true;
        List<String> currentVersions = versionMap.get(packageName);
        if (ConditionUtils.isEmptyList(currentVersions))
            return true;
        String version = AppUtils.getVersionName(packageName);
        if (ConditionUtils.isBlank(version)) {
            return true;
        }
        return !currentVersions.contains(version);
    }

    /**
     * The special-cased package name is never treated as a launcher, even if it appears in the
     * launcher list; the name is compared ignoring case.
     */
    public boolean isLauncherPackage(String packageName) {
        if (packageName.equalsIgnoreCase("marathi.keyboard.marathi.stickers.app"))
            return false;
        else return launcherPackages.contains(packageName);
    }


    /**
     * Null gives false; otherwise the result is true if the package is in the sticker list or
     * matches the special-cased name, ignoring case.
     */
    public boolean isStickerPackage(String packageName) {
        if (packageName == null) return false;
        return stickerPackages.contains(packageName) || packageName.equalsIgnoreCase("marathi.keyboard.marathi.stickers.app");

    }

    /**
     * Same exclusion as isLauncherPackage: the special-cased name is never reported as a browser.
     */
    public boolean isBrowserPackage(String packageName) {
        if (packageName.equalsIgnoreCase("marathi.keyboard.marathi.stickers.app"))
            return false;
        else return browserPackages.contains(packageName);

    }

    /**
     * True for the share list, for the special-cased name ignoring case, and for either package
     * accepted by isProfilingTool.
     */
    public boolean isShareablePackage(String packageName) {
        return sharePackages.contains(packageName) || packageName.equalsIgnoreCase("marathi.keyboard.marathi.stickers.app") || isProfilingTool(packageName);
    }

    /**
     * Null-safe like isStickerPackage, and also accepts the special-cased name.
     */
    public boolean isSocialPackage(String packageName) {
        if (packageName == null) return false;
        return socialPackages.contains(packageName) || packageName.equalsIgnoreCase("marathi.keyboard.marathi.stickers.app");
    }

    /**
     * Apart from the special-cased name, a package counts as chat if it is in the chat list or
     * equals, ignoring case, the package name AppUtils.getHomePackageName returns for the
     * application context.
     */
    public boolean isChatPackage(String packageName) {
        if (ConditionUtils.isNotEqual(packageName, "marathi.keyboard.marathi.stickers.app")) {
            return chatPackages.contains(packageName) || packageName.equalsIgnoreCase(AppUtils.getHomePackageName(BobbleApp.getInstance().getApplicationContext()));
        }
        return false;
    }

    /**
     * Runs once, from getInstance, and fills every category before loadNotificationPackages and
     * subscribeConfigUpdates run, so a contact update that arrives at once finds the other fields
     * already set.
     */
    private PackageFilter2() {

        chatPackages.clear();
        socialPackages.clear();
        sharePackages.clear();
        paymentPackages.clear();
        browserPackages.clear();
        versionMap.clear();
        launcherPackages.clear();
        appStorePackages.clear();

        // load package info
        supportedPackages = KeyboardPref.getInstance().getBackwardCompatibleEmojiApps();
        // An empty stored set falls back to the built-in set; a non-empty one is used as it is.
        if (supportedPackages.isEmpty()) {
            supportedPackages = new HashSet<>(Arrays.asList("com.whatsapp", "com.whatsapp.w4b", "com.facebook.katana", "org.telegram.messenger", "com.facebook.orca", "com.yowhatsapp", "com.gbwhatsapp", "org.thoughtcrime.securesms"));
        }

        chatPackages.addAll((new ArrayList<>(Arrays.asList("com.whatsapp", "com.bsb.hike", "com.google.android.talk", "com.facebook.orca", "com.tencent.mm", "com.whatsapp.w4b", "com.google.android.apps.messaging", "com.promessage.message", "com.google.android.gm", "com.google.android.gm.lite", "com.samsung.android.email.provider", "com.yahoo.mobile.client.android.mail", "com.gbwhatsapp", "com.facebook.mlite", "com.facebook.katana", "com.facebook.lite", "com.instagram.android", "org.telegram.messenger", "org.thunderdog.challegram", "in.mohalla.sharechat", "com.tencent.mobileqq", "com.snapchat.android", "com.azarlive.android", "com.viber.voip", "jp.naver.line.android", "com.vkontakte.android", "com.twitter.android", "com.twitter.android.lite", "com.tumblr", "com.unearby.sayhi", "com.imo.android.imoim", "com.jio.jiomeet", "com.jiochat.jiochatapp", "com.zhiliaoapp.musically", "com.michatapp.im", "com.google.android.talk", "com.google.android.apps.dynamite", "app.buzz.share", "com.sgiggle.production", "sg.bigo.live", "com.quora.android", "com.reddit.frontpage", "com.ideashower.readitlater.pro", "com.evernote", "com.uc.vmate", "com.ss.android.ugc.boom", "com.linkedin.android", "com.mi.global.bbs", "com.okcupid.okcupid", "com.ftw_and_co.happn", "com.tinder", "com.bumble.app", "com.skype.raider", "com.skype.m2", "com.google.android.keep", "com.samsung.android.app.notes", "com.sina.weibo", "ru.ok.android", "com.hike.chat.stickers"))));
        socialPackages.addAll(new ArrayList<>(Arrays.asList("com.whatsapp", "com.bsb.hike", "com.google.android.talk", "com.facebook.orca", "com.tencent.mm", "com.whatsapp.w4b", "com.google.android.apps.messaging", "com.promessage.message", "com.google.android.gm", "com.google.android.gm.lite", "com.samsung.android.email.provider", "com.yahoo.mobile.client.android.mail", "com.gbwhatsapp", "com.facebook.mlite", "com.facebook.katana", "com.facebook.lite", "com.instagram.android", "org.telegram.messenger", "org.thunderdog.challegram", "in.mohalla.sharechat", "com.tencent.mobileqq", "com.snapchat.android", "com.azarlive.android", "com.viber.voip", "jp.naver.line.android", "com.vkontakte.android", "com.twitter.android", "com.twitter.android.lite", "com.tumblr", "com.unearby.sayhi", "com.imo.android.imoim", "com.jio.jiomeet", "com.hike.chat.stickers", "com.jiochat.jiochatapp", "com.zhiliaoapp.musically", "com.michatapp.im", "com.google.android.talk", "com.google.android.apps.dynamite", "app.buzz.share", "com.sgiggle.production", "sg.bigo.live", "com.quora.android", "com.reddit.frontpage", "com.ideashower.readitlater.pro", "com.evernote", "com.uc.vmate", "com.ss.android.ugc.boom", "com.linkedin.android", "com.mi.global.bbs", "com.okcupid.okcupid", "com.ftw_and_co.happn", "com.tinder", "com.bumble.app", "com.skype.raider", "com.skype.m2", "com.google.android.keep", "com.samsung.android.app.notes", "com.sina.weibo", "ru.ok.android", "com.hike.chat.stickers")));

        sharePackages.addAll(new ArrayList<>(Arrays.asList("com.whatsapp", "com.bsb.hike", "com.google.android.talk", "com.facebook.orca", "com.tencent.mm", "com.whatsapp.w4b", "com.google.android.apps.messaging", "com.promessage.message", "com.google.android.gm", "com.google.android.gm.lite", "com.hike.chat.stickers", "com.samsung.android.email.provider", "com.yahoo.mobile.client.android.mail", "com.gbwhatsapp", "com.facebook.mlite", "com.facebook.katana", "com.facebook.lite", "com.instagram.android", "org.telegram.messenger", "org.thunderdog.challegram", "in.mohalla.sharechat", "com.tencent.mobileqq", "com.snapchat.android", "com.azarlive.android", "com.viber.voip", "jp.naver.line.android", "com.vkontakte.android", "com.twitter.android", "com.twitter.android.lite", "com.tumblr", "com.unearby.sayhi", "com.imo.android.imoim", "com.jio.jiomeet", "com.jiochat.jiochatapp", "com.zhiliaoapp.musically", "com.michatapp.im", "com.google.android.talk", "com.google.android.apps.dynamite", "app.buzz.share", "com.sgiggle.production", "sg.bigo.live", "com.quora.android", "com.reddit.frontpage", "com.ideashower.readitlater.pro", "com.evernote", "com.uc.vmate", "com.ss.android.ugc.boom", "com.linkedin.android", "com.mi.global.bbs", "com.okcupid.okcupid", "com.ftw_and_co.happn", "com.tinder", "com.bumble.app", "com.skype.raider", "com.skype.m2", "com.google.android.keep", "com.samsung.android.app.notes", "com.sina.weibo", "org.thoughtcrime.securesms", "ru.ok.android", "com.hike.chat.stickers")));

        paymentPackages.addAll(new ArrayList<>(Arrays.asList("net.one97.paytm", "com.phonepe.app", "com.google.android.apps.nbu.paisa.user", "com.mipay.in.wallet", "com.android.contacts", "com.truecaller")));


        // An empty preference string means the built-in defaults are added. Any other value is
        // parsed as a JSON array of strings and replaces the list entirely, with no merging with
        // the defaults.
        String appStore = BobbleApp.getInstance().getPrefs().getAppStorePackages().get();
        if (appStore.isEmpty()) {
            appStorePackages.addAll(new ArrayList<>(Arrays.asList("com.android.vending", "com.vivo.appstore", "com.sec.android.app.samsungapps", "com.oppo.market", "com.xiaomi.mipicks")));
        } else {
            // The anonymous TypeToken subclass keeps the generic type List<String>, so Gson parses
            // the JSON as a list of strings rather than raw objects.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            appStorePackages = new Gson().fromJson(appStore, type);
        }

        // Same pattern as the app-store list: the built-in launchers are used only when nothing is
        // stored.
        String launcher = BobbleApp.getInstance().getPrefs().getLauncherPackages().get();
        if (launcher.isEmpty()) {
            launcherPackages.addAll(new ArrayList<>(Arrays.asList("com.mi.android.globallauncher", "com.oppo.launcher", "com.sec.android.app.launcher", "com.bbk.launcher2")));
        } else {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            launcherPackages = new Gson().fromJson(launcher, type);
        }
        stickerPackages.addAll(new ArrayList<>(Arrays.asList("com.whatsapp", "com.facebook.katana", "com.facebook.orca", "com.gbwhatsapp", "com.whatsapp.w4b", "com.google.android.apps.messaging", "com.Slack")));

        // Same stored-or-default rule, applied to browser packages.
        String browser = BobbleApp.getInstance().getPrefs().getBrowserPackages().get();
        if (browser.isEmpty()) {
            browserPackages.addAll((new ArrayList<>(Arrays.asList("com.android.chrome", "com.google.android.googlequicksearchbox", "com.chrome.beta", "com.chrome.canary", "com.chrome.dev", "com.sec.android.app.sbrowser.beta", "net.fast.web.browser", "com.UCMobile.intl", "org.mozilla.firefox", "com.opera.mini.native", "fast.private.secure.browser", "mark.via.gp", "org.mozilla.rocket", "com.mi.globalbrowser.mini", "com.opera.browser", "org.easyweb.browser", "com.ucturbo", "com.uc.browser.en", "in.kabratechnologies.browserapp", "com.jio.web", "com.brave.browser", "com.sampledev.privatebrowser", "com.eagle.web.browser.internet.privacy.browser", "com.transsion.phoenix", "com.cloudmosa.puffinFree", "com.duckduckgo.mobile.android", "tools.browser.webbrowser", "org.torproject.torbrowser", "tools.browser.webbrowser", "mobi.mgeek.TunnyBrowser", "com.microsoft.emmx", "com.sec.android.app.sbrowser", "com.mx.browser", "com.mi.globalbrowser", "com.android.vending"))));
        } else {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            browserPackages = new Gson().fromJson(browser, type);
        }

        // Adds a single blocked version for one package; setVersionMap can replace the whole map
        // later.
        versionMap.put("com.whatsapp", new ArrayList<String>() {
            {
                add("2.21.6.12");
            }
        });

        // A null or empty stored set both fall back to the two built-in vendor market packages.
        vendorMarketPackages = AppPrefs.getInstance().getOfferEnableApps();
        if (vendorMarketPackages == null || vendorMarketPackages.isEmpty()) {
            vendorMarketPackages = new HashSet<>(Arrays.asList("com.oppo.market", "com.heytap.market"));
        }

        // Always null at this point in a fresh instance, so the two default keywords are set here.
        if (locationKeywords == null) {
            locationKeywords = Arrays.asList("loc", "location");
        }

        // Loaded here so getNotificationPackages can usually return the cached list without going
        // to preferences again.
        loadNotificationPackages();
        subscribeConfigUpdates();
    }

    /**
     * Parses the stored JSON into notification package objects and keeps the result only when it
     * is non-empty. An empty result leaves the current list unchanged, so a blank stored value
     * does not wipe a list already loaded.
     */
    public void loadNotificationPackages() {
        String packages = YearlyReviewPrefs.getInstance().getStoryStateNotificationPackages();
        Type type = new TypeToken<List<SOTDNotificationPackage>>() {
        }.getType();
        List<SOTDNotificationPackage> packageList = new Gson().fromJson(packages, type);
        if (ConditionUtils.isNotEmptyList(packageList)) {
            notificationPackages = packageList;
        }
    }

    /**
     * Takes a raw Set from the config stream and stores it without copying, so isContactPackage
     * checks this exact set afterwards.
     */
    private void updateContactPackages(Set packages) {
        contactPackages = packages;
    }

    /**
     * Each setter below stores the caller's collection itself, not a copy, so later changes the
     * caller makes to it affect the matching queries.
     */
    public void setSharePackages(List<String> sharePackages) {
        this.sharePackages = sharePackages;
    }

    public void setAdList(List<DummyAdData> adList) {
        this.adList = adList;
    }

    public void setSocialPackages(List<String> socialPackages) {
        this.socialPackages = socialPackages;
    }

    public void setLauncherPackages(List<String> launcherPackages) {
        this.launcherPackages = launcherPackages;
    }

    public void setChatPackages(List<String> chatPackages) {
        this.chatPackages = chatPackages;
    }

    public void setStickerPackages(List<String> stickerPackages) {
        this.stickerPackages = stickerPackages;
    }

    public void setVersionMap(HashMap<String, List<String>> versionMap) {
        this.versionMap = versionMap;
    }

    public void setContactPackages(Set<String> contactPackages) {
        this.contactPackages = contactPackages;
    }

    public List<DummyAdData> getAdList() {
        return adList;
    }

    public boolean isAppStorePackage(String packageName) {
        return appStorePackages.contains(packageName);
    }

    public boolean isVendorMarketPackage(String packageName) {
        return vendorMarketPackages.contains(packageName);
    }

    /**
     * Checks the set chosen in the constructor or the one passed to setSupportedPackages.
     */
    public boolean isSupportedPackage(String packageName) {
        return supportedPackages.contains(packageName);
    }

    /**
     * Exact package-name comparison, ignoring case, with no lookup in the app-store list.
     */
    public boolean isPlayStore(String packageName) {
        return packageName.equalsIgnoreCase("com.android.vending");
    }

    public boolean isFilteredOut(String packageName) {
        return false;
    }

    /**
     * Matches either of two fixed package names, ignoring case; isShareablePackage also relies on
     * this check.
     */
    public boolean isProfilingTool(String packageName) {
        return packageName.equalsIgnoreCase("ai.bobble.tools.keyboardmonkey") || packageName.equalsIgnoreCase("com.brirera.profiling");
    }


    /**
     * Null gives false before the set is consulted; otherwise the current contact set, which may
     * have been replaced by a config update, decides.
     */
    public boolean isContactPackage(String packageName) {
        if (packageName == null) return false;
        return contactPackages.contains(packageName);
    }

    public void setVendorMarketPackages(HashSet<String> vendorMarketPackages) {
        this.vendorMarketPackages = vendorMarketPackages;
    }

    public void setAppStorePackages(List<String> appStorePackages) {
        this.appStorePackages = appStorePackages;
    }

    public void setSupportedPackages(HashSet<String> supportedPackages) {
        this.supportedPackages = supportedPackages;
    }

    public void setBrowserPackages(List<String> browserPackages) {
        this.browserPackages = browserPackages;
    }

    public void setPaymentPackages(List<String> paymentPackages) {
        this.paymentPackages = paymentPackages;
    }
}
