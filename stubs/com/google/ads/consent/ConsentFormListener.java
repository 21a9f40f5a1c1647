// Stand-in for the ad consent SDK: the consent form's callbacks. a() tells it loaded, b() opened.
package com.google.ads.consent;

public abstract class ConsentFormListener
{
    public void a()
    {
    }

    public void b()
    {
    }

    public void onConsentFormError(String errorDescription)
    {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree)
    {
    }
}
