package cz.talsator.massdkandroid.Rest;

/** One of the maker's other apps: its name, store page and analytics label. */
public class App {
    private String name;
    private String storeUrl;
    private String googleId;

    public String getName() {
        return name;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getGoogleId() {
        return googleId;
    }
}
