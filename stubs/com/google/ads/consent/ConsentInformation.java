// Stand-in for the ad consent SDK: the consent state, kept in SharedPreferences. No consent server
// is reached, so the location counts as in the EEA or unknown and the status is UNKNOWN until
// something stores otherwise.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation
{
    private static final String PREFS_NAME = "consent_information";
    private static final String KEY_IN_EEA_OR_UNKNOWN = "in_eea_or_unknown";
    private static final String KEY_CONSENT_STATUS = "consent_status";

    private final SharedPreferences preferences;

    private ConsentInformation(Context context)
    {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context)
    {
        // Makes a new object on every call, unlike the SDK, which keeps one instance; all of them
        // read the same preferences file.
        return new ConsentInformation(context);
    }

    /** Tells whether the request's location is in the EEA or unknown. */
    public boolean e()
    {
        return preferences.getBoolean(KEY_IN_EEA_OR_UNKNOWN, true);
    }

    /** The consent status. */
    public ConsentStatus f()
    {
        return ConsentStatus.valueOf(preferences.getString(KEY_CONSENT_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    void setConsentStatus(ConsentStatus consentStatus)
    {
        preferences.edit().putString(KEY_CONSENT_STATUS, consentStatus.name()).apply();
    }
}
