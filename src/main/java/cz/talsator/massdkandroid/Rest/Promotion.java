package cz.talsator.massdkandroid.Rest;

import java.util.List;

/** One active promotion: a small banner image for the menu, a big banner page and optional registration URLs. */
public class Promotion {
    private SmallBanner smallBanner;
    private BigBanner bigBanner;
    private List<String> registrationUrls;

    public SmallBanner getSmallBanner() {
        return smallBanner;
    }

    public BigBanner getBigBanner() {
        return bigBanner;
    }

    public List<String> getRegistrationUrls() {
        return registrationUrls;
    }
}
