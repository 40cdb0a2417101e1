/*
 * Pulls down on each of the four pages under Robolectric and checks that the listener reloads that
 * page's WebView once and stops the spinner.
 */
package listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pro.po.ecasierjudiciaire.MainActivity;
import pro.po.ecasierjudiciaire.R;

@RunWith(RobolectricTestRunner.class)
public class RefreshListenerTest {
    // What a finished pull calls: the listener that each page gave its SwipeRefreshLayout.
    @Test
    public void pullingReloadsEachPageAndStopsTheSpinner() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager2 viewPager = activity.findViewById(R.id.viewPager);
        // SwipeRefreshLayout has no getter for its listener, so the private mListener field is
        // read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        for (int page = 0; page < 4; page++) {
            viewPager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup view = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("f" + page).requireView();
            // Each page's root holds the refresh layout as its second child; the WebView is the
            // layout's last child because the layout adds its own spinner view first.
            SwipeRefreshLayout layout = (SwipeRefreshLayout) view.getChildAt(1);
            WebView web = (WebView) layout.getChildAt(layout.getChildCount() - 1);
            // Turning the spinner on first means the false afterwards shows that onRefresh stopped
            // it.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
            // Each page has its own WebView, so each must show exactly one reload.
            assertEquals(1, shadowOf(web).getReloadInvocations());
            assertFalse(layout.isRefreshing());
        }
    }
}
