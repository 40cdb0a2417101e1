/*
 * Feeds a ViewPager2 from the fragments list: the page count is the list size, and each position
 * returns the fragment stored at that index.
 */
package app.web;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public final class PagesAdapter extends FragmentStateAdapter {

    /**
     * Must be filled before the pager asks for items. Elements are cast to Fragment in
     * createFragment.
     */
    public ArrayList fragments;

    @Override
    public final int getItemCount() {
        return fragments.size();
    }

    @Override
    public final Fragment createFragment(int position) {
        return (Fragment) fragments.get(position);
    }

    public PagesAdapter(FragmentActivity fa) {
        super(fa);
    }
}
