// Stand-in for the Facebook audience network SDK: banner sizes. c is the 50 dp high banner.
package com.facebook.ads;

public class AdSize
{
    public static final AdSize c = new AdSize(50);

    final int height;

    private AdSize(int height)
    {
        this.height = height;
    }
}
