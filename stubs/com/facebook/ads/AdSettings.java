// Stand-in for the Facebook audience network SDK: its ads are never real, so test devices need no
// registering.
package com.facebook.ads;

import java.util.List;

public class AdSettings
{
    /**
     * Does nothing here; the SDK registers these ids for test ads.
     */
    public static void addTestDevices(List<String> devices)
    {
    }
}
