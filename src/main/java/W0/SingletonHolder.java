/*
 * Lazily creates one process-wide AdFlagsInitializer under a lock on the singleton; later calls
 * return that instance and ignore their context argument.
 */
package W0;

import android.content.Context;

public final class SingletonHolder {
    public static final SingletonHolder SINGLETON = new SingletonHolder();
    public AdFlagsInitializer instance = null;

    public static AdFlagsInitializer getInstance(Context context) {
        SingletonHolder container = SINGLETON;
        synchronized (container) {
            if (container.instance == null) {
                // Uses the application context when available, otherwise the given one.
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                container.instance = new AdFlagsInitializer(appContext, false);
            }
            return container.instance;
        }
    }
}
