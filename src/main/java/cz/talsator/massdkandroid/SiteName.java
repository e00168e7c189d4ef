package cz.talsator.massdkandroid;

/**
 * The family of apps an app belongs to; the About screen gets it from the menu.
 */
public enum SiteName {
    ANNIE
}
