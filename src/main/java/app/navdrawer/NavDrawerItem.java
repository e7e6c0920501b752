/*
 * Mutable holder for one drawer entry's title and drawable resource id, set after construction and
 * read when a row binds.
 */
package app.navdrawer;

public class NavDrawerItem {
    private String title;
    private int icon;

    public NavDrawerItem(){}

    public int getIcon(){
        return this.icon;
    }

    public String getTitle(){
        return this.title;
    }

    public void setIcon(int icon){
        this.icon = icon;
    }

    public void setTitle(String title){
        this.title = title;
    }
}
