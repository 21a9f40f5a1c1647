/*
 * Plays the video held in the shared static MainActivity.currentVideo with a media controller and
 * shows its title and optional text. The format button toggles the text size and stores it in
 * AppPreferences. The playback position lives on currentVideo: onPause and the fullscreen button
 * write it, and onPrepared and onResume seek to it, which lets VideoFullscreenActivity continue
 * from the same point. An AdMob interstitial loaded in onCreate is shown at most once per instance
 * when playback completes, and a banner is set up when its unit id is non-empty. Leaving through
 * back, a playback error or a missing video clears currentVideo and returns to MainActivity.
 */
package com.galrania.naqar;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galrania.naqar.util.AppPreferences;

public class VideoActivity extends AppCompatActivity implements View.OnClickListener
{
    private VideoView videoView;
    private ImageButton fullscreenButton;
    private ImageButton formatButton;
    /**
     * Assigned only in setupBannerAd.
     */
    private AdView adView;
    private TextView contentText;
    private AppPreferences prefs;
    private InterstitialAd interstitialAd;
    /**
     * Belongs to this instance, so switching to fullscreen and back, which creates new activities,
     * allows another interstitial.
     */
    private boolean adShown = false;

    static
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The container becomes visible only from the listener's onAdLoaded callback. The listener is
     * attached right after loadAd.
     */
    private void setupBannerAd()
    {
        final RelativeLayout container = findViewById(R.id.containerAds);
        // Created in code with SMART_BANNER and added to containerAds before any request is made.
        adView = new AdView(VideoActivity.this);
        adView.setAdUnitId("ADMOB_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.SMART_BANNER);
        container.addView(adView);
        // Same npa rule as the interstitial request in onCreate: the extras are added only when
        // e() is true and f() equals NON_PERSONALIZED.
        AdRequest adRequest;
        // Requests non-personalized ads when the user chose them in the consent form
        if(ConsentInformation.getInstance(this).e() && ConsentInformation.getInstance(this).f() == ConsentStatus.NON_PERSONALIZED)
        {
            Bundle extras = new Bundle();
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

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLeftApplication()
            {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened()
            {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked()
            {
                super.onAdClicked();
            }
        });
    }

    private void exitToMain()
    {
        // Clearing currentVideo first means the onPause that follows finish finds it null and
        // stores no position.
        MainActivity.currentVideo = null;
        Intent intent = new Intent(VideoActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        exitToMain();
    }

    @Override
    public void onClick(View view)
    {
        // fullscreenButton and formatButton get this listener only after onCreate has found
        // currentVideo non-null.
        if(view==fullscreenButton)
        {
            if(videoView!=null)
            {
                // VideoFullscreenActivity seeks to the position saved here in its onPrepared;
                // finish then closes this player.
                MainActivity.currentVideo.setPosition(videoView.getCurrentPosition());
            }

            Intent intent = new Intent(VideoActivity.this, VideoFullscreenActivity.class);
            startActivity(intent);
            finish();
        }
        else if(view==formatButton)
        {
            // Flips the stored flag and applies 18 or 22 sp at once; onCreate reads the same flag
            // the next time it runs.
            if(prefs.isLargeText())
            {
                prefs.setLargeText(false);
                contentText.setTextSize(18f);
            }
            else
            {
                prefs.setLargeText(true);
                contentText.setTextSize(22f);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Keeps the screen on while this window is shown, so playback is not interrupted by screen
        // timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        prefs = new AppPreferences(VideoActivity.this);
        videoView = findViewById(R.id.vvPlayer);
        fullscreenButton = findViewById(R.id.ibFullscreen);
        formatButton = findViewById(R.id.ibFormat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        contentText = findViewById(R.id.tvContent);
        TextView titleText = findViewById(R.id.tvTitle);
        setSupportActionBar(toolbar);

        // Without a current video, neither button gets its listener and exitToMain runs; the ad
        // setup after this block runs in both cases.
        if(MainActivity.currentVideo!=null)
        {
            fullscreenButton.setOnClickListener(this);
            formatButton.setOnClickListener(this);
            titleText.setText(MainActivity.currentVideo.getTitle());
            if(prefs.isLargeText())
            {
                contentText.setTextSize(22f);
            }
            else
            {
                contentText.setTextSize(18f);
            }

            // Null or empty content hides the text view entirely.
            if(MainActivity.currentVideo.getContent()!=null && !MainActivity.currentVideo.getContent().equals(""))
            {
                contentText.setText(MainActivity.currentVideo.getContent());
            }
            else
            {
                contentText.setVisibility(View.GONE);
            }

            // Any exception during player setup shows the error toast, and the listeners after the
            // failing call are not attached.
            try
            {
                MediaController mediaController = new MediaController(VideoActivity.this);
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(Uri.parse(MainActivity.currentVideo.getUrl()));
                videoView.requestFocus();
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
                {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
                    {
                        // Returning true marks the error as handled, so MediaPlayer does not go on
                        // to call the completion listener.
                        videoView.stopPlayback();
                        Toast.makeText(VideoActivity.this, getString(R.string.video_player_error_online), Toast.LENGTH_SHORT).show();
                        exitToMain();
                        return true;
                    }
                });

                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer)
                    {
                        if(MainActivity.currentVideo!=null)
                        {
                            // Resumes at the stored position in milliseconds, so 45000 starts 45 s
                            // in. The null check covers currentVideo being cleared before
                            // preparation ends.
                            videoView.seekTo(MainActivity.currentVideo.getPosition());
                            videoView.start();
                        }
                    }
                });

                // Shows the interstitial once, after the first time the video finishes
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer)
                    {
                        // adShown turns true only when an ad was actually shown, so if the ad was
                        // not loaded at one completion, a later completion can try again.
                        if(!adShown)
                        {
                            if(interstitialAd!=null)
                            {
                                if(interstitialAd.isLoaded())
                                {
                                    interstitialAd.show();
                                    adShown = true;
                                }
                            }
                        }
                    }
                });
            }
            catch (Exception e)
            {
                Toast.makeText(VideoActivity.this, "error", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            exitToMain();
        }

        // Loaded after the player is set up; the completion listener finds it through the field
        // and checks isLoaded before show.
        if(!("ADMOB_INTERSTITIAL_AD_UNIT_ID".equals("")))
        {
            interstitialAd = new InterstitialAd(VideoActivity.this);
            interstitialAd.setAdUnitId("ADMOB_INTERSTITIAL_AD_UNIT_ID");
            AdRequest adRequest;
            if(ConsentInformation.getInstance(this).e() && ConsentInformation.getInstance(this).f() == ConsentStatus.NON_PERSONALIZED)
            {
                Bundle extras = new Bundle();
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

        if(!("ADMOB_BANNER_AD_UNIT_ID".equals("")))
        {
            setupBannerAd();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The position is read before pausing so it matches where playback stopped. After
        // exitToMain, currentVideo is null and nothing is saved.
        if(MainActivity.currentVideo!=null)
        {
            if(videoView!=null)
            {
                MainActivity.currentVideo.setPosition(videoView.getCurrentPosition());
                videoView.pause();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(MainActivity.currentVideo!=null)
        {
            if(videoView!=null)
            {
                // A position of 0 is left to onPrepared, which seeks and starts on its own. A
                // saved 30000 seeks to 30 s and restarts playback on return to the screen.
                if(MainActivity.currentVideo.getPosition()!=0)
                {
                    videoView.seekTo(MainActivity.currentVideo.getPosition());
                    videoView.start();
                }
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // The banner exists only when its unit id is set.
        if(adView!=null)
        {
            adView.destroy();
        }

        super.onDestroy();
    }
}
