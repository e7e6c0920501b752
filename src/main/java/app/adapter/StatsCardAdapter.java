/*
 * Backs a RecyclerView of stat cards (yearly recap, mood index, login/profile, "more stats", an
 * optional social tab and story of the day), each chosen by its type string. The constructor fixes
 * a language code and calls refresh(). That builds the card list on an IO thread: loaded cards
 * plus synthetic ones, filtered to known types, with the latest story position and mood
 * percentages computed alongside. The result is published on the main thread. getItemViewType maps
 * each type to a view type, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * hands it to one bind method. The bind methods share cards, moodPercents, loginState/eventType
 * and the story fields, which the click handlers read later.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.latin.utils.LocaleUtils;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.fonts.FontsMapper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.quadarix.bobbleapp.BobbleApp;
import de.hdodenhof.circleimageview.CircleImageView;
import com.quadarix.bobbleapp.database.MessageRecord;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.roomDB.model.MoodData;
import com.quadarix.bobbleapp.roomDB.model.MoodType;
import com.quadarix.bobbleapp.stats.ModelClasses.ExpressionStatCard;
import com.quadarix.bobbleapp.stats.ModelClasses.StatCard;
import com.quadarix.bobbleapp.stats.StoryActivity;
import com.quadarix.bobbleapp.storyOfTheDay.views.StoryOfTheDayActivity;
import com.quadarix.bobbleapp.views.SocialMediaTabView;
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers;

import app.dao.UserProfileDao;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;


import app.util.AnalyticsKeys;
import app.util.ConditionUtils;
import app.util.DebouncedClickListener;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.ToastHelper;
import app.util.ViewUtils;

import app.analytics.ThemeManager;
import app.analytics3.DefaultLoginAnalytics;
import app.analytics3.LoginAnalytics;
import analytics2.SessionUtils;
import app.callbacks.ProfileActionListener;
import app.language.ActiveLanguages;
import app.model.StoryEntity;
import app.prefs.AppSettings;
import app.prefs.YearlyReviewPrefs;
import app.share.MoodRepository;
import app.share.StatCardManager;
import app.share.StoryAnalytics;
import app.story.StoryRenderer;

/**
 * Adapter over a mixed list whose view type comes from each StatCard's type string rather than
 * from its class.
 */
public class StatsCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned for null cards and unknown type strings. onCreateViewHolder gives it the plain stat
     * layout, and onBindViewHolder binds nothing for it.
     */
    private static final int VIEW_TYPE_DEFAULT = -1;
    private static final int VIEW_TYPE_RECAP = 1;
    private static final int VIEW_TYPE_MOOD = 2;
    private static final int VIEW_TYPE_LOGIN = 3;
    private static final int VIEW_TYPE_MORE_STATS = 4;
    private static final int VIEW_TYPE_SOCIAL = 5;
    private static final int VIEW_TYPE_STORY_OF_THE_DAY = 6;

    // Profile state of the login card; a profile without a first name opens the profile editor on tap
    private static final int LOGIN_STATE_NO_PROFILE = 0;
    /**
     * Set by bindLoginCard when the stored profile has a non-blank name. onProfileClick treats it
     * like LOGIN_STATE_NO_PROFILE, so the tap goes to sync or login.
     */
    private static final int LOGIN_STATE_NAMED_PROFILE = 1;
    /**
     * Set by bindLoginCard as soon as a profile record is found, then upgraded to NAMED if the
     * record has a name. A tap in this state calls onEditProfileTap.
     */
    private static final int LOGIN_STATE_UNNAMED_PROFILE = 2;

    private final Context context;
    /**
     * When true, cards get a fixed width of screen width minus 60dp instead of MATCH_PARENT, and
     * the more-stats card uses its full-width text layout.
     */
    private final boolean fullWidth;
    /**
     * Selects keyboard behaviour throughout: package name from KeyboardSwitcher, the new-task flag
     * on launches, the keyboard theme colours and the keyboard analytics screen.
     */
    private final boolean fromKeyboard;
    private final boolean showSocialCard;
    private final String screenName;
    private final AppSettings settings = BobbleApp.getInstance().getPrefs();
    /**
     * Optional callback for login-card taps; every call site checks it for null first.
     */
    public ProfileActionListener listener;
    /**
     * Card type string sent to analytics for the login card. Only bindLoginCard changes it, to
     * "user_profile", once the logged-in pref is true.
     */
    protected String eventType = "cloud_login";
    /**
     * Happy, romantic and sad percentages, in that order, shown by the mood card. They stay zero
     * until a build returns a non-empty array.
     */
    private int[] moodPercents = new int[]{0, 0, 0};
    /**
     * Replaced only on the main thread in fetchEventStories, so binding and getItemCount see a
     * stable list. It is empty until the first background build finishes.
     */
    private List<StatCard> cards = new ArrayList<>();
    private int loginState = LOGIN_STATE_NO_PROFILE;
    /**
     * The profile lookup in bindLoginCard runs only when this is not -1.
     */
    private long userId = -1;
    private String languageCode;
    /**
     * Thumbnail path of the latest story. Written together with storyIndex and storyId under the
     * adapter's lock.
     */
    private String storyUrl = "";
    /**
     * Position of the chosen story in the id-sorted story list: -1 when there are none. Sent as
     * "currentShownIndex" when the story card is tapped.
     */
    private int storyIndex = -1;
    private long storyId = -1L;
    /**
     * Forwarded unchanged as the "field_id" extra when the story viewer is opened.
     */
    private int fieldId;

    /**
     * Captures the display options, then starts the first asynchronous build. Because of that, the
     * adapter reports zero items until the build's onSuccess runs.
     */
    public StatsCardAdapter(Context context, boolean full, boolean fromKeyboard, String screenName, ProfileActionListener listener, boolean showSocialCard, int fieldId) {
        this.context = context;
        this.fullWidth = full;
        this.fromKeyboard = fromKeyboard;
        this.showSocialCard = showSocialCard;
        this.fieldId = fieldId;
        this.listener = listener;
        this.screenName = screenName;
        // The app screen takes its language from the app preference. The keyboard takes it from
        // the active layout's locale.
        if (!fromKeyboard) {
            languageCode = BobbleApp.getInstance().getPrefs().appLanguagePref().get();
        } else {
            languageCode = ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale();
        }
        // getLanguage keeps only the language part of the built Locale. The key used against card
        // title and description maps is therefore the bare language, with "en" as the fallback.
        Locale setLocale = LocaleUtils.constructLocaleFromString(languageCode);
        languageCode = setLocale.getLanguage();
        refresh();
    }

    /**
     * Launches the story screen for a recap card and logs the click with that card's type. The
     * position must still be valid in cards.
     */
    private void openStoryActivity(int position, View view) {
        Intent intent = new Intent(context, StoryActivity.class);
        intent.putExtra("screen_name", screenName);
        intent.putExtra("package_name", KeyboardSwitcher.getInstance().getCurrentPackageName());
        // The keyboard path adds FLAG_ACTIVITY_NEW_TASK so startActivity does not need an Activity
        // context.
        if (fromKeyboard) {
            intent.putExtra("isFromKeyboard", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            StoryAnalytics.logCardClick(screenName, KeyboardSwitcher.getInstance().getCurrentPackageName(), cards.get(position).getType(),-1,-1);
        } else {
            StoryAnalytics.logCardClick(screenName, "com.example.keyboardapp", cards.get(position).getType(),-1,-1);
        }
        context.startActivity(intent);
    }

    /**
     * Same launch as openStoryActivity, but the "Whats_my_mood" extra tells StoryActivity to open
     * the mood story.
     */
    private void openMoodActivity(int position, View view) {
        Intent intent = new Intent(context, StoryActivity.class);
        intent.putExtra("package_name", KeyboardSwitcher.getInstance().getCurrentPackageName());
        intent.putExtra("Whats_my_mood", true);
        intent.putExtra("screen_name", screenName);
        if (fromKeyboard) {
            intent.putExtra("isFromKeyboard", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            StoryAnalytics.logCardClick(screenName, KeyboardSwitcher.getInstance().getCurrentPackageName(), cards.get(position).getType(),-1,-1);
        } else {
            StoryAnalytics.logCardClick(screenName, "com.example.keyboardapp", cards.get(position).getType(),-1,-1);
        }
        context.startActivity(intent);
    }

    /**
     * Logs the tap under eventType, then routes it by the loginState left by the last
     * bindLoginCard.
     */
    private void onProfileClick(View view) {
        if (fromKeyboard) {
            StoryAnalytics.logCardClick(screenName, KeyboardSwitcher.getInstance().getCurrentPackageName(), eventType,-1,-1);
        } else {
            StoryAnalytics.logCardClick(screenName, "com.example.keyboardapp", eventType,-1,-1);
        }
        // With no profile or a named profile, a logged-in user gets a sync action and a logged-out
        // user gets login. Only an unnamed profile goes to the editor.
        if (loginState == LOGIN_STATE_NO_PROFILE || loginState == LOGIN_STATE_NAMED_PROFILE) {
            if (settings.loggedInPref().get()) {
                if (listener != null) {
                    listener.onUserSyncTap();
                }
            } else {
                if (listener != null) {
                    listener.onLoginTap();
                }
            }
        } else {
            if (listener != null) {
                listener.onEditProfileTap();
            }
        }
    }

    /**
     * Runs inside Single.fromCallable on an IO scheduler because it queries the database and
     * renders a bitmap. It returns a (bitmap, story) pair, or (null, null) when no stories are
     * stored.
     */
    private kotlin.Pair<Bitmap, StoryEntity> loadStoryPreview() {
        StoryEntity storyToDisplay = null;
        List<StoryEntity> stickerPaths = BobbleRoomDB.Companion.getInstance().getStoryOfTheDayDao().getAll();
        // Sorting ascending by id means the fallback below picks the lowest id. For ids 3, 1, 2
        // where 1 is shown and 2 is neither shown nor fetched, the order becomes 1, 2, 3 and story
        // 2 is chosen.
        Collections.sort(stickerPaths,
                (story1, story2) -> compareStoriesByTimestamp(story1, story2));
        if (!ConditionUtils.isEmptyList(stickerPaths)) {
            for (StoryEntity story : stickerPaths) {
                if (!story.isShown() && !story.isFetched()) {
                    storyToDisplay = story;
                    break;
                }
            }
            // Every story has been shown or fetched, so the first story in id order is previewed
            // instead.
            if (storyToDisplay == null) {
                storyToDisplay = stickerPaths.get(0);
            }
        } else {
            return new kotlin.Pair<>(null, null);
        }
        // StoryRenderer produces the pair itself. The bitmap part may be null, and onSuccess then
        // falls back to the thumbnail path.
        return StoryRenderer.INSTANCE.createStoryBitmap(context, storyToDisplay);
    }

    /**
     * Removes in place, through the iterator, null cards, cards of unknown type, and a
     * story-of-the-day card when StatCardManager reports no story. The three conditions exclude
     * one another, so remove() is called at most once per element.
     */
    private void filterCards(List<StatCard> cards) {
        Iterator<StatCard> iterator = cards.iterator();
        while (iterator.hasNext()) {
            StatCard card = iterator.next();
            if (card == null) {
                iterator.remove();
            }

            // The first four types are matched exactly and the last two ignoring case; anything
            // else is dropped.
            if (card != null && !card.getType().equals("year_review") &&
                    !card.getType().equals("mood_index") && !card.getType().equals("more_stats") && !card.getType().equals("login_card")
                    && !card.getType().equalsIgnoreCase("social_media_card")
                    && !card.getType().equalsIgnoreCase("story_of_the_day")) {
                iterator.remove();
            }
            if (card != null && card.getType().equalsIgnoreCase("story_of_the_day")) {
                if (!StatCardManager.hasStoryOfTheDay()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Orders stories ascending by getId, using subtraction.
     */
    private static int compareStoriesByTimestamp(StoryEntity story1, StoryEntity story2) {
        return story1.getId() - story2.getId();
    }

    /**
     * Sizes the login card, fills its title, description and avatar from the card data or the
     * stored profile, and sets loginState and eventType for onProfileClick. A card that is not an
     * ExpressionStatCard only gets its size.
     */
    private void bindLoginCard(LoginCardViewHolder holder, int position) {
        // Width used in full-width mode and as the background target size: screen width in pixels
        // minus 60dp converted to pixels.
        int width = context.getResources().getDisplayMetrics().widthPixels - ViewUtils.intDpToPx(60, context);
        int height;
        RecyclerView.LayoutParams layoutParams = ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams());
        if (fullWidth) {
            height = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._128sdp);
            layoutParams.height = height;
            layoutParams.width = width;
        } else {
            height = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._128sdp);
            layoutParams.height = height;
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
        }
        holder.itemView.setLayoutParams(layoutParams);
        String loginIconUrl = "";
        StatCard card = cards.get(position);
        if (card instanceof ExpressionStatCard) {

            ExpressionStatCard statCard = (ExpressionStatCard) card;
            String title;
            // Title lookup order: the current language key, then "en", and "Log In" only when the
            // card has no title map at all.
            if (statCard.getTitle() != null) {
                if (statCard.getTitle().containsKey(languageCode)) {
                    title = statCard.getTitle().get(languageCode);
                } else {
                    title = statCard.getTitle().get("en");
                }
            } else {
                title = "Log In";
            }
            String description = context.getResources().getString(com.quadarix.bobbleapp.R.string.syncing_your_heads_themes_settings_amp_dictionary);
            if (statCard.getDescription() != null) {
                if (statCard.getDescription().containsKey(languageCode)) {
                    description = statCard.getDescription().get(languageCode);
                } else {
                    description = statCard.getDescription().get("en");
                }
            }
            boolean showLogin = true;

            // Logged in: the login button is hidden and analytics switch to "user_profile",
            // whether or not a profile record is found.
            if (settings.loggedInPref().get()) {
                if (userId != -1) {
                    MessageRecord userRecord = UserProfileDao.findById(userId);
                    if (userRecord != null) {
                        // A readable local file in the label is preferred as the avatar; otherwise
                        // the tag value is used as the image source.
                        if (FileUtils2.isReadable(userRecord.getLabel())) {
                            loginIconUrl = userRecord.getLabel();
                        } else {
                            loginIconUrl = userRecord.getTag();
                        }
                        loginState = LOGIN_STATE_UNNAMED_PROFILE;
                        // Only the first word of the trimmed name is shown; for example "  alpha
                        // beta " becomes "alpha". A blank name leaves the card title and the
                        // unnamed state.
                        if (ConditionUtils.isNotNull(userRecord.getText()) && ConditionUtils.isNotBlank(userRecord.getText().trim())) {
                            title = userRecord.getText().trim().split(" ")[0];
                            loginState = LOGIN_STATE_NAMED_PROFILE;
                        }
                    }
                }
                eventType = "user_profile";
                showLogin = false;
            }

            // Login-button-viewed analytics fire on every bind where the button is shown. The
            // keyboard and app paths use different session-id calls.
            holder.loginButton.setVisibility(showLogin ? View.VISIBLE : View.GONE);
            if(showLogin){
                if (fromKeyboard) {
                    DefaultLoginAnalytics.INSTANCE.trackLoginButtonViewed(LoginAnalytics.LoginScreen.kb_top_bar.name(),SessionUtils.INSTANCE.ensureUniqueSessionId());
                } else {
                    DefaultLoginAnalytics.INSTANCE.trackLoginButtonViewed(LoginAnalytics.LoginScreen.app_home_my_stats.name(),SessionUtils.INSTANCE.ensureSessionId());
                }
            }

            // The title goes through FontsMapper with the current font before it is shown.
            holder.nameText.setText(FontsMapper.getInstance().getBasicFont(title, FontsMapper.getInstance().getCurrentFont()));
            holder.descriptionText.setText(description);

            // The user placeholder appears while the avatar loads and again if loading fails.
            Glide.with(context).load(loginIconUrl)
                    .placeholder(com.quadarix.bobbleapp.R.drawable.user_placeholder)
                    .error(com.quadarix.bobbleapp.R.drawable.user_placeholder)
                    .into(holder.loginIcon);

            holder.itemView.setOnClickListener(v -> onProfileClick(v));

            if (fromKeyboard) {
                StoryAnalytics.logCardView(screenName, KeyboardSwitcher.getInstance().getCurrentPackageName(), eventType,-1,-1);
            } else {
                StoryAnalytics.logCardView(screenName, "marathi.keyboard.marathi.stickers.app", eventType,-1,-1);
            }

            // Loads the background into a CustomTarget sized width x height and sets it as the
            // item's background. On failure the listener switches to the bundled login_card
            // drawable. Returning false lets Glide continue its normal handling.
            Glide.with(context).load(statCard.getBackgroundImageURL())
                    .centerCrop()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.itemView.setBackgroundResource(com.quadarix.bobbleapp.R.drawable.login_card);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(new CustomTarget<Drawable>(width, height) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            holder.itemView.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });

        }
    }

    /**
     * Picks one of the holder's two text views, sizes it for the current mode and orientation,
     * applies the keyboard text colour, and makes it visible.
     */
    private void bindLastCard(LastCardViewHolder holder) {
        TextView textView;
        int height;
        // The linear text is used when not full width and either in portrait or the card count is
        // even. For example, landscape, not full width and 5 cards uses cardText.
        if (!fullWidth && (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE || cards.size() % 2 == 0)) {
            textView = holder.linearText;
        } else {
            textView = holder.cardText;
        }
        RelativeLayout.LayoutParams params;
        if (fullWidth) {
            params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            height = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._128sdp);
            params.height = height;
            textView.setLayoutParams(params);
        }

        // Applied after the full-width sizing, so in keyboard landscape the 50sdp MATCH_PARENT
        // size always wins.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && fromKeyboard) {
            params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            height = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._50sdp);
            params.height = height;
            textView.setLayoutParams(params);
        }

        if (fromKeyboard) {
            ThemeManager tm = ThemeManager.getInstance();
            // White text is used unless a current keyboard theme exists and is light; a missing
            // ThemeManager or theme also counts as dark.
            if (tm == null || tm.getCurrentTheme() == null || !tm.getCurrentTheme().isLightTheme()) {
                textView.setTextColor(context.getResources().getColor(com.stories.R.color.white));
            }
        }

        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Sizes the story card, sets localized texts, logs a view with the current storyId, starts an
     * asynchronous preview load, and wires a debounced tap that opens the story viewer.
     */
    private void bindStoryOfTheDay(StoryViewHolder holder, int position) {
        int width = context.getResources().getDisplayMetrics().widthPixels - ViewUtils.intDpToPx(60, context);
        RecyclerView.LayoutParams layoutParams = ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams());
        layoutParams.height = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._128sdp);
        if (fullWidth) {
            layoutParams.width = width;
        } else {
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
        }
        holder.itemView.setLayoutParams(layoutParams);

        String title = context.getString(com.quadarix.bobbleapp.R.string.story_of_the_day);

        StatCard card = cards.get(position);
        // Non-expression cards keep only the sizing; their texts, preview and click handler are
        // not set.
        if (!(card instanceof ExpressionStatCard)) {
            return;
        }
        ExpressionStatCard statCard = (ExpressionStatCard) card;
        if (statCard.getTitle() != null) {
            if (statCard.getTitle().containsKey(languageCode)) {
                title = statCard.getTitle().get(languageCode);
            } else {
                title = statCard.getTitle().get("en");
            }
        }

        String description = context.getResources().getString(com.quadarix.bobbleapp.R.string.share_the_best_stories_status_with_your_friends);
        if (statCard.getDescription() != null) {
            if (statCard.getDescription().containsKey(languageCode)) {
                description = statCard.getDescription().get(languageCode);
            } else {
                description = statCard.getDescription().get("en");
            }
        }

        holder.titleText.setText(title);
        holder.descriptionText.setText(description);

        // storyId was set by loadLatestStory inside the same build that produced this card, before
        // the list was published.
        if (fromKeyboard) {
            StoryAnalytics.logCardView(screenName, KeyboardSwitcher.getInstance().getCurrentPackageName(), "user_story", -1, storyId);
        } else {
            StoryAnalytics.logCardView(screenName, "marathi.keyboard.marathi.stickers.app", "user_story", -1, storyId);
        }

        try {
            // The preview is rebuilt off the main thread on every bind and applied to the holder
            // on the main thread.
            Single.fromCallable(() -> loadStoryPreview())
                    .subscribeOn(BobbleSchedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<kotlin.Pair<Bitmap, StoryEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(kotlin.Pair<Bitmap, StoryEntity> storyEntityPair) {
                            StoryEntity story = storyEntityPair.getSecond();
                            if (story == null) {
                                return;
                            }
                            Bitmap bitmap = null;
                            // Video stories show their local thumbnail path as an animated GIF.
                            // Other stories prefer the rendered bitmap and fall back to the
                            // thumbnail path, both at original size with fitCenter.
                            if (story.getType() != null && story.getType().equalsIgnoreCase("video")) {
                                String videoUrl = story.getThumbnailLocalPath();
                                Glide.with(context).asGif().load(videoUrl)
                                        .placeholder(com.quadarix.bobbleapp.R.drawable.story_of_the_day_placeholder)
                                        .into(holder.previewImage);
                            } else {
                                if (storyEntityPair.getFirst() != null) {
                                    bitmap = storyEntityPair.getFirst();
                                }
                                if (bitmap != null) {
                                    Glide.with(context).load(bitmap).fitCenter()
                                            .apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                                            .placeholder(com.quadarix.bobbleapp.R.drawable.story_of_the_day_placeholder)
                                            .into(holder.previewImage);
                                } else {
                                    Glide.with(context).load(story.getThumbnailLocalPath()).fitCenter()
                                            .apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                                            .placeholder(com.quadarix.bobbleapp.R.drawable.story_of_the_day_placeholder)
                                            .into(holder.previewImage);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // DebouncedClickListener suppresses rapid repeat taps before onDebounceClick runs.
        holder.storyCard.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebounceClick(View v) {
                Intent intent = new Intent(context, StoryOfTheDayActivity.class);
                intent.putExtra("package_name", KeyboardSwitcher.getInstance().getCurrentPackageName());
                int currentIndex;
                long currentId;
                // Reads index and id under the same lock as setLatestStory, so the pair always
                // comes from one update even though that update happens on a background thread.
                synchronized (StatsCardAdapter.this) {
                    currentIndex = storyIndex;
                    currentId = storyId;
                }
                intent.putExtra("currentShownIndex", currentIndex);
                intent.putExtra("field_id", fieldId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from", screenName);
                if (fromKeyboard) {
                    intent.putExtra("isFromKeyboard", true);
                    // With NEW_TASK, CLEAR_TASK clears the target task before the viewer starts
                    // when launched from the keyboard.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    StoryAnalytics.logCardClick(screenName, KeyboardSwitcher.getInstance().getCurrentPackageName(), "user_story", -1, currentId);
                } else {
                    StoryAnalytics.logCardClick(screenName, "com.example.keyboardapp", "user_story", -1, currentId);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the cards on an IO thread and swaps them in on the main thread. onError does
     * nothing, so a failed build leaves the current cards and percentages unchanged.
     */
    private void fetchEventStories() {
        DebugLog.logDebug("StoryDebugging", "Fetching event stories");
        Single.fromCallable(() -> buildCards())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Pair<int[], List<StatCard>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Pair<int[], List<StatCard>> result) {
                        if (cards == null) {
                            cards = new ArrayList<>();
                        }
                        // Clearing and then adding at index 0 replaces the whole list before
                        // notifyDataSetChanged, so no stale positions remain.
                        cards.clear();
                        // An empty array means no mood data, so the last percentages, initially
                        // all zero, are kept.
                        if (result.first.length > 0) {
                            moodPercents = result.first;
                        }
                        cards.addAll(0, result.second);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Finds the first story in ascending id order that has not been shown and records its index,
     * server id and thumbnail. If every story is shown, index 0 is used. For shown flags [true,
     * true, false] the index becomes 2.
     */
    private void loadLatestStory() {
        try {
            List<StoryEntity> paths = BobbleRoomDB.Companion.getInstance().getStoryOfTheDayDao().getAll();
            Collections.sort(paths,
                    (story1, story2) -> compareLatestStories(story1, story2));
            int index = -1;
            long id = -1;
            String url = "";
            if (!ConditionUtils.isEmptyList(paths)) {
                for (StoryEntity story : paths) {
                    index++;
                    if (!story.isShown()) {
                        // Returns immediately so the fallback below is skipped.
                        setLatestStory(index, story.getServerId(), story.getThumbnailLocalPath());
                        return;
                    }
                }

                // Reaching this line means the loop found no unshown story, so url is still
                // blank.
                if (ConditionUtils.isBlank(url)) {
                    index = 0;
                    url = paths.get(0).getThumbnailLocalPath();
                    id = paths.get(0).getServerId();
                }
            }
            // With an empty list this stores -1, -1 and an empty url.
            setLatestStory(index, id, url);

        } catch (Exception e) {
            e.printStackTrace();
            synchronized (this) {
                storyUrl = "";
            }
        }
    }

    /**
     * Synchronized on the adapter so the main-thread click handler never sees a mix of old and new
     * story fields.
     */
    private synchronized void setLatestStory(int index, long id, String url) {
        storyIndex = index;
        storyId = id;
        storyUrl = url;
    }

    /**
     * Same ascending-by-id ordering as compareStoriesByTimestamp.
     */
    private static int compareLatestStories(StoryEntity story1, StoryEntity story2) {
        return story1.getId() - story2.getId();
    }

    /**
     * Runs on the IO thread. The card order is loaded cards, then "more_stats", then the optional
     * social card. Filtering, the latest-story lookup and the mood percentages are all computed
     * before the pair is returned for publishing.
     */
    private Pair<int[], List<StatCard>> buildCards() {
        List<StatCard> cards = new ArrayList<>();
        List<? extends StatCard> expressionCards = StatCardManager.loadStatCards();
        DebugLog.logDebug("StoryDebugging", "Adding expression stats :" + expressionCards.size());
        if (ConditionUtils.isNotEmptyList(expressionCards)) {
            cards.addAll(expressionCards);
        }
        // addLoginCard leaves the list unchanged, so a login card appears only if the loaded cards
        // include one of type "login_card".
        addLoginCard(cards);
        DebugLog.logDebug("StoryDebugging", "Adding login card");
        // Synthetic cards carry only a type; getItemViewType routes them and their binders ignore
        // title and background.
        StatCard lastCard = new ExpressionStatCard();
        lastCard.setType("more_stats");
        cards.add(lastCard);
        if (showSocialCard) {
            StatCard socialCard = new ExpressionStatCard();
            socialCard.setType("social_media_card");
            cards.add(socialCard);

        }
        DebugLog.logDebug("StoryDebugging", "Adding Last Card");
        filterCards(cards);
        loadLatestStory();
        DebugLog.logDebug("StoryDebugging", "Getting Mood Data");
        int[] moodPercents = computeMoodPercents();
        return new Pair<>(moodPercents, cards);
    }

    /**
     * Logs the share for any card type, but only recap cards act on it. They open a direct summary
     * share if a typing summary exists, or show a toast otherwise.
     */
    private void onShareClick(int position, View view) {
        if (fromKeyboard) {
            StoryAnalytics.logShareClick(screenName, KeyboardSwitcher.getInstance().getCurrentPackageName(), cards.get(position).getType(),-1,-1);
        } else {
            StoryAnalytics.logShareClick(screenName, "com.example.keyboardapp", cards.get(position).getType(),-1,-1);
        }
        if (getItemViewType(position) == VIEW_TYPE_RECAP) {
            if (YearlyReviewPrefs.getInstance().getTypingSummary() != null) {
                Intent intent = new Intent(context, StoryActivity.class);
                intent.putExtra("direct_share_summary", true);
                intent.putExtra("screen_name", screenName);
                intent.putExtra("screen_name", screenName);
                if (fromKeyboard) {
                    StoryAnalytics.logSummaryShare(screenName, KeyboardSwitcher.getInstance().getCurrentPackageName(), cards.get(position).getType(),-1,-1);
                    intent.putExtra("isFromKeyboard", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    StoryAnalytics.logSummaryShare(screenName, "com.example.keyboardapp", cards.get(position).getType(),-1,-1);
                }
                context.startActivity(intent);
            } else {
                ToastHelper.getInstance().show("Summary Not Available");
            }
        }
    }

    /**
     * Binds recap and mood cards: size, background, title and share button, then either the recap
     * description or the three mood percentages. A null card is collapsed to 0x0 and hidden
     * instead.
     */
    public void bindStatCard(MoodStatViewHolder holder, int position) {
        if (cards.get(position) == null) {
            RecyclerView.LayoutParams layoutParams = ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams());
            layoutParams.height = 0;
            layoutParams.width = 0;
            holder.itemView.setLayoutParams(layoutParams);
            holder.itemView.setVisibility(View.GONE);
        } else {
            int width = context.getResources().getDisplayMetrics().widthPixels - ViewUtils.intDpToPx(60, context);
            int height;
            RecyclerView.LayoutParams layoutParams = ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams());
            if (fullWidth) {
                height = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._128sdp);
                layoutParams.height = height;
                layoutParams.width = width;
            } else {
                height = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._128sdp);
                layoutParams.height = height;
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            }
            holder.itemView.setLayoutParams(layoutParams);

            if (fromKeyboard) {
                StoryAnalytics.logCardView(screenName, KeyboardSwitcher.getInstance().getCurrentPackageName(), cards.get(position).getType(),-1,-1);
            } else {
                StoryAnalytics.logCardView(screenName, "marathi.keyboard.marathi.stickers.app", cards.get(position).getType(),-1,-1);
            }
            StatCard card = cards.get(position);
            if (card instanceof ExpressionStatCard) {
                ExpressionStatCard statCard = (ExpressionStatCard) card;
                // The fallback vector drawable depends on the view type: ic_card_back for recap
                // and mood_card_back for the others.
                Glide.with(context).load(statCard.getBackgroundImageURL()).centerCrop()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (getItemViewType(position) == VIEW_TYPE_RECAP) {
                                    holder.itemView.setBackground(ViewUtils.getVectorDrawable(context, com.quadarix.bobbleapp.R.drawable.ic_card_back, context.getTheme()));
                                } else {
                                    holder.itemView.setBackground(ViewUtils.getVectorDrawable(context, com.quadarix.bobbleapp.R.drawable.mood_card_back, context.getTheme()));
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(new CustomTarget<Drawable>(width, height) {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                holder.itemView.setBackground(resource);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
                if (statCard.getTitle() != null) {
                    holder.titleText.setText(statCard.getTitle().containsKey(languageCode) ? statCard.getTitle().get(languageCode) : statCard.getTitle().get("en"));
                }
                // The click lambdas capture position at bind time and later use it to index cards.
                holder.shareButton.setOnClickListener(v -> onShareClick(position, v));

                if (getItemViewType(position) == VIEW_TYPE_RECAP) {
                    // The recap share button is hidden in full-width mode or when logged out.
                    if (fullWidth || !BobbleApp.getInstance().getPrefs().loggedInPref().get()) {
                        holder.shareButton.setVisibility(View.GONE);
                    }
                    holder.descriptionText.setText(statCard.getDescription().containsKey(languageCode) ? statCard.getDescription().get(languageCode) : statCard.getDescription().get("en"));
                    holder.itemView.setOnClickListener(v -> openStoryActivity(position, v));
                } else if (getItemViewType(position) == VIEW_TYPE_MOOD) {
                    holder.descriptionText.setVisibility(View.GONE);
                    holder.moodLayout.setVisibility(View.VISIBLE);
                    Locale locale = Locale.ENGLISH;
                    // Locale.ENGLISH fixes the digit format whatever the device locale, and "%%"
                    // prints a literal percent sign. For percentages {50, 25, 25} the first line
                    // is "50% " followed by the happy string.
                    String happy = String.format(locale, "%d%% ", moodPercents[0]) + context.getResources().getString(com.quadarix.bobbleapp.R.string.happy);
                    String romantic = String.format(locale, "%d%% ", moodPercents[1]) + context.getResources().getString(com.quadarix.bobbleapp.R.string.romantic);
                    String sad = String.format(locale, "%d%% ", moodPercents[2]) + context.getResources().getString(com.quadarix.bobbleapp.R.string.sad);
                    holder.moodTexts[0].setText(happy);
                    holder.moodTexts[1].setText(romantic);
                    holder.moodTexts[2].setText(sad);
                    holder.itemView.setOnClickListener(v -> openMoodActivity(position, v));
                }
            }
        }
    }

    /**
     * Only the keyboard path recolours the social tab title: translucent black on a light theme,
     * white otherwise.
     */
    public void bindSocialCard(SocialMediaViewHolder holder) {
        if (fromKeyboard) {
            Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
            if (currentTheme != null && currentTheme.isLightTheme()) {
                holder.titleText.setTextColor(Color.parseColor("#B4000000"));
            } else {
                holder.titleText.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Maps type strings to view types with a case-sensitive switch; null cards and unknown types
     * return VIEW_TYPE_DEFAULT.
     */
    @Override
    public int getItemViewType(int position) {
        if (cards.get(position) == null) {
            return VIEW_TYPE_DEFAULT;
        }
        switch (cards.get(position).getType()) {
            case "year_review":
                return VIEW_TYPE_RECAP;
            case "mood_index":
                return VIEW_TYPE_MOOD;
            case "more_stats":
                return VIEW_TYPE_MORE_STATS;
            case "login_card":
                return VIEW_TYPE_LOGIN;
            case "social_media_card":
                return VIEW_TYPE_SOCIAL;
            case "story_of_the_day":
                return VIEW_TYPE_STORY_OF_THE_DAY;
            default:
                return VIEW_TYPE_DEFAULT;
        }
    }

    /**
     * Each branch casts to the holder that onCreateViewHolder built for that view type;
     * VIEW_TYPE_DEFAULT falls through with nothing bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_MORE_STATS) {
            bindLastCard((LastCardViewHolder) holder);
        } else if (getItemViewType(position) == VIEW_TYPE_RECAP || getItemViewType(position) == VIEW_TYPE_MOOD) {
            bindStatCard((MoodStatViewHolder) holder, position);
        } else if (getItemViewType(position) == VIEW_TYPE_LOGIN) {
            bindLoginCard((LoginCardViewHolder) holder, position);
        } else if (getItemViewType(position) == VIEW_TYPE_SOCIAL) {
            bindSocialCard((SocialMediaViewHolder) holder);
        } else if (getItemViewType(position) == VIEW_TYPE_STORY_OF_THE_DAY) {
            bindStoryOfTheDay((StoryViewHolder) holder, position);
        }
    }

    /**
     * Recap, mood and default types all get the item_stat layout. The social tab is built in code
     * rather than inflated, so its layout params are set here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_MORE_STATS) {
            return new LastCardViewHolder(inflater.inflate(com.quadarix.bobbleapp.R.layout.last_card_item, parent, false));
        } else if (viewType == VIEW_TYPE_LOGIN) {
            return new LoginCardViewHolder(inflater.inflate(com.quadarix.bobbleapp.R.layout.login_card_expression, parent, false));
        } else if (viewType == VIEW_TYPE_STORY_OF_THE_DAY) {
            return new StoryViewHolder(inflater.inflate(com.quadarix.bobbleapp.R.layout.item_story_of_the_day, parent, false));
        } else if (viewType == VIEW_TYPE_SOCIAL) {
            SocialMediaTabView socialTab = new SocialMediaTabView(context, fromKeyboard);
            socialTab.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SocialMediaViewHolder(socialTab, fromKeyboard);
        } else {
            return new MoodStatViewHolder(inflater.inflate(com.quadarix.bobbleapp.R.layout.item_stat, parent, false));
        }
    }

    /**
     * Counts moods into three buckets and converts each to a truncated percentage of all moods.
     * For 3 moods, one of each type, this gives 33, 33, 33. Moods of any other type count toward
     * the total only. No moods returns an empty array.
     */
    public int[] computeMoodPercents() {
        List<MoodData> moodDataList = MoodRepository.INSTANCE.getMoods();
        List<MoodData> happy = new ArrayList<>();
        List<MoodData> romantic = new ArrayList<>();
        List<MoodData> sad = new ArrayList<>();
        int total = moodDataList.size();
        for (MoodData data : moodDataList) {
            if (data.getType() == MoodType.HAPPY) {
                happy.add(data);
            } else if (data.getType() == MoodType.ROMANTIC) {
                romantic.add(data);
            } else if (data.getType() == MoodType.SAD) {
                sad.add(data);
            }
        }
        if (total != 0) {
            // The float division avoids integer division, and the int cast truncates, so the three
            // values can sum to less than 100.
            int happyPercent = (int) (((float) happy.size() / (float) total) * 100.0f);
            int romanticPercent = (int) (((float) romantic.size() / (float) total) * 100.0f);
            int sadPercent = (int) (((float) sad.size() / (float) total) * 100.0f);
            return new int[]{happyPercent, romanticPercent, sadPercent};
        }
        return new int[0];
    }

    /**
     * Logs only; the list is returned unchanged.
     */
    private void addLoginCard(List<StatCard> cards) {
        DebugLog.logDebug("CARD_DEBUGGING", "Adding Login Card");
    }

    /**
     * Public entry that starts a new asynchronous build; each call replaces the list once it
     * finishes.
     */
    public void refresh() {
        fetchEventStories();
    }

    public void setListener(ProfileActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns zero while cards is null.
        return cards != null ? cards.size() : 0;
    }

    /**
     * Holder for recap and mood cards. moodTexts are ordered happy, romantic, sad to match
     * moodPercents.
     */
    public static class MoodStatViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionText;
        TextView titleText;
        AppCompatTextView[] moodTexts;
        LinearLayout moodLayout;
        LinearLayout notLoggedLayout;
        AppCompatImageButton shareButton;

        public MoodStatViewHolder(View itemView) {
            super(itemView);
            descriptionText = itemView.findViewById(com.quadarix.bobbleapp.R.id.description);
            notLoggedLayout = itemView.findViewById(com.quadarix.bobbleapp.R.id.ll_not_logged);
            titleText = itemView.findViewById(com.stories.R.id.title);
            moodLayout = itemView.findViewById(com.quadarix.bobbleapp.R.id.ll_mood);
            moodTexts = new AppCompatTextView[]{itemView.findViewById(com.quadarix.bobbleapp.R.id.text_0),
                    itemView.findViewById(com.quadarix.bobbleapp.R.id.text_1), itemView.findViewById(com.quadarix.bobbleapp.R.id.text_2)};
            shareButton = itemView.findViewById(com.quadarix.bobbleapp.R.id.share);

        }
    }

    /**
     * Holder for the more-stats card, with two alternative text views; bindLastCard shows the one
     * suited to the layout.
     */
    public static class LastCardViewHolder extends RecyclerView.ViewHolder {
        TextView cardText;
        TextView linearText;

        public LastCardViewHolder(View itemView) {
            super(itemView);
            this.cardText = itemView.findViewById(com.quadarix.bobbleapp.R.id.card_text);
            this.linearText = itemView.findViewById(com.quadarix.bobbleapp.R.id.linear_text);
        }
    }

    /**
     * Holder for the login or profile card: name, description, login button and circular avatar.
     */
    public static class LoginCardViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionText;
        TextView loginButton;
        TextView nameText;
        CircleImageView loginIcon;

        public LoginCardViewHolder(View itemView) {
            super(itemView);
            descriptionText = itemView.findViewById(com.quadarix.bobbleapp.R.id.description);
            loginButton = itemView.findViewById(com.quadarix.bobbleapp.R.id.loginBtn);
            nameText = itemView.findViewById(com.quadarix.bobbleapp.R.id.tv_name);
            loginIcon = itemView.findViewById(com.quadarix.bobbleapp.R.id.loginIcon);
        }
    }

    /**
     * Holder for the story-of-the-day card; storyCard receives the tap and previewImage the
     * preview.
     */
    public static class StoryViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionText;
        TextView titleText;
        ImageView previewImage;
        CardView storyCard;

        public StoryViewHolder(View itemView) {
            super(itemView);
            descriptionText = itemView.findViewById(com.quadarix.bobbleapp.R.id.tv_description);
            titleText = itemView.findViewById(marathi.keyboard.marathi.stickers.app.R.id.tv_title);
            previewImage = itemView.findViewById(com.quadarix.bobbleapp.R.id.iv_story_preview);
            storyCard = (CardView) itemView.findViewById(com.quadarix.bobbleapp.R.id.story_of_the_day_card);
        }
    }

    /**
     * Wraps a SocialMediaTabView. The analytics source and keyboard flag are set once, when the
     * holder is created.
     */
    public static class SocialMediaViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        SocialMediaTabView socialTab;

        public SocialMediaViewHolder(SocialMediaTabView itemView, boolean fromKeyboard) {
            super(itemView);
            // The title view is found inside the tab view so bindSocialCard can recolour it.
            this.titleText = itemView.findViewById(com.quadarix.bobbleapp.R.id.textView);
            this.socialTab = itemView;

            if (fromKeyboard) {
                itemView.setSource(AnalyticsKeys.kbMyExpressionStats, true);
            } else {
                itemView.setSource(AnalyticsKeys.appMyExpressionStats, false);
            }

        }
    }
}
