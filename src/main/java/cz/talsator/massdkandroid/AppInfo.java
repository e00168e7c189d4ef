package cz.talsator.massdkandroid;

import android.graphics.drawable.Drawable;

/**
 * Simple POJO holding the name and icon of a menu item.
 */
public class AppInfo {

    private String name;
    private Drawable icon;

    /**
     * Both fields are set only here and have no setters, so an instance never changes.
     */
    public AppInfo(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }
}
