// Stand-in for the AdMob SDK: there is no ad service to start, so initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds
{
    /**
     * appId is ignored here, while AdMob uses it to identify the app.
     */
    public static void initialize(Context context, String appId)
    {
    }
}
