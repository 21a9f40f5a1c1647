// Stand-in for the Facebook audience network SDK: a banner that is a plain "Ad" placeholder. It
// loads at once and tells its listener after the load call returns.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad
{
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize)
    {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setWidth(context.getResources().getDisplayMetrics().widthPixels);
        setHeight((int) (adSize.height * context.getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd()
    {
        // Always reports onAdLoaded on a later main-looper turn and never calls onError, as
        // nothing is fetched; the SDK requests an ad and can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if(listener!=null)
                {
                    listener.onAdLoaded(AdView.this);
                }
            }
        });
    }

    public void destroy()
    {
        listener = null;
    }
}
