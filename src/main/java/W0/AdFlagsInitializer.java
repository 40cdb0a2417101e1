/*
 * Serves three roles around one stored Context: an EmojiCompat metadata loader on a private
 * single-thread executor, an SQLite open-helper factory that forces the no-backup directory, and a
 * flag loader that fills the shared FlagStore once. loadFlags records package facts and manifest
 * metadata under the store's lock, picks the Play services or the app's own preferences from
 * AdFlag values and stored settings, then loads them. isInstantApp answers for the current caller
 * and caches its own-process answer.
 */
package W0;

import H0.AdsServices;

import Z0.AdFlag;
import Z0.FlagReaders;
import Z0.FlagStore;
import Z0.PrefsFlagReader;
import Z0.TaskCallable;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataLoadRunnable;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdFlagsInitializer implements TaskCallable, EmojiCompat.MetadataRepoLoader, SupportSQLiteOpenHelper.Factory {
    /**
     * Application context for the one-argument constructor, but the context exactly as passed for
     * the two-argument one.
     */
    public final Context appContext;

    public AdFlagsInitializer(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void load(final EmojiCompat.MetadataRepoLoaderCallback loaderCallback) {
        // At most one worker thread, created on demand since the core size is zero, with an
        // unbounded queue and a 15 second keep-alive.
        final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), new androidx.emoji2.text.BackgroundThreadFactory("EmojiCompatInitializer"));
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new MetadataLoadRunnable(this, loaderCallback, threadPoolExecutor));
    }

    public boolean isInstantApp() {
        String nameForUid;
        // A call from this same process answers for the app itself through the cache; any other
        // caller is looked up by uid below.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            Context context = this.appContext;
            boolean result;
            // the answer is cached per application context
            synchronized (InstantAppCache.class) {
                Context applicationContext = context.getApplicationContext();
                Context cachedContext = InstantAppCache.context;
                Boolean cached;
                // Hits only when both cached fields are set and the stored context is the very
                // same object; any other application context forces a lookup.
                if (cachedContext != null && (cached = InstantAppCache.isInstantApp) != null && cachedContext == applicationContext) {
                    result = cached;
                } else {
                    // Cleared first so a failure in the lookup below leaves no stale answer.
                    InstantAppCache.isInstantApp = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        InstantAppCache.isInstantApp = applicationContext.getPackageManager().isInstantApp();
                    } else {
                        // Before Android O there is no PackageManager query, so the presence of
                        // the instant apps runtime class is taken as the answer.
                        try {
                            context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                            InstantAppCache.isInstantApp = Boolean.TRUE;
                        } catch (ClassNotFoundException unused) {
                            InstantAppCache.isInstantApp = Boolean.FALSE;
                        }
                    }
                    InstantAppCache.context = applicationContext;
                    result = InstantAppCache.isInstantApp;
                }
            }
            return result;
        }
        // For a foreign caller on O or later its package name is checked; below O, or when the uid
        // has no name, the answer is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (nameForUid = this.appContext.getPackageManager().getNameForUid(Binder.getCallingUid())) != null) {
            return this.appContext.getPackageManager().isInstantApp(nameForUid);
        }
        return false;
    }

    @Override
    public Object loadFlags() {
        // Double-checked: the unlocked read skips the lock once loaded, and the locked re-read
        // stops two threads from both loading.
        FlagStore flagStore = AdsServices.instance.flagStore;
        Context context = this.appContext;
        if (!flagStore.initialized) {
            synchronized (flagStore.lock) {
                if (!flagStore.initialized) {
                    if (!flagStore.initializing) {
                        flagStore.initializing = true;
                    }
                    // True only when this app is itself the Play services package.
                    flagStore.isGmsPackage = TextUtils.equals(context.getPackageName(), "com.google.android.gms");
                    if (context.getApplicationContext() != null) {
                        context = context.getApplicationContext();
                    }
                    flagStore.context = context;
                    try {
                        // Manifest metadata is read through the process-wide instance; a missing
                        // package or null is swallowed, leaving metaData unchanged.
                        AdFlagsInitializer singletonInstance = SingletonHolder.getInstance(context);
                        String packageName = flagStore.context.getPackageName();
                        flagStore.metaData = singletonInstance.appContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
                    } catch (PackageManager.NameNotFoundException | NullPointerException unused) {
                    }
                    try {
                        // the shared flag store prefers the Play services package context
                        Context flagContext = flagStore.context;
                        Context gmsContext = null;
                        try {
                            gmsContext = flagContext.createPackageContext("com.google.android.gms", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                        } catch (PackageManager.NameNotFoundException unused2) {
                        }
                        // Use the Play services context if it exists; else the app's application
                        // context; if that is null the original stays, and a null original stays
                        // null.
                        if (gmsContext != null || flagContext == null || (gmsContext = flagContext.getApplicationContext()) != null) {
                            flagContext = gmsContext;
                        }
                        SharedPreferences sharedPreferences;
                        if (flagContext != null) {
                            sharedPreferences = flagContext.getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE);
                        } else {
                            sharedPreferences = null;
                        }
                        // Installs a reader over these preferences before the AdFlag values below
                        // are read.
                        if (sharedPreferences != null) {
                            PrefsFlagReader reader = new PrefsFlagReader(sharedPreferences);
                            FlagReaders.current.set(reader);
                        }
                        Context ownContext = flagStore.context;
                        // useLocalPrefs switches straight to the app's own context; otherwise
                        // checkAppSettings may still switch it when the stored settings enable
                        // local flags.
                        if (!(Boolean) AdFlag.useLocalPrefs.value()) {
                            if ((Boolean) AdFlag.checkAppSettings.value()) {
                                SharedPreferences admobPrefs = ownContext.getSharedPreferences("admob", Context.MODE_PRIVATE);
                                if (admobPrefs != null) {
                                    // Disk access is permitted only while the string is read, and
                                    // the prior policy is restored even if the read throws.
                                    StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
                                    String settingsJson;
                                    try {
                                        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitDiskReads().permitDiskWrites().build());
                                        // A missing key yields an empty object, whose optBoolean
                                        // is false, so the context is kept.
                                        settingsJson = admobPrefs.getString("app_settings_json", "{}");
                                    } finally {
                                        StrictMode.setThreadPolicy(threadPolicy);
                                    }
                                    try {
                                        if (new JSONObject(settingsJson).optBoolean("local_flags_enabled")) {
                                            flagContext = flagStore.context;
                                        }
                                    } catch (JSONException unused3) {
                                    }
                                }
                            }
                        } else {
                            flagContext = flagStore.context;
                        }
                        // With no usable context the store stays uninitialized, so a later call
                        // runs the whole load again.
                        if (flagContext != null) {
                            flagStore.prefs = flagContext.getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE);
                            if (!(Boolean) AdFlag.skipChangeListener.value()) {
                                SharedPreferences prefs = flagStore.prefs;
                                if (prefs != null) {
                                    prefs.registerOnSharedPreferenceChangeListener(flagStore);
                                }
                            }
                            flagStore.loadFrom(flagStore.prefs);
                            // Set only after loadFrom completes, so an exception there also leaves
                            // the store uninitialized.
                            flagStore.initialized = true;
                        }
                    } finally {
                        // Runs on every exit, so the ready signal opens even when loading failed.
                        flagStore.initializing = false;
                        flagStore.readySignal.open();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        // Rejects a missing callback, a null context, or a null or empty name, which a no-backup
        // database needs.
        SupportSQLiteOpenHelper.Callback callback = configuration.callback;
        if (callback == null) {
            throw new IllegalArgumentException("Must set a callback to create the configuration.");
        }
        Context context = this.appContext;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        String name = configuration.name;
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        // Rebuilds the configuration with only name and callback copied and noBackupDirectory
        // forced on, then delegates to the framework factory.
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback).noBackupDirectory(true).build();
        return new FrameworkSQLiteOpenHelperFactory().create(config);
    }

    /**
     * Keeps the context exactly as given; the boolean is unused and only selects this overload.
     */
    public AdFlagsInitializer(Context context, boolean asGiven) {
        this.appContext = context;
    }
}
