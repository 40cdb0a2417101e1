// Stand-in for the Google Mobile Ads SDK's banner request (an ad service, not served here).
package ads;

import config.AdRequestConfig;

public final class AdLoader {
    public final AdRequestConfig config;

    public AdLoader(AdRequestConfig config) {
        this.config = config;
    }
}
