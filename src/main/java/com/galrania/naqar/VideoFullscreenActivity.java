/*
 * Plays MainActivity.currentVideo full screen, with no title bar and the screen kept on, sharing
 * the stored position with VideoActivity. Back saves the position and hands off to a new
 * VideoActivity, whose onPrepared resumes there. A playback error or a missing video clears
 * currentVideo and returns to MainActivity. onPause and onResume store and restore the position
 * across interruptions, and an AdMob interstitial loaded in onCreate is shown at most once per
 * instance on completion.
 */
package com.galrania.naqar;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class VideoFullscreenActivity extends AppCompatActivity
{
    private VideoView videoView;
    private InterstitialAd interstitialAd;
    /**
     * Starts false in each new instance and is set only after an interstitial is actually shown.
     */
    private boolean adShown = false;

    static
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void returnToMain()
    {
        // Cleared before leaving so the onPause after finish records nothing.
        MainActivity.currentVideo = null;
        Intent intent = new Intent(VideoFullscreenActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void openVideoActivity()
    {
        // Unlike returnToMain, this keeps currentVideo so VideoActivity can continue the same
        // video.
        Intent intent = new Intent(VideoFullscreenActivity.this, VideoActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // Does not call super; the saved position reaches VideoActivity through currentVideo
        // before this activity finishes.
        if(videoView!=null)
        {
            MainActivity.currentVideo.setPosition(videoView.getCurrentPosition());
        }

        openVideoActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title and fullscreen requests come before setContentView, as Android requires; the
        // keep-screen-on flag is added afterward.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_video_fullscreen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoView = findViewById(R.id.vvPlayer);

        // Without a current video, player setup is skipped and returnToMain runs; the interstitial
        // load below runs either way.
        if(MainActivity.currentVideo!=null)
        {
            try
            {
                MediaController mediaController = new MediaController(VideoFullscreenActivity.this);
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(Uri.parse(MainActivity.currentVideo.getUrl()));
                videoView.requestFocus();
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
                {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
                    {
                        // Returning true marks the error as handled, so completion is not reported
                        // and no interstitial follows a failed video.
                        videoView.stopPlayback();
                        Toast.makeText(VideoFullscreenActivity.this, getString(R.string.video_player_error_online), Toast.LENGTH_SHORT).show();
                        returnToMain();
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
                            // Continues from the position VideoActivity stored when fullscreen was
                            // tapped.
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
                        // If the ad is still loading when the video ends, adShown stays false and
                        // a later completion can try again.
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
                Toast.makeText(VideoFullscreenActivity.this, "error", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            returnToMain();
        }

        // Loaded each time this activity is created, independently of any interstitial that
        // VideoActivity loaded.
        if(!("ADMOB_INTERSTITIAL_AD_UNIT_ID".equals("")))
        {
            interstitialAd = new InterstitialAd(VideoFullscreenActivity.this);
            interstitialAd.setAdUnitId("ADMOB_INTERSTITIAL_AD_UNIT_ID");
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

            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if(MainActivity.currentVideo!=null)
        {
            if(videoView!=null)
            {
                // Saved before pausing so onResume, or VideoActivity after back, can continue from
                // it.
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
                // Zero is skipped because onPrepared already seeks and starts the first playback.
                if(MainActivity.currentVideo.getPosition()!=0)
                {
                    videoView.seekTo(MainActivity.currentVideo.getPosition());
                    videoView.start();
                }
            }
        }
    }
}
