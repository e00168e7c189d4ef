package cz.talsator.massdkandroid.Rest;

import java.util.List;

/** A group of the maker's other apps shown in the menu under its description. */
public class AppFamily {
    private String name;
    private String description;
    private List<App> apps;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<App> getApps() {
        return apps;
    }
}
