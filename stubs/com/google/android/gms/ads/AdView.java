// Stand-in for the ads SDK's banner (com.google.android.gms:play-services-ads): a loaded banner is a
// plain grey placeholder with the word "Ad" on it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest request) {
        // As the real SDK, it serves no ad before it has been initialized with an app id.
        if (MobileAds.applicationId == null || MobileAds.applicationId.isEmpty()) {
            throw new IllegalStateException("MobileAds.initialize was not called with an app id");
        }
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText("Ad");
    }

    public void destroy() {
        setBackgroundColor(Color.TRANSPARENT);
        setText("");
    }
}
