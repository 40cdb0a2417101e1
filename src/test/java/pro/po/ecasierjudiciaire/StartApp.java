/*
 * Launches MainActivity under Robolectric and prints the navigation and the shown page, first
 * after start and then after each nav selection. It relies on MainActivityTest's helpers to find
 * the page and its WebView. It asserts nothing, so it passes whatever the screen shows.
 */
package pro.po.ecasierjudiciaire;

import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The README's start command, not a test: launches MainActivity under Robolectric and prints
// what the screen holds, then selects each other nav item as a user would and prints it again.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        BottomNavigationView bottomNav = activity.findViewById(R.id.bottomNav);
        print(activity, bottomNav);
        // The loop starts at 1 because item 0 is already selected at launch and was printed above.
        for (int i = 1; i < bottomNav.getMenu().size(); i++) {
            System.out.println("> tap " + bottomNav.getMenu().getItem(i).getTitle());
            bottomNav.setSelectedItemId(bottomNav.getMenu().getItem(i).getItemId());
            print(activity, bottomNav);
        }
    }

    private static void print(MainActivity activity, BottomNavigationView bottomNav) {
        Menu menu = bottomNav.getMenu();
        StringBuilder nav = new StringBuilder("nav:");
        for (int i = 0; i < menu.size(); i++) {
            String title = menu.getItem(i).getTitle().toString();
            // The checked item is wrapped in brackets, so with four items and the second one
            // selected, the line lists the first title, the second in brackets, then the third and
            // fourth.
            nav.append(' ').append(menu.getItem(i).isChecked() ? "[" + title + "]" : title);
        }
        int page = ((ViewPager2) activity.findViewById(R.id.viewPager)).getCurrentItem();
        System.out.println(nav);
        // Prints the fragment's class name and the URL its WebView last loaded, such as
        // HomeWebFragment for page 0.
        System.out.println("page " + page + ": " + MainActivityTest.page(activity, page).getClass().getSimpleName()
                + " loading " + shadowOf(MainActivityTest.webOf(activity, page)).getLastLoadedUrl());
    }
}
