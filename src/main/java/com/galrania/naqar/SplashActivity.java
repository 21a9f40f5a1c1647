/*
 * Runs the launch screen. It counts launches in AppPreferences and checks the package name to set
 * isOriginalVersion. Only for that package, it preloads a Facebook interstitial chosen by a
 * five-slot rotation, an AdMob interstitial and a Facebook banner. Three image buttons share one
 * onClick: start opens MainActivity and then shows whichever interstitial the launch count picks,
 * send opens a share dialog, and legal reopens the consent form. The consent form is also shown at
 * launch when its status is UNKNOWN. Each time the window gains focus, the buttons replay a
 * chained animation, and onDestroy releases the banner.
 */
package com.galrania.naqar;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.galrania.naqar.config.AdConfig;
import com.galrania.naqar.util.AppPreferences;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener
{
    private ImageButton startButton;
    private ImageButton sendButton;
    private ImageButton legalButton;
    /**
     * Public and static, so it outlives this instance. onCreate sets it on each launch, and
     * onClick reads it to decide whether start opens MainActivity or only shows the fake_version
     * toast.
     */
    public static boolean isOriginalVersion = false;
    /**
     * Loaded in onCreate only for the original package with a non-empty unit id. Otherwise it
     * stays null, which onClick checks before use.
     */
    private InterstitialAd interstitialAd;
    /**
     * Built from the placement the slot rotation picks in onCreate. It stays null when any of the
     * five placement literals is empty or the package check fails.
     */
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    /**
     * Kept in a field so onDestroy can destroy it.
     */
    private AdView facebookBannerAd;
    /**
     * Holds the launch count and the Facebook slot, both read and rewritten during onCreate.
     */
    private AppPreferences prefs;
    /**
     * Shared between showConsentForm and its listener, whose a() callback calls b() on this same
     * field.
     */
    private ConsentForm consentForm;
    private static boolean launchedOnce = false;

    static
    {
        // Runs once when the class loads, before any instance inflates a layout, so AppCompat can
        // load vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void showConsentForm()
    {
        // Starts as null. If the URL constructor throws, the catch only prints the trace and the
        // builder receives null.
        URL privacyUrl = null;
        try
        {
            privacyUrl = new URL("https://policy.example/privacy.html");
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        // The field is assigned when this statement completes, before consentForm.a() runs below;
        // the listener's a() callback relies on that when it calls consentForm.b().
        consentForm = new ConsentForm.Builder(SplashActivity.this, privacyUrl)
                .withListener(new ConsentFormListener()
                {
                    @Override
                    public void a()
                    {
                        consentForm.b();
                    }

                    @Override
                    public void b()
                    {

                    }

                    @Override
                    public void onConsentFormError(String errorDescription)
                    {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree)
                    {

                    }
                })
                .a()
                .b()
                .c();

        consentForm.a();
    }

    private boolean isNetworkConnected()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // Returns false when getActiveNetworkInfo gives null, and also when the active network
        // exists but is not connected.
        return networkInfo !=null && networkInfo.isConnected();
    }

    @Override
    public void onClick(View view)
    {
        // All three buttons use this listener, so the clicked view is matched by reference against
        // each field.
        if(view==startButton)
        {
            if(isOriginalVersion)
            {
                // With no connection, both interstitials are skipped and MainActivity opens
                // directly.
                if(isNetworkConnected())
                {
                    // MainActivity is started and this activity finished first; the ad is shown
                    // afterward from this same call.
                    openMainActivity();

                    // Even open counts show the Facebook interstitial, odd ones the AdMob interstitial
                    if(prefs.getOpenCount()%2==0)
                    {
                        // The count was already incremented in onCreate, so a count of 4 lands
                        // here and 5 takes the AdMob branch. A null or unloaded ad shows nothing.
                        if(facebookInterstitialAd!=null)
                        {
                            if(facebookInterstitialAd.isAdLoaded())
                            {
                                facebookInterstitialAd.show();
                            }
                        }
                    }
                    else
                    {
                        if(interstitialAd!=null)
                        {
                            if(interstitialAd.isLoaded())
                            {
                                interstitialAd.show();
                            }
                        }
                    }
                }
                else
                {
                    openMainActivity();
                }
            }
            else
            {
                // When the package check in onCreate failed, start only shows this toast and never
                // opens MainActivity.
                Toast.makeText(SplashActivity.this, getString(R.string.fake_version), Toast.LENGTH_SHORT).show();
            }
        }
        else if(view==sendButton)
        {
            // Not cancelable, so back presses and outside touches leave it open and only the two
            // buttons dismiss it. The transparent window background removes the default dialog
            // frame color behind dialog_send.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_send);

            Button btnExit = dialog.findViewById(R.id.btnExit);
            Button btnConfirm = dialog.findViewById(R.id.btnConfirm);

            btnExit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Shares the store link as plain text through a chooser titled send_title; the
                    // dialog is dismissed after the chooser starts.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.galrania.naqar");
                    Intent shareIntent = Intent.createChooser(sendIntent, getString(R.string.send_title));
                    startActivity(shareIntent);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
        else if(view==legalButton)
        {
            // Reopens the consent form only when e() returns true; otherwise the gdpr_error toast
            // is shown instead.
            ConsentInformation consentInformation = ConsentInformation.getInstance(this);
            if(consentInformation.e())
            {
                showConsentForm();
            }
            else
            {
                Toast.makeText(this, getString(R.string.gdpr_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void openMainActivity()
    {
        // finish removes the splash from the back stack, so back from MainActivity does not return
        // here.
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, since Android rejects feature
        // requests once content has been added. The fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(R.layout.activity_splash);

        // The count is incremented before any other setup, so onClick later sees this launch
        // included.
        prefs = new AppPreferences(SplashActivity.this);
        prefs.setOpenCount(prefs.getOpenCount()+1);

        // Each guard of the form literal.equals("") here and below skips its ad setup when that id
        // literal is empty.
        if(!("ADMOB_APP_ID".equals("")))
        {
            MobileAds.initialize(getApplicationContext(), "ADMOB_APP_ID");
        }

        TextView copyright = findViewById(R.id.tvCopyright);
        startButton = findViewById(R.id.ibStart);
        sendButton = findViewById(R.id.ibSend);
        legalButton = findViewById(R.id.ibLegal);
        // Listeners are attached before the package check, so send and legal work in either case;
        // only start depends on isOriginalVersion.
        legalButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // The app counts as the original version only under its original package name
        if(new StringBuilder("raqanmuossormoc").reverse().toString().equalsIgnoreCase(getApplicationContext().getPackageName().replace(".", "")))
        {
            // The literal is reversed and compared, ignoring case, with the package name stripped
            // of its dots. Any mismatch falls to the else branch.
            isOriginalVersion = true;
            copyright.setText(String.format("%s ( %s )", String.format(getString(R.string.copyright), getString(R.string.app_name)+" "+getString(R.string.version)+" 2.2"), getString(R.string.original_version)));
        }
        else
        {
            isOriginalVersion = false;
            // Same text, but ending in ( fake_version ).
            copyright.setText(String.format("%s ( %s )", String.format(getString(R.string.copyright), getString(R.string.app_name)+" "+getString(R.string.version)+" 2.2"), getString(R.string.fake_version)));
        }

        // All three ad blocks below run only for the original package; otherwise every ad field
        // stays null.
        if(isOriginalVersion)
        {
            // Needs all five placement literals to be non-empty, because the rotation below can
            // pick any of them.
            if(!("FACEBOOK_INTERSTITIAL_PLACEMENT_ID_1".equals("")) && !("FACEBOOK_INTERSTITIAL_PLACEMENT_ID_2".equals("")) && !("FACEBOOK_INTERSTITIAL_PLACEMENT_ID_3".equals("")) && !("FACEBOOK_INTERSTITIAL_PLACEMENT_ID_4".equals("")) && !("FACEBOOK_INTERSTITIAL_PLACEMENT_ID_5".equals("")))
            {
                // Rotates through the Facebook interstitial placements on each launch
                switch (prefs.getFacebookAdSlot())
                {
                    // Each case uses the stored slot's placement and saves the next slot. Slot 2
                    // loads ID_2 and saves 3, and slot 5 loads ID_5 and saves 1. Any value other
                    // than 2 to 5 loads ID_1 and saves 2, so launches cycle through 1 to 5.
                    case 2:
                    {
                        prefs.setFacebookAdSlot(3);
                        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(SplashActivity.this, "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_2");
                    }
                    break;

                    case 3:
                    {
                        prefs.setFacebookAdSlot(4);
                        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(SplashActivity.this, "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_3");
                    }
                    break;

                    case 4:
                    {
                        prefs.setFacebookAdSlot(5);
                        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(SplashActivity.this, "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_4");
                    }
                    break;

                    case 5:
                    {
                        prefs.setFacebookAdSlot(1);
                        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(SplashActivity.this, "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_5");
                    }
                    break;

                    default:
                    {
                        prefs.setFacebookAdSlot(2);
                        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(SplashActivity.this, "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_1");
                    }
                    break;
                }

                // AdConfig.TEST_DEVICES is copied into a list for AdSettings.addTestDevices; the
                // banner block repeats the same copy.
                List<String> testDevices = new ArrayList<>();
                for(int i=0; i<AdConfig.TEST_DEVICES.length; i++)
                {
                    testDevices.add(AdConfig.TEST_DEVICES[i]);
                }
                AdSettings.addTestDevices(testDevices);

                // Loaded now so it may be ready by the time start is tapped; onClick checks
                // isAdLoaded before show.
                facebookInterstitialAd.loadAd();
            }

            if(!("ADMOB_INTERSTITIAL_AD_UNIT_ID".equals("")))
            {
                // Loaded during onCreate for the same reason; onClick checks isLoaded before
                // showing it.
                interstitialAd = new InterstitialAd(SplashActivity.this);
                interstitialAd.setAdUnitId("ADMOB_INTERSTITIAL_AD_UNIT_ID");
                AdRequest adRequest;
                // Requests non-personalized ads when the user chose them in the consent form
                if(ConsentInformation.getInstance(this).e() && ConsentInformation.getInstance(this).f() == ConsentStatus.NON_PERSONALIZED)
                {
                    Bundle extras = new Bundle();
                    // Sets npa to 1 in network extras for the AdMob adapter. When e() is false or
                    // f() returns any other status, a plain request is built.
                    extras.putString("npa", "1");
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                }
                else
                {
                    adRequest = new AdRequest.Builder()
                            .build();
                }

                interstitialAd.loadAd(adRequest);
            }

            if(!("FACEBOOK_BANNER_PLACEMENT_ID".equals("")))
            {
                final RelativeLayout containerAds = findViewById(R.id.containerAds);

                // The banner is added to the container now, but containerAds becomes visible only
                // in the listener's onAdLoaded callback.
                facebookBannerAd = new AdView(SplashActivity.this, "FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                containerAds.addView(facebookBannerAd);

                List<String> testDevices = new ArrayList<>();
                for(int i=0; i<AdConfig.TEST_DEVICES.length; i++)
                {
                    testDevices.add(AdConfig.TEST_DEVICES[i]);
                }
                AdSettings.addTestDevices(testDevices);
                facebookBannerAd.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded(Ad ad)
                    {
                        containerAds.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError)
                    {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad)
                    {

                    }

                    @Override
                    public void onAdClicked(Ad ad)
                    {

                    }
                });

                // The listener is set before loadAd, so the onAdLoaded call that reveals the
                // container is not missed.
                facebookBannerAd.loadAd();
            }
        }

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // Shown automatically only when e() is true and f() equals UNKNOWN; any other status
        // leaves the form to the legal button. This runs for both package results, after the ad
        // requests above.
        if(consentInformation.e() && consentInformation.f() == ConsentStatus.UNKNOWN)
        {
            showConsentForm();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    ValueAnimator createFadeAnimator()
    {
        // Runs from 0 to 1 over the duration the caller sets; as the second animator in the
        // sequence, it starts once the bounce ends.
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator baseAnimator)
            {
            }
        });

        return fadeAnimator;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    ValueAnimator createBounceScaleAnimator()
    {
        // Every update writes the same interpolated fraction to the scale and alpha of all three
        // buttons, so they grow from nothing to full size together. At a fraction of 0.5, each
        // button is half size and half transparent. BounceInterpolator makes the fraction reach 1
        // and rebound before settling.
        ValueAnimator bounceAnimator = ValueAnimator.ofFloat(0f, 1f);
        bounceAnimator.setInterpolator(new BounceInterpolator());
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator baseAnimator)
            {
                startButton.setScaleX(baseAnimator.getAnimatedFraction());
                startButton.setScaleY(baseAnimator.getAnimatedFraction());
                startButton.setAlpha(baseAnimator.getAnimatedFraction());
                sendButton.setScaleX(baseAnimator.getAnimatedFraction());
                sendButton.setScaleY(baseAnimator.getAnimatedFraction());
                sendButton.setAlpha(baseAnimator.getAnimatedFraction());
                legalButton.setScaleX(baseAnimator.getAnimatedFraction());
                legalButton.setScaleY(baseAnimator.getAnimatedFraction());
                legalButton.setAlpha(baseAnimator.getAnimatedFraction());
            }
        });

        return bounceAnimator;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Runs each time focus is gained, not only the first, so the animation replays, for
        // example after the send dialog closes. The API check matches the TargetApi annotations on
        // the animator helpers.
        if(hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            ValueAnimator bounceAnimator = createBounceScaleAnimator();
            ValueAnimator fadeAnimator = createFadeAnimator();

            bounceAnimator.setDuration(800);
            fadeAnimator.setDuration(1000);

            AnimatorSet animatorSet = new AnimatorSet();
            // The 800 ms bounce plays first, then the 1000 ms fade, 1.8 s in total.
            animatorSet.playSequentially(bounceAnimator, fadeAnimator);
            animatorSet.start();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Null when the banner block in onCreate was skipped; destroy runs before super.onDestroy.
        if(facebookBannerAd!=null)
        {
            facebookBannerAd.destroy();
        }

        super.onDestroy();
    }
}
