/*
 * Persists icon-strip layouts, the drag-and-drop icon list, the quick-reply category order, and a
 * few counters and flags in one private SharedPreferences file, reached through a lazily built
 * singleton. The list setters pass IconType lists through StripIconHelper.removeDuplicates and
 * store them as Gson JSON. Getters read that JSON back and fall back to text built from a resource
 * array when nothing is stored. Load methods refill a caller-owned list in place and drop icons
 * whose feature is currently off; the two main strip loaders also record a forbidden-icon count.
 * Every write shares one editor, so anything put on it is committed by the next apply from any
 * method.
 */
package app.prefs;

import io.reactivex.Single;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.topbar.IconType;
import com.quadarix.super_app_module.data.prefs.SuperAppConfigPrefs;

import app.icons.StripIconHelper;
import app.share.StatCardManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomisationPrefs {
    /**
     * Static, but assigned only by the private constructor, so it is usable only once getInstance
     * has run.
     */
    private static SharedPreferences prefs;
    /**
     * The single editor shared by every write; a put left pending by one method is flushed by
     * whichever method applies next.
     */
    private static SharedPreferences.Editor editor;
    /**
     * Volatile, so a thread that skips the lock in getInstance still sees a fully constructed
     * instance.
     */
    private static volatile CustomisationPrefs instance;

    @SuppressLint("CommitPrefEdits")
    private CustomisationPrefs() {
        // Opens the "customisation_prefs" file in private mode through the application's
        // getProtectedPrefs.
        prefs = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "customisation_prefs", Context.MODE_PRIVATE);
        this.editor = prefs.edit();

    }

    /**
     * Builds the fallback for getQuickReplyOrder: a one-entry map with FONT at 0, rendered with
     * HashMap.toString as "{FONT=0}".
     */
    private String defaultQuickReplyOrder() {
        //so, that fonts are always first
        HashMap<IconType, Integer> order = new HashMap<>();
        order.put(IconType.FONT, 0);
        return order.toString();
    }

    public static CustomisationPrefs getInstance() {
        // Double-checked locking: the outer test avoids taking the lock once the instance exists,
        // and the inner test stops two racing threads from each building one.
        if (instance == null) {
            synchronized (CustomisationPrefs.class) {
                if (instance == null)
                    instance = new CustomisationPrefs();
            }
        }
        return instance;
    }

    public void incrementCustomisationShownCount() {
        // A missing key reads as 0, so the first call stores 1.
        int count = getCustomisationShownCount();
        count += 1;

        editor.putInt("customisation_shown_count", count);
        editor.apply();
    }

    public void incrementTutorialShownCount() {
        int count = getTutorialShownCount();
        count += 1;

        editor.putInt("tutorial_shown_count", count);
        editor.apply();
    }

    public void resetCustomisationShownCount() {
        editor.putInt("customisation_shown_count", 0);
        editor.apply();
    }

    /**
     * Removes all six order keys, both app and non-app variants. Afterwards the getters return
     * their resource defaults and the app loaders fall back to the non-app orders.
     */
    public void clearStripOrders() {
        editor.remove("left_strip_order_app");
        editor.remove("left_strip_order");
        editor.remove("right_strip_order_app");
        editor.remove("right_strip_order");
        editor.remove("drag_n_drop_app");
        editor.remove("drag_n_drop");
        editor.apply();
    }

    public void resetTutorialShownCount() {
        editor.putInt("tutorial_shown_count", 0);
        editor.apply();
    }

    public void setCustomisationUsed() {
        editor.putBoolean("customisation_used", true);
        editor.apply();
    }

    /**
     * Duplicates are dropped before serialising. If anything throws, the exception is swallowed
     * and the stored order keeps its previous value.
     */
    public void setDragNDropOrder(ArrayList<IconType> dragOrder) {
        try {
            dragOrder = StripIconHelper.INSTANCE.removeDuplicates(dragOrder);
            editor.putString("drag_n_drop", new Gson().toJson(dragOrder));
            applyEditor();
        } catch (Exception e) {
            String error = e.getMessage() != null ? e.getMessage() : "Error ";
        }
    }

    /**
     * Stores the app variant under "drag_n_drop_app". loadDragNDropAppOrder reads this key first
     * and uses "drag_n_drop" only when it is absent.
     */
    public void setDragNDropAppOrder(ArrayList<IconType> dragOrder) {
        try {
            dragOrder = StripIconHelper.INSTANCE.removeDuplicates(dragOrder);
            editor.putString("drag_n_drop_app", new Gson().toJson(dragOrder));
            applyEditor();
        } catch (Exception e) {
            String error = e.getMessage() != null ? e.getMessage() : "Error ";
        }
    }

    public void setLeftStripOrder(ArrayList<IconType> leftStripOrder) {
        try {
            leftStripOrder = StripIconHelper.INSTANCE.removeDuplicates(leftStripOrder);
            editor.putString("left_strip_order", new Gson().toJson(leftStripOrder));
            applyEditor();
        } catch (Exception e) {
            String error = e.getMessage() != null ? e.getMessage() : "Error ";
        }
    }

    public void setLeftStripOrderApp(ArrayList<IconType> leftStripOrder) {
        try {
            leftStripOrder = StripIconHelper.INSTANCE.removeDuplicates(leftStripOrder);
            editor.putString("left_strip_order_app", new Gson().toJson(leftStripOrder));
            applyEditor();
        } catch (Exception e) {
            String error = e.getMessage() != null ? e.getMessage() : "Error ";
        }
    }

    public void setCanShowShortcutIcon(boolean can){
        editor.putBoolean("can_show_shortcut_icon",can);
        editor.apply();
    }

    /**
     * Rebuilds the quick-reply order from the category list saved in FontRepliesPrefs. Example:
     * categories [{"name":"jokes"},{"name":"quotes"}] give FONT=0, JOKES=1, QUOTES=2.
     */
    public void saveQuickReplyOrder() {
        String categories = FontRepliesPrefs.getInstance().getSavedCategories();
        //so, that fonts are always first
        HashMap<IconType, Integer> order = new HashMap<>();
        order.put(IconType.FONT, 0);
        try {
            // If the saved categories are not a JSON array, the exception is printed and the map
            // holding only FONT is still saved.
            JSONArray itemArray = new JSONArray(categories);
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject itemObject = itemArray.getJSONObject(i);
                if (itemObject.has("name")) {
                    String key = itemObject.getString("name");
                    if (key.equalsIgnoreCase("quotes")) {
                        // The position is i + 1 because FONT holds 0. Unrecognised names still use
                        // up an index, so [{"name":"gifs"},{"name":"jokes"}] gives JOKES=2.
                        order.put(IconType.QUOTES, i + 1);
                    } else if (key.equalsIgnoreCase("shayari")) {
                        order.put(IconType.SHAYARIS, i + 1);
                    } else if (key.equalsIgnoreCase("jokes")) {
                        order.put(IconType.JOKES, i + 1);
                    }
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        // Stored in HashMap.toString form as KEY=value pairs in hash order, not JSON;
        // getQuickReplyOrder passes this text to Gson.
        editor.putString("quick_reply_order", order.toString());
        editor.apply();
    }

    public void setRightStripOrder(ArrayList<IconType> rightStripOrder) {
        try {
            rightStripOrder = StripIconHelper.INSTANCE.removeDuplicates(rightStripOrder);
            editor.putString("right_strip_order", new Gson().toJson(rightStripOrder));
            applyEditor();
        } catch (Exception e) {
            String error = e.getMessage() != null ? e.getMessage() : "Error ";
        }
    }

    public void setRightStripOrderApp(ArrayList<IconType> rightStripOrder) {
        try {
            rightStripOrder = StripIconHelper.INSTANCE.removeDuplicates(rightStripOrder);
            editor.putString("right_strip_order_app", new Gson().toJson(rightStripOrder));
            applyEditor();
        } catch (Exception e) {
            String error = e.getMessage() != null ? e.getMessage() : "Error ";
        }
    }

    public void setResetIcons(boolean doReset) {
        editor.putBoolean("reset_icons", doReset);
        editor.apply();
    }

    /**
     * Written by loadLeftStripOrder with the number of forbidden icons it found.
     */
    public void setLeftStripForbidden(int leftStripForbidden) {
        editor.putInt("left_strip_forbidden", leftStripForbidden);
        editor.apply();
    }

    public void setRightStripForbidden(int rightStripForbidden) {
        editor.putInt("right_strip_forbidden", rightStripForbidden);
        editor.apply();
    }

    /**
     * Guarded because the editor is created only by the constructor.
     */
    public void applyEditor() {
        if (editor != null) {
            editor.apply();
        }
    }

    /**
     * Replaces the caller's list with the stored order or the resource default, then drops
     * feature-gated icons: YOU_MOJI under scoped storage, SOTD without a story of the day,
     * LOCATION when the shortcut icon is off, and SUPER_APP when the top bar is disabled.
     * List.remove(Object) drops only the first occurrence. A null parse result or null list leaves
     * the list untouched.
     */
    public void loadDragNDropOrder(List<IconType> list) {
        try {
            ArrayList<IconType> order = new Gson().fromJson(getDragNDropJson(false), new TypeToken<ArrayList<IconType>>() {
            }.getType());
            if (order != null && list != null) {
                list.clear();
                list.addAll(order);
                if (AppPrefs.getInstance().isUseScopedStorage())
                    list.remove(IconType.YOU_MOJI);
                if (!StatCardManager.hasStoryOfTheDay()) list.remove(IconType.SOTD);
                // Goes through getInstance, which returns this same singleton.
                if(!CustomisationPrefs.getInstance().canShowShortcutIcon())
                    list.remove(IconType.LOCATION);
                if (!SuperAppConfigPrefs.INSTANCE.getIsTopBarEnabled())
                    list.remove(IconType.SUPER_APP);
            }
        } catch (Exception e) {
            String error = e.getMessage() != null ? e.getMessage() : "Error ";
        }
    }

    public void loadDragNDropAppOrder(List<IconType> list) {
        try {
            // The fallback argument is evaluated on every call, so "drag_n_drop" (or the resource
            // array) is read even when "drag_n_drop_app" exists. The fallback chain is app key,
            // then non-app key, then resource default.
            ArrayList<IconType> order = new Gson().fromJson(prefs.getString("drag_n_drop_app", getDragNDropJson(false)), new TypeToken<ArrayList<IconType>>() {
            }.getType());
            if (order != null && list != null) {
                list.clear();
                list.addAll(order);
                if (AppPrefs.getInstance().isUseScopedStorage())
                    list.remove(IconType.YOU_MOJI);
                if (!StatCardManager.hasStoryOfTheDay()) list.remove(IconType.SOTD);
                if(!CustomisationPrefs.getInstance().canShowShortcutIcon())
                    list.remove(IconType.LOCATION);
                if (!SuperAppConfigPrefs.INSTANCE.getIsTopBarEnabled())
                    list.remove(IconType.SUPER_APP);
            }
        } catch (Exception e) {
            String error = e.getMessage() != null ? e.getMessage() : "Error ";
        }
    }

    /**
     * Refills the caller's list with the same feature filtering as the drag-and-drop loader, then
     * stores how many forbidden icons the left strip holds.
     */
    public void loadLeftStripOrder(ArrayList<IconType> tmpArray) {
        try {
            ArrayList<IconType> array = new Gson().fromJson(getLeftStripJson(false), new TypeToken<ArrayList<IconType>>() {
            }.getType());
            if (array != null && tmpArray != null) {
                tmpArray.clear();
                tmpArray.addAll(array);
                if (AppPrefs.getInstance().isUseScopedStorage())
                    tmpArray.remove(IconType.YOU_MOJI);

                if (!StatCardManager.hasStoryOfTheDay())
                    tmpArray.remove(IconType.SOTD);
                if(!CustomisationPrefs.getInstance().canShowShortcutIcon())
                    tmpArray.remove(IconType.LOCATION);
                if (!SuperAppConfigPrefs.INSTANCE.getIsTopBarEnabled())
                    tmpArray.remove(IconType.SUPER_APP);
            }
            // Counted after filtering, and also when parsing gave null, so the count reflects
            // whatever tmpArray holds at this point. For example, [FONT, CUSTOMISE,
            // LANGUAGE_SWITCH] gives 2.
            int forbiddenCount = 0;
            if (tmpArray != null && tmpArray.contains(IconType.CUSTOMISE)) {
                forbiddenCount++;
            }
            if (tmpArray != null && tmpArray.contains(IconType.STICKERS)) {
                forbiddenCount++;
            }
            if (tmpArray != null && tmpArray.contains(IconType.LANGUAGE_SWITCH)) {
                forbiddenCount++;
            }
            // Written on every successful pass, even when the count has not changed.
            setLeftStripForbidden(forbiddenCount);
        } catch (Exception e) {
            String error = e.getMessage() != null ? e.getMessage() : "Error ";
        }
    }

    public void loadLeftStripOrderApp(ArrayList<IconType> tmpArray) {
        try {
            // Falls back from "left_strip_order_app" to "left_strip_order" to the resource array.
            // Unlike loadLeftStripOrder, this loader leaves the forbidden count alone.
            ArrayList<IconType> array = new Gson().fromJson(prefs.getString("left_strip_order_app", getLeftStripJson(false)), new TypeToken<ArrayList<IconType>>() {
            }.getType());
            if (array != null && tmpArray != null) {
                tmpArray.clear();
                tmpArray.addAll(array);
                if (AppPrefs.getInstance().isUseScopedStorage())
                    tmpArray.remove(IconType.YOU_MOJI);
                if (!StatCardManager.hasStoryOfTheDay())
                    tmpArray.remove(IconType.SOTD);
                if(!CustomisationPrefs.getInstance().canShowShortcutIcon())
                    tmpArray.remove(IconType.LOCATION);
                if (!SuperAppConfigPrefs.INSTANCE.getIsTopBarEnabled())
                    tmpArray.remove(IconType.SUPER_APP);
            }
        } catch (Exception e) {
            String error = e.getMessage() != null ? e.getMessage() : "Error ";
        }
    }

    /**
     * With nothing stored, Gson is given the "{FONT=0}" default text. Any exception makes the
     * method return null.
     */
    public HashMap<IconType, Integer> getQuickReplyOrder() {
        try {
            return new Gson().fromJson(prefs.getString("quick_reply_order", defaultQuickReplyOrder()), new TypeToken<HashMap<IconType, Integer>>() {
            }.getType());
        } catch (Exception e) {
            String error = e.getMessage() != null ? e.getMessage() : "Error ";
        }
        return null;
    }

    /**
     * Mirrors loadLeftStripOrder for the right strip, using the right strip's stored JSON or
     * resource default.
     */
    public void loadRightStripOrder(ArrayList<IconType> tmpArray) {
        try {
            ArrayList<IconType> array = new Gson().fromJson(getRightStripJson(false), new TypeToken<ArrayList<IconType>>() {
            }.getType());
            if (array != null && tmpArray != null) {
                tmpArray.clear();
                tmpArray.addAll(array);
                if (AppPrefs.getInstance().isUseScopedStorage())
                    tmpArray.remove(IconType.YOU_MOJI);
                if (!StatCardManager.hasStoryOfTheDay())
                    tmpArray.remove(IconType.SOTD);
                if(!CustomisationPrefs.getInstance().canShowShortcutIcon())
                    tmpArray.remove(IconType.LOCATION);
                if (!SuperAppConfigPrefs.INSTANCE.getIsTopBarEnabled())
                    tmpArray.remove(IconType.SUPER_APP);
            }
            // Only CUSTOMISE and STICKERS count here, so this value ranges from 0 to 2, while the
            // left count also includes LANGUAGE_SWITCH.
            int forbiddenCount = 0;
            if (tmpArray != null && tmpArray.contains(IconType.CUSTOMISE)) {
                forbiddenCount++;
            }
            if (tmpArray != null && tmpArray.contains(IconType.STICKERS)) {
                forbiddenCount++;
            }
            setRightStripForbidden(forbiddenCount);
        } catch (Exception e) {
            String error = e.getMessage() != null ? e.getMessage() : "Error ";
        }
    }

    public void loadRightStripOrderApp(ArrayList<IconType> tmpArray) {
        try {
            // Falls back from "right_strip_order_app" to "right_strip_order" to the resource
            // array. The right forbidden count is not updated here.
            ArrayList<IconType> array = new Gson().fromJson(prefs.getString("right_strip_order_app", getRightStripJson(false)), new TypeToken<ArrayList<IconType>>() {
            }.getType());
            if (array != null && tmpArray != null) {
                tmpArray.clear();
                tmpArray.addAll(array);
                if (AppPrefs.getInstance().isUseScopedStorage())
                    tmpArray.remove(IconType.YOU_MOJI);
                if (!StatCardManager.hasStoryOfTheDay())
                    tmpArray.remove(IconType.SOTD);
                if(!CustomisationPrefs.getInstance().canShowShortcutIcon())
                    tmpArray.remove(IconType.LOCATION);
                if (!SuperAppConfigPrefs.INSTANCE.getIsTopBarEnabled())
                    tmpArray.remove(IconType.SUPER_APP);
            }
        } catch (Exception e) {
            String error = e.getMessage() != null ? e.getMessage() : "Error ";
        }
    }

    /**
     * Left icons come first, then right. Neither list is feature-filtered, unlike the load
     * methods.
     */
    public ArrayList<IconType> getAllStripIcons() {
        ArrayList<IconType> allIcons = new ArrayList<>();
        allIcons.addAll(getLeftStripOrder());
        allIcons.addAll(getRightStripOrder());
        return allIcons;
    }

    /**
     * Reads a string-array resource, converts it with parseIconTypes, and returns that result's
     * toString text, which the JSON getters pass to Gson as their default.
     */
    private String getStringArrayAsText(int arrayID) {
        String[] array = BobbleApp.getInstance().getResources().getStringArray(arrayID);
        return StripIconHelper.INSTANCE.parseIconTypes(array).toString();
    }

    public int getTutorialShownCount() {
        return prefs.getInt("tutorial_shown_count", 0);
    }

    public int getLeftStripForbidden() {
        return prefs.getInt("left_strip_forbidden", 0);
    }

    public int getRightStripForbidden() {
        // Returns 2 until loadRightStripOrder has stored a count; the left counterpart defaults to
        // 0.
        return prefs.getInt("right_strip_forbidden", 2);
    }

    /**
     * Only puts the raw JSON. It is committed when a later apply on the shared editor runs, for
     * example applyEditor or any setter that applies.
     */
    public void setDragNDropOrderJson(String order) {
        editor.putString("drag_n_drop", order);
    }

    public void setLeftStripOrderJson(String order) {
        editor.putString("left_strip_order", order);
    }

    public void setRightStripOrderJson(String order) {
        editor.putString("right_strip_order", order);
    }

    public int getCustomisationShownCount() {
        return prefs.getInt("customisation_shown_count", 0);
    }

    public boolean isCustomisationUsed() {
        return prefs.getBoolean("customisation_used", false);
    }

    public ArrayList<IconType> getDragNDropOrder() {
        String json = getDragNDropJson(false);
        return new Gson().fromJson(json, new TypeToken<ArrayList<IconType>>() {
        }.getType());
    }

    public String getDragNDropJson(boolean getEmpty) {
        // With getEmpty true, the default becomes an empty string instead of the resource-derived
        // order.
        return prefs.getString("drag_n_drop", getEmpty ? "" : getStringArrayAsText(R.array.drop_view_icons));
    }

    public String getLeftStripJson(boolean getEmpty) {
        // Same lookup as the drag-and-drop JSON, using the left-strip key and the left_strip_icons
        // resource.
        return prefs.getString("left_strip_order", getEmpty ? "" : getStringArrayAsText(R.array.left_strip_icons));
    }

    public ArrayList<IconType> getLeftStripOrder() {
        String json = getLeftStripJson(false);
        return new Gson().fromJson(json, new TypeToken<ArrayList<IconType>>() {
        }.getType());
    }

    public int getLeftStripMax() {
        // A stored value takes precedence over the integer resource; the other min/max getters
        // follow the same pattern.
        return prefs.getInt("left_strip_max", BobbleApp.getInstance().getResources().getInteger(R.integer.left_strip_max));
    }

    public int getLeftStripMin() {
        return prefs.getInt("left_strip_min", BobbleApp.getInstance().getResources().getInteger(R.integer.left_strip_min));
    }

    public boolean canShowShortcutIcon(){
        return prefs.getBoolean("can_show_shortcut_icon",false);
    }
    public String getRightStripJson(boolean getEmpty) {
        // Same lookup pattern, using the right-strip key and the right_strip_icons resource.
        return prefs.getString("right_strip_order", getEmpty ? "" : getStringArrayAsText(R.array.right_strip_icons));
    }

    public ArrayList<IconType> getRightStripOrder() {
        String json = getRightStripJson(false);
        return new Gson().fromJson(json, new TypeToken<ArrayList<IconType>>() {
        }.getType());
    }

    public int getRightStripMax() {
        return prefs.getInt("right_strip_max", BobbleApp.getInstance().getResources().getInteger(R.integer.right_strip_max));
    }

    public int getRightStripMin() {
        return prefs.getInt("right_strip_min", BobbleApp.getInstance().getResources().getInteger(R.integer.right_strip_min));
    }

    public boolean isResetIcons() {
        // Defaults to true, so a reset is reported as requested until setResetIcons(false) is
        // stored.
        return prefs.getBoolean("reset_icons", true);
    }

    /** Whether the strip layouts must be reset to their defaults on the next start-up. */
    public boolean isLayoutResetRequired() {
        // Defaults to true when never written, so a fresh install reports that a reset is
        // required.
        return prefs.getBoolean("layout_reset_required", true);
    }

    public void setLayoutResetRequired(boolean required) {
        editor.putBoolean("layout_reset_required", required);
        editor.apply();
    }

    /** Drops the stored strip orders and asks for the icons to be reset. */
    public void resetLayouts() {
        // Each step applies separately. The orders are cleared first, so the reset flag is set
        // only once the stored orders are gone.
        clearStripOrders();
        setResetIcons(true);
    }
}
