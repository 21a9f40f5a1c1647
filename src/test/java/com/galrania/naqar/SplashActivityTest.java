/*
 * Robolectric tests of SplashActivity. Each starts it through the manifest's launch intent and
 * checks its effects through shared preferences, shadow toasts, recorded dialogs and started
 * intents. Consent is given by clicking the AlertDialog that the stub ConsentForm shows, and the
 * stored choice is read back through ConsentInformation.f(). Robolectric clears shared preferences
 * between tests, so the open count and the consent status begin at their defaults.
 */
package com.galrania.naqar;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest
{
    private Application app;

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity of the manifest, as Android does. */
    private SplashActivity launch()
    {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create through resume, so the counting and any consent form are done when
        // this returns.
        return (SplashActivity) Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Clicks a button of the consent form that is showing: positive is personalized, negative not. */
    private void choose(int button)
    {
        // getLatestDialog returns the last dialog shown even after it is dismissed, hence the
        // isShowing checks on both sides of the click.
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        form.getButton(button).performClick();
        // Idling runs the work posted by the click, so the form has closed by the final check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isShowing());
    }

    @Test
    public void launchCountsItselfShowsTheCopyrightAndBouncesTheButtonsIn()
    {
        SplashActivity splash = launch();
        // Both launches share the preferences file: the first writes 1 and the second writes 2.
        launch();

        assertEquals(2, app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getInt("open_count", 0));
        assertEquals("Copyright © Naqar Version 2.2 ( Fake version )", ((TextView) splash.findViewById(R.id.tvCopyright)).getText().toString());

        splash.onWindowFocusChanged(true);
        // Right after focus no frame has advanced, so the scale is still 0. Idling for 1900 ms
        // then brings both buttons to their end scale and alpha.
        assertEquals(0f, splash.findViewById(R.id.ibLegal).getScaleX(), 0.01f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(1f, splash.findViewById(R.id.ibStart).getScaleX(), 0.01f);
        assertEquals(1f, splash.findViewById(R.id.ibLegal).getAlpha(), 0.01f);
    }

    @Test
    public void startButtonShowsTheFakeVersionToastAndStays()
    {
        SplashActivity splash = launch();
        splash.findViewById(R.id.ibStart).performClick();

        assertEquals("Fake version", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void shareDialogClosesOnExitAndSharesTheStoreLinkOnConfirm()
    {
        SplashActivity splash = launch();

        splash.findViewById(R.id.ibSend).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog can't be cancelled, so only its own buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btnExit).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.ibSend).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnConfirm).performClick();
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share this app with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.galrania.naqar", send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void consentFormOpensAtLaunchUntilAChoiceIsKept()
    {
        launch();
        choose(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).f());

        // Resetting the recorded dialogs means a null latest dialog proves that the second launch
        // opened no form.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void legalButtonOpensTheConsentFormAndKeepsTheNewChoice()
    {
        launch();
        choose(AlertDialog.BUTTON_NEGATIVE);
        // The choice is already stored, so this launch opens no form, and only the legal button
        // brings it back.
        SplashActivity splash = launch();

        splash.findViewById(R.id.ibLegal).performClick();
        choose(AlertDialog.BUTTON_POSITIVE);
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(app).f());
    }

    @Test
    public void legalButtonShowsGdprErrorOutsideTheEea()
    {
        // commit writes synchronously, so the value is in place before launch. With false,
        // ConsentInformation.e() reports a location outside the EEA.
        app.getSharedPreferences("consent_information", Context.MODE_PRIVATE).edit().putBoolean("in_eea_or_unknown", false).commit();
        SplashActivity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());

        splash.findViewById(R.id.ibLegal).performClick();
        assertEquals("The consent form is only needed in the EEA.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
