/*
 * Pager adapter for the emoji keyboard: page 0 shows recent emojis and page n shows the mapper's
 * category n-1 for the chosen emoji type. Each instantiated page inflates a grid with its own
 * EmojiGridAdapter, kept in emojiAdapterList at the page's position, while pages not built hold
 * null there. Column count, cell padding and tab width are computed once in the constructor from
 * the screen width. Tabs show a recents icon or the first emoji of each category, and selfDestroy
 * releases every grid adapter it holds.
 */
package com.android.inputmethod.keyboard.emoji;

import android.content.Context;
import androidx.appcompat.content.res.AppCompatResources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewpager.widget.PagerAdapter;

import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.android.inputmethod.latin.emoji.EmojiPersonalizationUtils;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.CustomGridLayoutManager;
import com.quadarix.bobblesdk.core.views.EmptyRecyclerView;
import com.quadarix.bobbleapp.custom.PagerSlidingTabStrip;
import com.quadarix.bobbleapp.model.Theme;

import app.analytics.ThemeManager;

import app.prefs.AppSettings;

import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import stickers.StickerConfig;

public class EmojiPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.PageTabCustomViewProvider {

  /**
   * Passed to the grid adapter in place of a category index for page 0.
   */
  public static final int CATEGORY_RECENTS = -1;
  private final Context context;
  private KeyboardActionListener listener;
  private final EmojiUnicodeMapper mapper;
  /**
   * Kept at one slot per page, null until that page is instantiated and again after it is
   * destroyed.
   */
  private ArrayList<EmojiGridAdapter> emojiAdapterList;
  private int count;
  private final int width;
  private int padding;
  private final StickerConfig stickerEmojiPrefUpdate;
  private OnEmojiSelectListener mEmojiSelectListener;
  private AppSettings prefs;
  private final int emojiType;

  public EmojiPagerAdapter(
      Context context,
      StickerConfig stickerEmojiPrefUpdate,
      KeyboardActionListener listener,
      int emojiType,
      OnEmojiSelectListener onEmojiSelectListener) {
    this.context = context;
    this.listener = listener;
    this.mapper = EmojiUnicodeMapper.getInstance();
    this.emojiAdapterList = new ArrayList<>();
    this.mEmojiSelectListener = onEmojiSelectListener;
    // One null slot per category plus one for recents, so instantiateItem can replace slots by
    // position.
    for (int i = 0; i < mapper.length(emojiType) + 1; i++) {
      emojiAdapterList.add(null);
    }
    count();
    width = check();
    this.stickerEmojiPrefUpdate = stickerEmojiPrefUpdate;
    this.emojiType = emojiType;
  }

  public int check() {
    if (context == null) {
      return 0;
    }

    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    display.getMetrics(metrics);
    final int screenWidth = metrics.widthPixels / (mapper.length(emojiType) + 1);
    // Each tab gets an equal share of the screen width but never less than 50 dp; e.g. 1080 px
    // over 12 tabs is 90 px, so at density 3 the 150 px minimum wins.
    return Math.max(screenWidth, ViewUtils.intDpToPx(50, context));
  }

  public void count() {
    if (context == null) {
      return;
    }
    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    display.getMetrics(metrics);
    final int screenWidth = metrics.widthPixels;
    final int emojiWidth = ViewUtils.intDpToPx(45, context);
    // Columns that fit at 45 dp each; e.g. 1000 px at density 3 gives 135 px cells and 7 columns.
    count = screenWidth / emojiWidth;
    // Leftover width per column, rounded up and split between both sides: 1000 / 7 = 142.86, minus
    // 135 is 7.86, ceil gives 8, so padding is 4 px.
    double margin = Math.ceil(screenWidth * 1.0f / count - emojiWidth) / 2.0;
    padding = (int) margin;
  }

  @Override
  public int getCount() {
    return mapper.length(emojiType) + 1;
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    return view == ((View) o);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
    // The list is null after selfDestroy, so a late destroy only removes the view.
    if (emojiAdapterList != null) {
      if (emojiAdapterList.get(position) != null) {
        emojiAdapterList.get(position).selfDestroy();
      }
      // Removing and re-adding null keeps the list's size and every later slot's index unchanged.
      emojiAdapterList.remove(position);
      emojiAdapterList.add(position, null);
    }
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    // POSITION_NONE makes ViewPager destroy and rebuild every page on notifyDataSetChanged, so
    // pages pick up changed emoji data.
    return POSITION_NONE;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View page = inflater.inflate(R.layout.emoticon_gridview, null, false);
    EmptyRecyclerView gridView = page.findViewById(R.id.emoticon_grid);
    gridView.setLayoutManager(new CustomGridLayoutManager(context, count));
    EmojiGridAdapter gridAdapter;
    // The slot's old value is dropped and the new adapter is inserted at the same index below,
    // keeping positions aligned.
    emojiAdapterList.remove(position);
    if (position == 0) {

      ViewGroup parent = (ViewGroup) gridView.getParent();
      RelativeLayout.LayoutParams params =
          new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      View emptyView = inflater.inflate(R.layout.empty_recent_emoticon, null, false);
      emptyView.setLayoutParams(params);
      TextView text = emptyView.findViewById(R.id.empty_recent_emoji_text);

      Theme theme = ThemeManager.getInstance().getCurrentTheme();

      // A light theme gets dark hint text; any other, including no theme, gets light text.
      if (theme != null && theme.isLightTheme()) {
        text.setTextColor(ContextCompat.getColor(context, R.color.black_transparent_90));
      } else {
        text.setTextColor(ContextCompat.getColor(context, R.color.white_transparent_90));
      }

      parent.addView(emptyView);
      gridView.setEmptyView(emptyView);
      gridAdapter =
          new EmojiGridAdapter(
              context,
              CATEGORY_RECENTS,
              listener,
              stickerEmojiPrefUpdate,
              padding,
              emojiType,
              mEmojiSelectListener);
      emojiAdapterList.add(position, gridAdapter);
    } else {
      gridAdapter =
          new EmojiGridAdapter(
              context,
              position - 1,
              listener,
              stickerEmojiPrefUpdate,
              padding,
              emojiType,
              mEmojiSelectListener);
      emojiAdapterList.add(position, gridAdapter);
    }
    // At creation only one page loads its list: the first category when the personalization map
    // for this type is empty, otherwise the recents page. Other pages are not loaded here;
    // updateAdapter loads a page by position.
    if (EmojiPersonalizationUtils.getAllEmojiMap(emojiType).isEmpty()) {
      if (position == 1) {
        gridAdapter.updateList();
      }
    } else if (position == 0) {
      gridAdapter.updateList();
    }
    gridView.setAdapter(emojiAdapterList.get(position));
    // The returned page is the key ViewPager passes back, matched by identity in isViewFromObject
    // and removed in destroyItem.
    container.addView(page, 0);
    return page;
  }

  @Override
  public View getPageTabCustomView(int position) {
    if (position == 0) {
      LinearLayout view = new LinearLayout(context);
      // Every tab is width pixels wide, the size check computed in the constructor.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
      view.setLayoutParams(params);

      Theme theme = ThemeManager.getInstance().getCurrentTheme();

      ImageView image = new ImageView(context);
      LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewUtils.intDpToPx(24, context), ViewUtils.intDpToPx(24, context));
      // A light theme gets the dark recents icon; any other, including no theme, gets the light
      // one.
      if (theme != null && theme.isLightTheme()) {
        image.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_category_recent_dark));
      } else {
        image.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_category_recent_light));
      }
      iconParams.gravity = Gravity.CENTER;
      image.setLayoutParams(iconParams);
      view.setGravity(Gravity.CENTER);
      view.addView(image);
      return view;
    } else {
      LinearLayout view = new LinearLayout(context);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
      view.setLayoutParams(layoutParams);
      TextView tab = new EmojiTextView(context);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.intDpToPx(32, context), ViewUtils.intDpToPx(32, context));
      // The first emoji of the category becomes the tab label; an empty category gets no label.
      List<Emoji> tabEmojiList = mapper.getEmoticonList(position - 1, emojiType);
      String emoji = tabEmojiList.isEmpty() ? "" : tabEmojiList.get(0).getEmoji();
      tab.setText(emoji);
      params.gravity = Gravity.CENTER;
      tab.setLines(1);
      tab.setTextAppearance(context, android.R.style.TextAppearance_Large);
      tab.setTextColor(context.getResources().getColor(R.color.emoticonColor));
      tab.setTypeface(null, Typeface.NORMAL);
      tab.setGravity(Gravity.CENTER);
      tab.setLayoutParams(params);
      view.setGravity(Gravity.CENTER);
      view.addView(tab);
      return view;
    }
  }

  public void selfDestroy() {
    // Afterwards the list is null; destroyItem and updateAdapter check for that before touching
    // it.
    if (emojiAdapterList != null && !emojiAdapterList.isEmpty()) {
      for (EmojiGridAdapter e : emojiAdapterList) {
        if (e != null) {
          e.selfDestroy();
        }
      }
      emojiAdapterList.clear();
      emojiAdapterList = null;
    }
    this.listener = null;
  }

  public void updateAdapter(int position) {
    // A null slot means the page is not instantiated, so there is nothing to refresh until
    // instantiateItem builds it.
    if (emojiAdapterList != null && !emojiAdapterList.isEmpty() && emojiAdapterList.get(position) != null) {
      emojiAdapterList.get(position).updateList();
    }
  }
}
