// Stand-in for the Facebook audience network SDK: the interstitial. It loads at once and logs
// when it is shown.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad
{
    private final String placementId;
    private boolean loaded = false;

    public InterstitialAd(Context context, String placementId)
    {
        this.placementId = placementId;
    }

    public void loadAd()
    {
        // Loaded at once; the SDK is loaded only after a fetch.
        loaded = true;
    }

    public boolean isAdLoaded()
    {
        return loaded;
    }

    public void show()
    {
        Log.i("FacebookAds", "interstitial shown: " + placementId);
        loaded = false;
    }
}
