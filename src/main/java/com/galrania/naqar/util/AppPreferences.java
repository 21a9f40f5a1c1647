/*
 * Wraps one private SharedPreferences file, with a getter and a setter for each key. Each setter
 * writes through apply, so getters see the new value at once while the disk write happens in the
 * background. Every instance opens the same file by name, so instances made by different screens
 * share the same values.
 */
package com.galrania.naqar.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The values that outlive a screen: the open count, the next Facebook interstitial slot and the
 * text size of the video screen.
 */
public class AppPreferences
{
    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_OPEN_COUNT = "open_count";
    private static final String KEY_FACEBOOK_AD_SLOT = "facebook_ad_slot";
    private static final String KEY_LARGE_TEXT = "large_text";

    private final SharedPreferences preferences;

    public AppPreferences(Context context)
    {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getOpenCount()
    {
        return preferences.getInt(KEY_OPEN_COUNT, 0);
    }

    public void setOpenCount(int openCount)
    {
        preferences.edit().putInt(KEY_OPEN_COUNT, openCount).apply();
    }

    public int getFacebookAdSlot()
    {
        // With nothing stored, the slot starts at 1, not 0.
        return preferences.getInt(KEY_FACEBOOK_AD_SLOT, 1);
    }

    public void setFacebookAdSlot(int facebookAdSlot)
    {
        preferences.edit().putInt(KEY_FACEBOOK_AD_SLOT, facebookAdSlot).apply();
    }

    public boolean isLargeText()
    {
        return preferences.getBoolean(KEY_LARGE_TEXT, false);
    }

    public void setLargeText(boolean largeText)
    {
        preferences.edit().putBoolean(KEY_LARGE_TEXT, largeText).apply();
    }
}
