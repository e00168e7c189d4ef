package cz.talsator.massdkandroid.Rest;

/** Body of POST accounts/google and accounts/facebook; the token itself goes in the Authorization header. */
public class GoogleFacebookRequest {
    private final String app;
    private final String language;

    public GoogleFacebookRequest(String app, String language) {
        this.app = app;
        this.language = language;
    }
}
