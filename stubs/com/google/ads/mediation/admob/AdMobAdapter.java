// Stand-in for the AdMob SDK: the adapter class that keys the AdMob network extras of a request.
package com.google.ads.mediation.admob;

public class AdMobAdapter
{
}
