/*
 * Holds the settings for an app discovery screen: string maps for the title and discovery title, a
 * share message, a list of categories, a flag for the category nav bar and a minimum number of
 * apps per category. Until a setter runs, each reference field is null, the flag is false and the
 * count is 0. Getters return the stored list and map references themselves, so changes a caller
 * makes to them show up here.
 */
package com.quadarix.bobbleapp.stats.ModelClasses;

import java.util.ArrayList;
import java.util.HashMap;

public class AppNextAdsModel {

    HashMap<String,String> title;
    HashMap<String,String> appDiscoveryTitle;
    String appShareTextMessage;
    ArrayList<Categories> categories;
    boolean displayCategoryNavBar;
    /**
     * Stored exactly as passed to the setter, with no range check, so zero or negative values are
     * kept.
     */
    int minAppsPerCategory;

    public AppNextAdsModel(){
    }

    public HashMap<String, String> getAppDiscoveryTitle() {
        return appDiscoveryTitle;
    }

    public String getAppShareTextMessage() {
        return appShareTextMessage;
    }

    public ArrayList<Categories> getCategories() {
        return categories;
    }

    public int getMinAppsPerCategory() {
        return minAppsPerCategory;
    }

    public HashMap<String, String> getTitle() {
        return title;
    }

    public boolean isDisplayCategoryNavBar() {
        return displayCategoryNavBar;
    }

    public void setAppDiscoveryTitle(HashMap<String, String> appDiscoveryTitle) {
        this.appDiscoveryTitle = appDiscoveryTitle;
    }

    public void setAppShareTextMessage(String appShareTextMessage) {
        this.appShareTextMessage = appShareTextMessage;
    }

    public void setCategories(ArrayList<Categories> categories) {
        this.categories = categories;
    }

    public void setDisplayCategoryNavBar(boolean displayCategoryNavBar) {
        this.displayCategoryNavBar = displayCategoryNavBar;
    }

    public void setMinAppsPerCategory(int minAppsPerCategory) {
        this.minAppsPerCategory = minAppsPerCategory;
    }

    public void setTitle(HashMap<String, String> title) {
        this.title = title;
    }

    /**
     * Describes one category: an identifier, a name map and a list of category strings. It is
     * static, so it can be created without an outer AppNextAdsModel. It only has the implicit
     * no-argument constructor, so each field stays null until its setter is called.
     */
    public static class Categories{
        ArrayList<String> appnextCategories;
        String identifier;
        HashMap<String,String> name;

        public ArrayList<String> getAppnextCategories() {
            return appnextCategories;
        }

        public String getIdentifier() {
            return identifier;
        }

        public HashMap<String, String> getName() {
            return name;
        }

        public void setAppnextCategories(ArrayList<String> appnextCategories) {
            this.appnextCategories = appnextCategories;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public void setName(HashMap<String, String> name) {
            this.name = name;
        }
    }
}
