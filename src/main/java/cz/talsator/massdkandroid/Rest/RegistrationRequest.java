/*
 * Carries a registration call's login, email, password hash, language, app and name. There are
 * setters only, so serialization sends the values. AccountActivity passes null for a blank name.
 */
package cz.talsator.massdkandroid.Rest;

/** Body of POST accounts/register. */
public class RegistrationRequest {
    private String login;
    private String email;
    private String passwordHash;
    private String language;
    private String app;
    private String name;

    public void setLogin(String login) {
        this.login = login;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setName(String name) {
        this.name = name;
    }
}
