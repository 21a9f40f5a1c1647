// Stand-in for the AdMob SDK: a banner's callbacks, which callers override.
package com.google.android.gms.ads;

public class AdListener
{
    public void onAdClosed()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdLoaded()
    {
    }

    public void onAdLeftApplication()
    {
    }

    public void onAdOpened()
    {
    }

    public void onAdClicked()
    {
    }
}
