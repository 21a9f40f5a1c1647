package com.galrania.naqar.config;

/**
 * Ad settings shared by the screens.
 */
public class AdConfig
{
    /**
     * The ids of the devices that get test ads. Empty: every device gets real ads.
     */
    public static final String[] TEST_DEVICES = new String[]{};
}
