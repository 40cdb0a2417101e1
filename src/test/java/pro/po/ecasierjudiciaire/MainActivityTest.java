/*
 * Checks MainActivity's navigation in both directions, the URL each page loads and that every page
 * requests a banner. Pages are reached through the pager. The page() and webOf() helpers are
 * reused by StartApp to inspect the screen.
 */
package pro.po.ecasierjudiciaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String SITE = "https://www.ecasier-judiciaire.gov.bf/";

    @Test
    public void startsOnHomeAndNavigatesBothWays() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager2 viewPager = activity.findViewById(R.id.viewPager);
        BottomNavigationView bottomNav = activity.findViewById(R.id.bottomNav);
        Menu menu = bottomNav.getMenu();
        // Menu order, item ids and site addresses line up by index: item i shows page i, which
        // loads urls[i].
        int[] items = {R.id.index, R.id.track, R.id.location, R.id.settings};
        String[] urls = {SITE, SITE + "#/casier-judiciaire/suivi-demande", SITE + "#/casier-judiciaire/demande/new", SITE + "#/casier-judiciaire/faq"};
        assertEquals(4, menu.size());
        assertEquals(R.id.index, bottomNav.getSelectedItemId());
        for (int page = 0; page < 4; page++) {
            assertEquals(items[page], menu.getItem(page).getItemId());
            // Selecting an item by id moves the pager at once, so the check right after it needs
            // no looper idle.
            bottomNav.setSelectedItemId(items[page]);
            assertEquals(page, viewPager.getCurrentItem());
            // The fragment is looked up only after the selection, so the page's view exists before
            // its WebView is read.
            assertEquals(urls[page], shadowOf(webOf(activity, page)).getLastLoadedUrl());
        }
        // This checks the reverse direction: moving the pager selects the matching nav item.
        viewPager.setCurrentItem(1);
        assertEquals(R.id.track, bottomNav.getSelectedItemId());
    }

    @Test
    public void everyPageAsksForABanner() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager2 viewPager = activity.findViewById(R.id.viewPager);
        for (int page = 0; page < 4; page++) {
            viewPager.setCurrentItem(page, false);
            AdView adView = page(activity, page).requireView().findViewById(R.id.adView);
            // The banner view only records the request given to loadAd, so non-null means the page
            // asked for an ad.
            assertNotNull(adView.request);
        }
    }

    /**
     * Idles the main looper so pending fragment work runs, then finds the page by its "f" plus
     * position tag.
     */
    static Fragment page(MainActivity activity, int page) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("f" + page);
    }

    static WebView webOf(MainActivity activity, int page) {
        View view = page(activity, page).requireView();
        WebView web = view.findViewById(R.id.web);
        // Pages name their WebView either web or webview, so both ids are tried.
        return web != null ? web : view.findViewById(R.id.webview);
    }
}
