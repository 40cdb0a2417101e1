// Stand-in for a Google Mobile Ads SDK type (not served here) that W0.AdFlagsInitializer.loadFlags uses: the SDK's shared services.
package H0;

import Z0.FlagStore;

public final class AdsServices {
    public static final AdsServices instance = new AdsServices();

    public final FlagStore flagStore = new FlagStore();
}
