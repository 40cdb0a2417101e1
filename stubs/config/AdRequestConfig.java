// Stand-in for the Google Mobile Ads SDK's banner request builder (an ad service, not served here).
package config;

public final class AdRequestConfig {
    public final int type;

    public AdRequestConfig(int type) {
        this.type = type;
    }
}
