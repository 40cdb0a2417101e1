// Stand-in for the Google Mobile Ads SDK's banner view (an ad service, not served here):
// a plain view that keeps the request it was given and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ads.AdLoader;

public class AdView extends View {
    public AdLoader request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdLoader request) {
        this.request = request;
    }
}
