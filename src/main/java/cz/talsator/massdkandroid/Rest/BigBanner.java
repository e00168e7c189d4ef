package cz.talsator.massdkandroid.Rest;

/** A promotion's big banner: the URL of the page shown in the big banner dialog and its analytics label. */
public class BigBanner {
    private String url;
    private String googleAnalyticsId;

    public String getUrl() {
        return url;
    }

    public String getGoogleAnalyticsId() {
        return googleAnalyticsId;
    }
}
