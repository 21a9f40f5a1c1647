// Stand-in for the AdMob SDK: the interstitial. It loads at once and logs when it is shown, with
// the request's npa extra.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;

public class InterstitialAd
{
    private String adUnitId;
    private AdRequest request;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest)
    {
        // Loaded once the request is stored; the SDK is loaded only after a fetch.
        request = adRequest;
    }

    public boolean isLoaded()
    {
        return request != null;
    }

    public void show()
    {
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        Log.i("AdMob", "interstitial shown: " + adUnitId + " npa=" + (extras == null ? null : extras.getString("npa")));
        request = null;
    }
}
