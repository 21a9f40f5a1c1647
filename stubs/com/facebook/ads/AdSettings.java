// Stand-in for the Facebook audience network SDK: keeps the test devices it is given.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings
{
    private static final List<String> testDevices = new ArrayList<>();

    public static void addTestDevices(List<String> devices)
    {
        testDevices.addAll(devices);
    }
}
