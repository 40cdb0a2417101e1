// Stand-in for a Google Mobile Ads SDK type (not served here) that W0.AdFlagsInitializer.loadFlags uses: Play services' state.
package R0;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PlayServicesState {
    public static final AtomicBoolean flag = new AtomicBoolean();
}
