/*
 * Exercises AdFlagsInitializer under Robolectric across its separate jobs: loading emoji metadata
 * on a background thread, opening a database in the no-backup folder, caching the instant-app
 * answer and loading ad flags once. Several tests touch process-wide state, namely InstantAppCache
 * and the shared FlagStore. Those tests set or clear that state themselves before relying on it.
 */
package W0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import H0.AdsServices;

import Z0.FlagStore;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class AdFlagsInitializerTest {
    /**
     * One initializer over the application context is shared by all tests of an instance.
     */
    final Context context = RuntimeEnvironment.getApplication();
    final AdFlagsInitializer initializer = new AdFlagsInitializer(context);

    @Test
    public void emojiMetadataLoadsOnItsThreadAndReportsBack() throws Exception {
        // Whichever callback runs releases the latch; heard[0] keeps that thread's name, and
        // heard[1] keeps the failure message, which stays null on success.
        CountDownLatch done = new CountDownLatch(1);
        String[] heard = new String[2];
        initializer.load(new EmojiCompat.MetadataRepoLoaderCallback() {
            @Override
            public void onLoaded(MetadataRepo repo) {
                heard[0] = Thread.currentThread().getName();
                done.countDown();
            }

            @Override
            public void onFailed(Throwable error) {
                heard[0] = Thread.currentThread().getName();
                heard[1] = error.getMessage();
                done.countDown();
            }
        });
        // Loading runs off the test thread, so the test waits up to 10 seconds; a false result
        // means neither callback ran.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("EmojiCompatInitializer", heard[0]);
        // The failure path is the one expected here, and it must be reported on the loader's own
        // named thread rather than on the test thread.
        assertEquals("EmojiCompat font provider not available on this device.", heard[1]);
    }

    /**
     * Version-1 open-helper callback that only records whether onCreate ran.
     */
    static class Created extends SupportSQLiteOpenHelper.Callback {
        boolean created;

        Created() {
            super(1);
        }

        @Override
        public void onCreate(SupportSQLiteDatabase db) {
            created = true;
        }

        @Override
        public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Test
    public void databaseOpensInTheNoBackupFolder() {
        Created callback = new Created();
        SupportSQLiteOpenHelper helper = initializer.create(SupportSQLiteOpenHelper.Configuration.builder(context).name("flags.db").callback(callback).build());
        // The first writable open creates the database file, which calls onCreate.
        helper.getWritableDatabase().execSQL("CREATE TABLE flag (name TEXT)");
        assertTrue(callback.created);
        // The file lands under getNoBackupFilesDir, not the usual databases folder.
        assertTrue(new File(context.getNoBackupFilesDir(), "flags.db").exists());
        helper.close();
    }

    @Test
    public void databaseNeedsACallbackAndAName() throws Exception {
        // The configurations are built through the constructor rather than the builder, so that
        // invalid ones reach create at all.
        Constructor<SupportSQLiteOpenHelper.Configuration> configuration = SupportSQLiteOpenHelper.Configuration.class.getDeclaredConstructor(Context.class, String.class, SupportSQLiteOpenHelper.Callback.class);
        configuration.setAccessible(true);
        String[] messages = {"Must set a callback to create the configuration.", "Must set a non-null database name to a configuration that uses the no backup directory."};
        // The first configuration lacks a callback and the second has an empty name; each must be
        // refused with the matching message.
        SupportSQLiteOpenHelper.Configuration[] configurations = {configuration.newInstance(context, "flags.db", null), configuration.newInstance(context, "", new Created())};
        for (int i = 0; i < 2; i++) {
            try {
                initializer.create(configurations[i]);
                // This line is reached only if create accepted the configuration; an
                // AssertionError is not an IllegalArgumentException, so the catch lets it fail the
                // test.
                throw new AssertionError("accepted " + messages[i]);
            } catch (IllegalArgumentException expected) {
                assertEquals(messages[i], expected.getMessage());
            }
        }
    }

    @Test
    public void instantAppAnswerIsCachedPerApplicationContext() {
        // The first call computes false for the test app and records which context the answer
        // belongs to.
        assertFalse(initializer.isInstantApp());
        assertEquals(context, InstantAppCache.context);
        // A stored answer is returned as is, so planting true makes the next call return true
        // without checking again.
        InstantAppCache.isInstantApp = true;
        assertTrue(initializer.isInstantApp());
        // Clearing the answer forces a fresh check, made here under another calling uid, which
        // also gives false.
        InstantAppCache.isInstantApp = null;
        ShadowBinder.setCallingUid(android.os.Process.myUid() + 1);
        assertFalse(initializer.isInstantApp());
    }

    @Test
    public void flagsLoadOnceAndFollowTheirPreferences() {
        // The store is a process-wide singleton, so initialized is cleared first to let this
        // test's load run.
        FlagStore store = AdsServices.instance.flagStore;
        store.initialized = false;
        SharedPreferences flags = context.getSharedPreferences("google_ads_flags", 0);
        // commit writes synchronously, so loadFlags sees these values, including
        // skip_change_listener set to true.
        flags.edit().putBoolean("skip_change_listener", true).putInt("banner_refresh", 30).commit();
        // A settings string that is not JSON must not stop loading.
        context.getSharedPreferences("admob", 0).edit().putString("app_settings_json", "not json").commit();
        initializer.loadFlags();
        assertTrue(store.initialized);
        // block(0) returns at once and is true only if the ready signal was already opened.
        assertTrue(store.readySignal.block(0));
        assertEquals(30, store.values.get("banner_refresh"));
        flags.edit().putInt("banner_refresh", 60).commit();
        // Once the store is initialized, a second call loads nothing: the preference changed to
        // 60, but the store still holds 30.
        initializer.loadFlags();
        assertEquals(30, store.values.get("banner_refresh"));

        store.initialized = false;
        // With the listener no longer skipped, the later change to 90 reaches values through
        // onSharedPreferenceChanged without another loadFlags call.
        flags.edit().putBoolean("skip_change_listener", false).commit();
        initializer.loadFlags();
        flags.edit().putInt("banner_refresh", 90).commit();
        assertEquals(90, store.values.get("banner_refresh"));
    }
}
