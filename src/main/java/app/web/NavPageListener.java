/*
 * Keeps the bottom navigation in step with the pager: each selected page index maps to one menu
 * item, except the fifth page, which is handed to MainActivity instead.
 */
package app.web;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewpager2.widget.ViewPager2;

import pro.po.ecasierjudiciaire.MainActivity;
import pro.po.ecasierjudiciaire.R;

public final class NavPageListener extends ViewPager2.OnPageChangeCallback {
    public final MainActivity activity;
    public final BottomNavigationView bottomNav;

    public NavPageListener(MainActivity activity, BottomNavigationView bottomNav) {
        this.activity = activity;
        this.bottomNav = bottomNav;
    }

    @Override
    public final void onPageSelected(int page) {
        int nav_item_id;
        switch (page) {
            // Any index outside 0 to 4 changes nothing.
            default:
                return;
            case 0:
                nav_item_id = R.id.index;
                break;
            case 1:
                nav_item_id = R.id.track;
                break;
            case 2:
                nav_item_id = R.id.location;
                break;
            case 3:
                nav_item_id = R.id.settings;
                break;
            case 4:
                // Returns before the shared call below, so no menu item changes for this page.
                MainActivity.onFifthPageSelected(activity);
                return;
        }

        // For example page 2 selects R.id.location.
        bottomNav.setSelectedItemId(nav_item_id);
    }
}
