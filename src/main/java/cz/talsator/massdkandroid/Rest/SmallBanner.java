package cz.talsator.massdkandroid.Rest;

/** A promotion's small banner: the URL of the image shown in the menu and its analytics label. */
public class SmallBanner {
    private String url;
    private String googleAnalyticsId;

    public String getUrl() {
        return url;
    }

    public String getGoogleAnalyticsId() {
        return googleAnalyticsId;
    }
}
