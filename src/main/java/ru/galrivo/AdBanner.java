package ru.galrivo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

// The ad banner at the bottom of the main screen
public class AdBanner {
    private final Activity activity;
    private final ViewGroup adsContainer;
    private AdView adView;

    public AdBanner(Activity activity, View content, ViewGroup adsContainer) {
        this.activity = activity;
        this.adsContainer = adsContainer;
    }

    public void init() {
        adView = new AdView(activity);
        adsContainer.addView(adView);
    }

    public void load() {
        // Nothing to load once the ads are removed
        if (adView != null) {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    // Takes the banner away for good once the ads are paid for
    public void remove() {
        adsContainer.removeAllViews();
        adsContainer.setVisibility(View.GONE);
        adView = null;
    }
}
