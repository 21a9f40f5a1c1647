// Stand-in for the AdMob SDK: a banner's callbacks, which callers override. b() tells it loaded.
package com.google.android.gms.ads;

public class AdListener
{
    public void a()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void b()
    {
    }

    public void c()
    {
    }

    public void d()
    {
    }

    public void e()
    {
    }
}
