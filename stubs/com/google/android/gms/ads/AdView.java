/*
 * Stand-in for the Google Mobile Ads banner, an ad service not rebuilt here: a plain grey slot that
 * asks for no ad and reports "no fill" to its listener, posted to the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(Math.round(50 * context.getResources().getDisplayMetrics().density));
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        final AdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            });
        }
    }
}
