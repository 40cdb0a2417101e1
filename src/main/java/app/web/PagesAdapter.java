package app.web;

import java.util.ArrayList;

import host.HostActivity;

public final class PagesAdapter extends androidx.viewpager2.adapter.d_2 {

    public ArrayList fragments;

    @Override
    public final int a() {
        return fragments.size();
    }

    public PagesAdapter(HostActivity fa) {
        super(fa);
    }
}
