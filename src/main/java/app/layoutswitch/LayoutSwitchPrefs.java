/*
 * Lazily created singleton over a private SharedPreferences file named layout_switch_prefs,
 * obtained through BobbleApp.getProtectedPrefs. It stores whether layout selection should be
 * shown, whether it has been displayed, and the id of the layout the user chose. Each setter puts
 * one value on a shared editor and applies it at once. Getters supply defaults when a key is
 * absent.
 */
package app.layoutswitch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;

public class LayoutSwitchPrefs {

    /**
     * volatile, so the double-checked null test in getInstance sees a fully built instance across
     * threads.
     */
    private static volatile LayoutSwitchPrefs instance = null;

    /**
     * These are static but assigned only in the private constructor, so they hold values once
     * getInstance has run, and every instance method relies on that.
     */
    private static SharedPreferences prefs = null;
    private static SharedPreferences.Editor editor = null;

    @SuppressLint("CommitPrefEdits")
    private LayoutSwitchPrefs() {
        prefs = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "layout_switch_prefs", Context.MODE_PRIVATE);
        // One editor is shared by every setter, and each setter applies it right after its put.
        editor = prefs.edit();
    }

    public static LayoutSwitchPrefs getInstance() {
        if (instance == null) {
            // Locking happens only while the instance is null, so concurrent first callers create
            // at most one instance.
            synchronized (LayoutSwitchPrefs.class) {
                if (instance == null)
                    instance = new LayoutSwitchPrefs();
            }
        }
        return instance;
    }

    /**
     * SharedPreferences.apply updates memory at once and writes to disk asynchronously.
     */
    public void apply() {
        if (editor != null) {
            editor.apply();
        }
    }

    public void setUserLayoutSelectionDisplayed(boolean isUserLayoutSelectionDisplayed){
        editor.putBoolean("is_user_layout_selection_displayed", isUserLayoutSelectionDisplayed);
        apply();
    }

    public void setUserSelectedLayoutId(long layoutId){
        editor.putLong("user_selected_layout_id", layoutId);
        // Calls editor.apply directly, which has the same effect as apply() since the editor is
        // set once the instance exists.
        editor.apply();
    }

    public void setShouldShowLayoutSelection(boolean shouldShowLayoutSelection){
        editor.putBoolean("should_show_layout_selection", shouldShowLayoutSelection);
        apply();
    }

    public boolean shouldShowLayoutSelection(){
        // Defaults to true, so the selection is offered until it is explicitly turned off.
        return prefs.getBoolean("should_show_layout_selection", true);
    }

    public boolean isUserLayoutSelectionDisplayed(){
        // Defaults to false until the selection has been marked as displayed.
        return prefs.getBoolean("is_user_layout_selection_displayed", false);
    }

    public long getUserSelectedLayoutId() {
        // Returns -1 when no layout id has been stored.
        return prefs.getLong("user_selected_layout_id", -1);
    }
}
