// Stand-in for the SDK's in-app billing purchase of Google Play billing (the stand-in helper never makes one).
package cz.talsator.massdkandroid.billing;

public class Purchase {
    private String originalJson;
    private String developerPayload;

    public String getOriginalJson() {
        return originalJson;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
