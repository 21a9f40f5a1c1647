// Stand-in for the AdMob SDK: a banner that is a plain "Ad" placeholder. It loads at once and
// tells its listener after the load call returns, so a listener set right after loadAd hears it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView
{
    private AdListener listener;

    public AdView(Context context)
    {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    /** The placeholder shows the same for every unit. */
    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdSize(AdSize adSize)
    {
        setWidth(getResources().getDisplayMetrics().widthPixels);
        setHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest)
    {
        // Ignores the request and always reports onAdLoaded on a later main-looper turn, never
        // onAdFailedToLoad; the SDK fetches an ad and can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if(listener!=null)
                {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void destroy()
    {
        listener = null;
    }
}
