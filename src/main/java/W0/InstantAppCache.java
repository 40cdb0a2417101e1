/*
 * Process-wide static state: the context an answer was computed for, and that answer, which is
 * null until one is stored.
 */
package W0;

import android.content.Context;

// The instant-app answer of AdFlagsInitializer.isInstantApp, cached for one application context.
public final class InstantAppCache {
    public static Context context;
    public static Boolean isInstantApp;
}
