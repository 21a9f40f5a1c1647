// Stand-in for the ad consent SDK: the consent form, a plain dialog with the privacy link and a
// button for each option offered. A choice is stored as the consent status.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;

public class ConsentForm
{
    private final Builder builder;

    private ConsentForm(Builder builder)
    {
        this.builder = builder;
    }

    /** Loads the form. */
    public void a()
    {
        // Calls the listener's a() at once with nothing fetched, so it never fails; the SDK
        // fetches the form over the network and can call onConsentFormError.
        builder.listener.a();
    }

    /** Shows the form. */
    public void b()
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Ad consent")
                .setMessage("How may ads be chosen for you? Privacy policy: " + builder.privacyUrl)
                .setCancelable(false);
        if(builder.personalized)
        {
            dialog.setPositiveButton("Personalized", choice(ConsentStatus.PERSONALIZED));
        }
        if(builder.nonPersonalized)
        {
            dialog.setNegativeButton("Non-personalized", choice(ConsentStatus.NON_PERSONALIZED));
        }
        dialog.show();
        builder.listener.b();
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus consentStatus)
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
                ConsentInformation.getInstance(builder.context).setConsentStatus(consentStatus);
                // userPrefersAdFree is always false here, since no ad-free option is offered; the
                // SDK passes the user's ad-free choice.
                builder.listener.onConsentFormClosed(consentStatus, false);
            }
        };
    }

    public static class Builder
    {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener = new ConsentFormListener()
        {
        };
        private boolean personalized = false;
        private boolean nonPersonalized = false;

        public Builder(Context context, URL privacyUrl)
        {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener)
        {
            this.listener = listener;
            return this;
        }

        /** Offers personalized ads. */
        public Builder a()
        {
            personalized = true;
            return this;
        }

        /** Offers non-personalized ads. */
        public Builder b()
        {
            nonPersonalized = true;
            return this;
        }

        /** Builds the form. */
        public ConsentForm c()
        {
            return new ConsentForm(this);
        }
    }
}
