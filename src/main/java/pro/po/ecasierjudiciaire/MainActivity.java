/*
 * Hosts the app's four web pages in a ViewPager2 and keeps the pager and the bottom navigation in
 * step in both directions. The adapter gets its fragment list before it is attached to the pager.
 * NavPageListener turns a page change into a selected item, and the item listener below turns a
 * tap into a page change, matching purely by position.
 */
package pro.po.ecasierjudiciaire;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Arrays;

import app.web.DemandeFragment;
import app.web.FaqFragment;
import app.web.HomeWebFragment;
import app.web.NavPageListener;
import app.web.PagesAdapter;
import app.web.TrackingWebFragment;

public class MainActivity extends FragmentActivity {

    // The pages in the order of the bottom navigation; a page change selects its item, an item shows its page.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager2 viewPager = findViewById(R.id.viewPager);
        BottomNavigationView bottomNav = findViewById(R.id.bottomNav);

        PagesAdapter adapter = new PagesAdapter(this);
        // An index in this list is the page number and must match the menu item order: 0 Home, 1
        // Tracking, 2 Demande, 3 Faq.
        adapter.fragments = new ArrayList(Arrays.asList(new HomeWebFragment(), new TrackingWebFragment(), new DemandeFragment(), new FaqFragment()));
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new NavPageListener(this, bottomNav));
        bottomNav.setOnNavigationItemSelectedListener(item -> {
            Menu menu = bottomNav.getMenu();
            // The tapped item is found by identity among the menu items, and its index becomes the
            // pager page; tapping the third item gives page 2. The loop always runs through every
            // item, and only one is the same object.
            for (int page = 0; page < menu.size(); page++) {
                if (menu.getItem(page) == item) {
                    viewPager.setCurrentItem(page);
                }
            }
            // Returning true lets the navigation show the item as selected.
            return true;
        });
    }

    // NavPageListener's fifth page: the pager has four pages, so it never comes.
    public static void onFifthPageSelected(MainActivity activity) {
    }
}
