/*
 * Carries the app, login and password hash of a login call. The fields have setters but no
 * getters, so only serialization reads them.
 */
package cz.talsator.massdkandroid.Rest;

/** Body of POST accounts/login. */
public class LoginRequest {
    private String app;
    private String login;
    private String passwordHash;

    public void setApp(String app) {
        this.app = app;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }
}
