// Stand-in for a Google Mobile Ads SDK type (not served here) that W0.AdFlagsInitializer.loadFlags uses: reads flags from preferences.
package Z0;

import android.content.SharedPreferences;

public final class PrefsFlagReader {
    public final SharedPreferences prefs;

    public PrefsFlagReader(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public Object read(String key, Object defaultValue) {
        Object value = prefs.getAll().get(key);
        return value != null ? value : defaultValue;
    }
}
