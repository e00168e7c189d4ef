/*
 * Holds the token type, access token and refresh token of a login reply. There are no setters, so
 * deserialization fills the fields.
 */
package cz.talsator.massdkandroid.Rest;

/** Reply of a successful login (accounts/login, accounts/google, accounts/facebook). */
public class LoginResponse {
    private String tokenType;
    private String accessToken;
    private String refreshToken;

    public String getTokenType() {
        return tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
