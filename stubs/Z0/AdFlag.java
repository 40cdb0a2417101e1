// Stand-in for a Google Mobile Ads SDK type (not served here) that W0.AdFlagsInitializer.loadFlags uses: a flag with its key and default, read through FlagReaders.current.
package Z0;

public final class AdFlag {
    public static final AdFlag useLocalPrefs = new AdFlag("use_local_prefs", false);
    public static final AdFlag checkAppSettings = new AdFlag("check_app_settings", true);
    public static final AdFlag skipChangeListener = new AdFlag("skip_change_listener", false);

    public final String key;
    public final Object defaultValue;

    public AdFlag(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public Object value() {
        PrefsFlagReader reader = FlagReaders.current.get();
        return reader != null ? reader.read(key, defaultValue) : defaultValue;
    }
}
