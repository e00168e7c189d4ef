package cz.talsator.massdkandroid.Rest;

/** Reply of GET accounts/refresh: a new access token. */
public class RefreshTokenResponse {
    private String tokenType;
    private String accessToken;

    public String getTokenType() {
        return tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
