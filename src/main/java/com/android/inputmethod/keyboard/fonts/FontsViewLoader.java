/*
 * Hosts the font picker inside a keyboard content frame. loadView inflates the picker, attaches a
 * FontAdapter that reports back to this view, and starts updateFontList. updateFontList builds the
 * ordered font names on an IO thread, reconciling the stored list with the server list and the
 * font database, then hands the names to the adapter on the main thread. Adapter callbacks are
 * logged to analytics and passed on to the FontChangedListener. selfDestroy must receive the same
 * frame that loadView used; it tears down the adapter, the listener and any pending load.
 */
package com.android.inputmethod.keyboard.fonts;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.clipboard.QuickReplyEventUtil;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import app.analytics.AnalyticsLogger;
import app.language.ActiveLanguages;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.util.Constants;
import app.util.ConditionUtils;

import app.prefs.AppSettings;
import app.prefs.ServerFontsPrefs;

import com.google.gson.reflect.TypeToken;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class FontsViewLoader extends RelativeLayout implements FontAdapter.FontSelectedListener {
    private Context context;
    private final AppSettings prefs = BobbleApp.getInstance().getPrefs();
    /**
     * Collects the names delivered by updateFontList and is the same list the adapter holds. Each
     * delivery adds to it rather than replacing it.
     */
    private final List<String> mFontName = new ArrayList<>();
    /**
     * Holds the background load so that selfDestroy can cancel it.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private final CharSequence completeInputText;
    public RecyclerView fontRecyclerView;
    private FontChangedListener mFontChangedListener;
    private FontAdapter fontAdapter;
    private RelativeLayout fontOptionsLayout;

    public FontsViewLoader(Context context, FontChangedListener fontChangedListener,
                           final CharSequence completeInputText) {
        super(context);
        this.context = context;
        mFontChangedListener = fontChangedListener;
        this.completeInputText = completeInputText;
    }

    /**
     * Outward callbacks to the keyboard. updateFont fires after the stored current font has been
     * reset to Basic.
     */
    public interface FontChangedListener {
        void onTellAFriend();
        void onKeyboardClickFromFontAndGif();
        void onFontChanged(CharSequence completeInputText);
        void updateFont();
    }

    /**
     * Has to run before updateFontList can load anything, because that method needs an adapter
     * that exists and has no items.
     */
    public void loadView(View contentView) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and added further down to the given view, which must be a
        // FrameLayout.
        fontOptionsLayout = (RelativeLayout) inflater.inflate(R.layout.keyboard_options_fonts , null);
        fontRecyclerView = fontOptionsLayout.findViewById(R.id.fontRecyclerView);
        fontAdapter = new FontAdapter(context, this, completeInputText);
        fontRecyclerView.setAdapter(fontAdapter);
        fontRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // Starts the asynchronous load; the rows appear once its result is posted back.
        updateFontList();
        ((FrameLayout) contentView).addView(fontOptionsLayout);
        try {
            LayoutsModel mLayoutsModel = ActiveLanguages.getInstance().getCurrentLayout();
            // A non-QWERTY or transliteration layout shows the blocking overlay with its localized
            // texts and logs the denial event; any other layout hides the overlay. A failure here,
            // such as having no current layout, is only printed, and the picker stays as inflated.
            if(!mLayoutsModel.isQwerty() || mLayoutsModel.getType().equals("transliteration")){
                fontOptionsLayout.findViewById(R.id.blockFontView).setVisibility(VISIBLE);
                TextView switch2English = fontOptionsLayout.findViewById(R.id.switch_2_english);
                TextView toUse = fontOptionsLayout.findViewById(R.id.to_use_fonts);
                Resources resources = context.getResources();
                switch2English.setText(resources.getString(R.string.switch_to_english));
                toUse.setText(resources.getString(R.string.to_use_text_fonts));
                QuickReplyEventUtil.Companion.onFontDenialMsgShown(String.valueOf(mLayoutsModel.getLanguageId()));
            }else{
                fontOptionsLayout.findViewById(R.id.blockFontView).setVisibility(GONE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Analytics timestamps are in seconds. Both callbacks log and forward only while a listener is
     * set.
     */
    @Override
    public void onFontSelected(CharSequence completeInputText, String fontName) {
        if (mFontChangedListener != null) {
            AnalyticsLogger.getInstance().logEvent("keyboard view",
                    "Font selected", "font_selected", fontName,
                    System.currentTimeMillis()/1000, Constants.StepCount.THREE);
            mFontChangedListener.onFontChanged(completeInputText);
        }
    }

    @Override
    public void onTellAFriend() {
        if (mFontChangedListener != null) {
            AnalyticsLogger.getInstance().logEvent("keyboard view",
                    "Tell A Friend", "tell_a_friend_font_screen", "",
                    System.currentTimeMillis()/1000, Constants.StepCount.THREE);
            mFontChangedListener.onTellAFriend();
        }
    }

    /**
     * The adapter is destroyed before it is detached, so taps on rows that are still visible are
     * ignored. Disposing the load afterwards drops any result that has not yet been delivered.
     */
    public void selfDestroy(View contentView) {
        ((FrameLayout) contentView).removeView(fontOptionsLayout);
        fontOptionsLayout = null;
        if (fontAdapter != null) {
            fontAdapter.selfDestroy();
        }
        if (fontRecyclerView != null) {
            fontRecyclerView.setAdapter(null);
        }
        fontAdapter = null;
        fontRecyclerView = null;
        mFontChangedListener = null;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Loads only while the adapter exists and has no items. Once a result has arrived, the two
     * footers keep the count above zero, so further calls do nothing.
     */
    public void updateFontList() {
        if (fontAdapter != null && fontAdapter.getItemCount() == 0) {
            Single.fromCallable(new Callable<List<String>>() {
                @Override
                public List<String> call() {
                    List<String> fontNames = new ArrayList<>();
                    // On the first run the list is Basic followed by the database names in id
                    // order, and it is saved as JSON for later runs.
                    if (ConditionUtils.isBlank(prefs.fontNamesPref().get())) {
                        fontNames.add(0,"Basic");
                        fontNames.addAll(BobbleRoomDB.Companion.getInstance().getServerFontsDao().getFontsNameByIdOrder());
                        prefs.fontNamesPref().set(BobbleApp.getInstance().getGson().toJson(fontNames));
                    } else {
                        Type type = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        // Later runs compare the saved list with the server list. Nothing changes
                        // when the server list is missing, empty or equal to the saved one.
                        List<String> newFontNamesMappingList = BobbleApp.getInstance().getGson().fromJson(ServerFontsPrefs.getInstance().getFonts(), type);
                        fontNames = BobbleApp.getInstance().getGson().fromJson(prefs.fontNamesPref().get(), type);
                        List<String> fontNamesRemoved = new ArrayList<>();
                        if(newFontNamesMappingList != null && newFontNamesMappingList.size()>0){
                            // Saved names that are not in the server list are removed from the
                            // list and from the database. Server names not yet in the list are
                            // inserted at the front. For example, saved [Basic, A, B] and server
                            // [B, C] give [C, B], and adding Basic back first makes [Basic, C, B].
                            if (!newFontNamesMappingList.equals(fontNames)) {
                                for (String oldFont : fontNames) {
                                    if (!newFontNamesMappingList.contains(oldFont))
                                        fontNamesRemoved.add(oldFont);
                                }

                                for (String removedFont : fontNamesRemoved) {
                                    fontNames.remove(removedFont);
                                    BobbleRoomDB.Companion.getInstance().getServerFontsDao().deleteByName(removedFont);
                                }

                                for (String newFont : newFontNamesMappingList) {
                                    if (!fontNames.contains(newFont)) {
                                        fontNames.add(0,newFont);
                                    }
                                }

                                // The mapper is refreshed before the changed list is saved.
                                FontsMapper.getInstance().setFontNameIdMapping();
                                fontNames.add(0,"Basic");
                                prefs.fontNamesPref().set(BobbleApp.getInstance().getGson().toJson(fontNames));
                            }
                        }
                    }
                    // check if current font exists in font list
                    if(ConditionUtils.isNotEmptyList(fontNames) && fontNames.size() > 1){
                        // If the current font has vanished, fall back to Basic and tell the
                        // listener on the main thread, if it is still set then.
                        if(!fontNames.contains(prefs.currentFontPref().get())){
                            prefs.currentFontPref().set("Basic");
                            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                @Override
                                public void run() {
                                    if (mFontChangedListener != null) {
                                        mFontChangedListener.updateFont();
                                    }
                                }
                            });
                        }
                        else if(!prefs.currentFontPref().get().equalsIgnoreCase("Basic")){
                            // A non-Basic current font is swapped into position 1, directly after
                            // Basic. For example, [Basic, C, B] with B current becomes [Basic, B,
                            // C].
                            Collections.swap(fontNames, fontNames.indexOf(prefs.currentFontPref().get()), 1);
                        }
                    }
                    return fontNames;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<String>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposable.add(d);
                }

                @Override
                public void onSuccess(List<String> fonts) {
                    // The adapter is pointed at mFontName even when the result is empty, which
                    // leaves no font rows and two footers.
                    if(ConditionUtils.isNotEmptyList(fonts)) {
                        mFontName.addAll(fonts);
                    }
                    fontAdapter.updateList(mFontName);
                }

                // A failed load leaves the adapter without a list, so its count stays 0 and a
                // later updateFontList call tries again.
                @Override
                public void onError(Throwable e) {

                }
            });
        }
    }
}
