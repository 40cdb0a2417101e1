// Stand-in for a Google Mobile Ads SDK type (not served here) that W0.AdFlagsInitializer.loadFlags uses: the reader that flags read through.
package Z0;

import java.util.concurrent.atomic.AtomicReference;

public final class FlagReaders {
    public static final AtomicReference<PrefsFlagReader> current = new AtomicReference<>();
}
