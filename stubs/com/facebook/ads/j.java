// Stand-in for the Facebook audience network SDK: the interstitial. It loads at once and logs
// when it is shown.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class j implements Ad
{
    private final String placementId;
    private boolean loaded = false;

    public j(Context context, String placementId)
    {
        this.placementId = placementId;
    }

    /** Loads the interstitial. */
    public void a()
    {
        loaded = true;
    }

    /** Tells whether an interstitial is loaded. */
    public boolean c()
    {
        return loaded;
    }

    /** Shows the interstitial. */
    public void d()
    {
        Log.i("FacebookAds", "interstitial shown: " + placementId);
        loaded = false;
    }
}
