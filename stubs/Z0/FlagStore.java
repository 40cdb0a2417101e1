// Stand-in for a Google Mobile Ads SDK type (not served here) that W0.AdFlagsInitializer.loadFlags uses: the flag values, loaded once and again on each change of their preferences.
package Z0;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ConditionVariable;

import java.util.HashMap;
import java.util.Map;

public final class FlagStore implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Object lock = new Object();
    public final ConditionVariable readySignal = new ConditionVariable();
    public volatile boolean initialized;
    public boolean initializing;
    public boolean isGmsPackage;
    public Context context;
    public Bundle metaData;
    public SharedPreferences prefs;
    public volatile Map<String, ?> values = new HashMap<>();

    public void loadFrom(SharedPreferences prefs) {
        values = new HashMap<>(prefs.getAll());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        loadFrom(prefs);
    }
}
