/*
 * Robolectric tests of VideoActivity and VideoFullscreenActivity, which both take their video from
 * MainActivity.currentVideo. open() goes through MainActivity's list as a user would and starts
 * the video screen with the intent MainActivity sent. Screens built later in a test get no intent
 * and find the video through the static field alone. The tests call ShadowVideoView's listeners
 * directly to stand for a prepared, completed or failed player, and they see AdMob interstitials
 * only through the log lines the stub InterstitialAd writes.
 */
package com.galrania.naqar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest
{
    @After
    public void tearDown()
    {
        // currentVideo is static and outlives each test's activities, so clearing it keeps one
        // test's video out of the next.
        MainActivity.currentVideo = null;
    }

    /** Chooses the video at this position of MainActivity's list and starts the screen it opens. */
    private ActivityController<VideoActivity> open(int position)
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.lvVideos);
        // Calls MainActivity.onItemClick with this position, which sets currentVideo before
        // VideoActivity starts.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VideoActivity.class, next).setup();
    }

    private static ShadowVideoView player(Activity activity)
    {
        return shadowOf((VideoView) activity.findViewById(R.id.vvPlayer));
    }

    private static void assertStarted(Activity from, Class<?> expected)
    {
        // getNextStartedActivity removes the intent it returns, so each check sees the next start.
        assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    private static float sp(float size)
    {
        // Converts sp into the pixel size that getTextSize reports, using the test display's
        // metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void choosingAVideoPlaysItWithItsTitleAndText()
    {
        VideoActivity video = open(0).get();
        assertEquals("Welcome", MainActivity.currentVideo.getTitle());
        assertEquals("https://media.example/videos/welcome.mp4", player(video).getVideoURIString());
        assertEquals("Welcome", ((TextView) video.findViewById(R.id.tvTitle)).getText().toString());
        TextView content = video.findViewById(R.id.tvContent);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("A short welcome that shows what the app offers.", content.getText().toString());

        video = open(2).get();
        assertEquals("https://media.example/videos/going-further.mp4", player(video).getVideoURIString());
        assertEquals(View.GONE, video.findViewById(R.id.tvContent).getVisibility());
    }

    @Test
    public void playerStartsAtTheKeptPositionAndKeepsItOnPause()
    {
        ActivityController<VideoActivity> controller = open(1);
        VideoView videoView = controller.get().findViewById(R.id.vvPlayer);
        // The position is set after setup but before onPrepared, so the check only passes if the
        // screen reads the position when the player is prepared, not at create.
        MainActivity.currentVideo.setPosition(1500);
        player(controller.get()).getOnPreparedListener().onPrepared(null);
        assertEquals(1500, videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, player(controller.get()).getCurrentVideoState());

        videoView.seekTo(4000);
        // Pausing is expected to copy the player's 4000 ms into currentVideo.
        controller.pause();
        assertEquals(4000, MainActivity.currentVideo.getPosition());
        assertEquals(ShadowVideoView.PAUSE, player(controller.get()).getCurrentVideoState());

        // This screen is built without an intent and still resumes at 4000 through the static
        // field.
        VideoActivity reopened = Robolectric.buildActivity(VideoActivity.class).setup().get();
        assertEquals(4000, ((VideoView) reopened.findViewById(R.id.vvPlayer)).getCurrentPosition());
        assertEquals(ShadowVideoView.START, player(reopened).getCurrentVideoState());
    }

    @Test
    public void formatButtonSwitchesTheTextSizeAndKeepsIt()
    {
        VideoActivity video = open(0).get();
        TextView content = video.findViewById(R.id.tvContent);
        // The expected sizes are 18 sp by default and 22 sp after one click. The second screen
        // starts at the kept 22, and its click returns to 18.
        assertEquals(sp(18), content.getTextSize(), 0.01f);
        video.findViewById(R.id.ibFormat).performClick();
        assertEquals(sp(22), content.getTextSize(), 0.01f);

        video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        content = video.findViewById(R.id.tvContent);
        assertEquals(sp(22), content.getTextSize(), 0.01f);
        video.findViewById(R.id.ibFormat).performClick();
        assertEquals(sp(18), content.getTextSize(), 0.01f);
    }

    @Test
    public void fullscreenAndBackKeepThePosition()
    {
        VideoActivity video = open(0).get();
        ((VideoView) video.findViewById(R.id.vvPlayer)).seekTo(3000);
        video.findViewById(R.id.ibFullscreen).performClick();
        // The position, 3000 here, is expected to be stored before leaving, so the fullscreen
        // screen can seek there once prepared.
        assertEquals(3000, MainActivity.currentVideo.getPosition());
        assertStarted(video, VideoFullscreenActivity.class);

        VideoFullscreenActivity fullscreen = Robolectric.buildActivity(VideoFullscreenActivity.class).setup().get();
        assertEquals("https://media.example/videos/welcome.mp4", player(fullscreen).getVideoURIString());
        player(fullscreen).getOnPreparedListener().onPrepared(null);
        VideoView videoView = fullscreen.findViewById(R.id.vvPlayer);
        assertEquals(3000, videoView.getCurrentPosition());
        videoView.seekTo(5000);
        // Back from fullscreen is expected to store 5000 and return to VideoActivity, not to the
        // list.
        fullscreen.onBackPressed();
        assertEquals(5000, MainActivity.currentVideo.getPosition());
        assertStarted(fullscreen, VideoActivity.class);
    }

    @Test
    public void backReturnsToTheListAndClearsTheVideo()
    {
        VideoActivity video = open(0).get();
        video.onBackPressed();
        assertNull(MainActivity.currentVideo);
        assertStarted(video, MainActivity.class);
    }

    @Test
    public void playerErrorOnEitherScreenReturnsToTheList()
    {
        VideoActivity video = open(0).get();
        player(video).getOnErrorListener().onError(null, 1, 0);
        assertEquals("This video can't be played. Check your connection.", ShadowToast.getTextOfLatestToast());
        assertNull(MainActivity.currentVideo);
        assertStarted(video, MainActivity.class);

        // open(1) sets currentVideo again after the error cleared it. Its VideoActivity is left
        // unused, and the fullscreen screen is built next.
        open(1);
        VideoFullscreenActivity fullscreen = Robolectric.buildActivity(VideoFullscreenActivity.class).setup().get();
        ShadowToast.reset();
        player(fullscreen).getOnErrorListener().onError(null, 1, 0);
        assertEquals("This video can't be played. Check your connection.", ShadowToast.getTextOfLatestToast());
        assertNull(MainActivity.currentVideo);
        assertStarted(fullscreen, MainActivity.class);
    }

    @Test
    public void videoScreensWithoutAVideoLeaveAtOnce()
    {
        // currentVideo is null here, so each screen is expected to start MainActivity and finish
        // straight from setup.
        assertStarted(Robolectric.buildActivity(VideoActivity.class).setup().get(), MainActivity.class);
        assertStarted(Robolectric.buildActivity(VideoFullscreenActivity.class).setup().get(), MainActivity.class);
    }

    @Test
    public void bannerShowsWhenLoadedAndIsReleasedWithItsScreen()
    {
        VideoActivity video = open(0).get();
        // The stub banner reports loaded only on a later main-looper turn, so idling is needed
        // before the container shows.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup containerAds = video.findViewById(R.id.containerAds);
        assertEquals(View.VISIBLE, containerAds.getVisibility());
        assertEquals(1, containerAds.getChildCount());

        // Only create runs and the looper isn't idled, so the container is still GONE. Destroying
        // the screen drops the stub banner's listener, so the load that runs when the looper is
        // idled afterwards shows nothing.
        ActivityController<VideoActivity> left = Robolectric.buildActivity(VideoActivity.class).create();
        assertEquals(View.GONE, left.get().findViewById(R.id.containerAds).getVisibility());
        left.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, left.get().findViewById(R.id.containerAds).getVisibility());
    }

    @Test
    public void completionInterstitialShowsOnceWithTheConsentChoice()
    {
        VideoActivity video = open(0).get();
        // Only the first completion is expected to show an interstitial. The stub InterstitialAd
        // forgets its request once shown, so the second completion adds no log line.
        player(video).getOnCompletionListener().onCompletion(null);
        player(video).getOnCompletionListener().onCompletion(null);
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());
        // With consent still UNKNOWN, the request carries no npa value, so the stub logs null.
        assertTrue(ShadowLog.getLogsForTag("AdMob").get(0).msg.endsWith("npa=null"));

        // commit writes NON_PERSONALIZED before the next screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("consent_information", Context.MODE_PRIVATE)
                .edit().putString("consent_status", "NON_PERSONALIZED").commit();
        VideoFullscreenActivity fullscreen = Robolectric.buildActivity(VideoFullscreenActivity.class).setup().get();
        player(fullscreen).getOnCompletionListener().onCompletion(null);
        player(fullscreen).getOnCompletionListener().onCompletion(null);
        assertEquals(2, ShadowLog.getLogsForTag("AdMob").size());
        // The fullscreen request carries npa=1. Again only one of its two completions shows an ad,
        // making two log lines in all.
        assertTrue(ShadowLog.getLogsForTag("AdMob").get(1).msg.endsWith("npa=1"));
    }
}
