// Stand-in for the AdMob SDK: banner sizes. g is the smart banner, 50 dp high on a phone.
package com.google.android.gms.ads;

public class AdSize
{
    public static final AdSize g = new AdSize(50);

    final int height;

    private AdSize(int height)
    {
        this.height = height;
    }
}
