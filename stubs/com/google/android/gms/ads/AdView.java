// Stand-in for Google Mobile Ads, which no registry here serves: a banner that shows a plain
// placeholder, a solid bar with the word "Ad", once an ad is requested.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
        setBackgroundColor(0xFFFFD54F);
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
    }
}
