// Stand-in for the AdMob SDK: banner sizes. The smart banner is 50 dp high on a phone.
package com.google.android.gms.ads;

public class AdSize
{
    /**
     * Always 50 here; the SDK picks 32, 50 or 90 dp by screen height.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int height;

    private AdSize(int height)
    {
        this.height = height;
    }
}
