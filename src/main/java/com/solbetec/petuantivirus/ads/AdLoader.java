/*
 * Builds a new banner view on each call, sets its unit before adding it to the frame and then
 * requests an ad, so the frame ends up holding exactly one banner.
 */
package com.solbetec.petuantivirus.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solbetec.petuantivirus.config.AppSettings;

/**
 * Puts a banner with the current AppSettings.admobBannerId into a frame.
 */
public class AdLoader {

    private Context context;
    private FrameLayout frameLayout;

    public AdLoader(Context context, FrameLayout frameLayout) {
        this.context = context;
        this.frameLayout = frameLayout;
    }

    public void loadAd() {
        AdView adView = new AdView(context);
        adView.setAdUnitId(AppSettings.admobBannerId);
        // Calling loadAd again swaps the old banner out rather than stacking a second one.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
