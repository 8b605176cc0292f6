/*
 * Drives a loaded full-screen ad through JRVideoActivity, checking the tracking hits that reach
 * the local server and the callbacks that Ads.Events records. The @Before step loads the ad,
 * consumes the ad request, shows the ad and checks the /start hit, so each test begins with the
 * Activity on screen. The queued answers that remain are free for tracking hits. Main-looper time
 * is advanced with idleMainLooper to reach the countdown's end and the video's end.
 */
package com.alberia.ads.openad;

import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_ACTION;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_CLOSE;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_COUNTDOWN;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_PLAYER;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_SOUND;
import static com.alberia.TestSupport.nextRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alberia.ads.openad.core.JRVideoActivity;
import com.alberia.ads.openad.core.adview.SplashVideoAdView;
import com.alberia.ads.openad.image.ApiConfig;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoShowTest {

    private static final String LANDING = "https://landing.example/game";

    @Rule public final MockWebServer server = new MockWebServer();
    private Ads.Events events;
    private ActivityController<JRVideoActivity> controller;
    private JRVideoActivity activity;

    /** Loads a full-screen ad that lands in the browser, shows it and checks the impression. */
    @Before
    public void show() throws Exception {
        Ads.withoutPlayServices();
        ApiConfig.videoUrl = server.url("/video").toString();
        server.enqueue(Ads.ad(server, 1, LANDING, ""));
        // Three empty answers cover the most tracking hits any test makes: start, click and end.
        for (int i = 0; i < 3; i++) server.enqueue(new MockResponse());
        events = Ads.load(false);
        // Takes the ad request off the server so the next nextRequest returns a tracking hit.
        nextRequest(server);
        ((JRFullScreenVideoAd) events.ad).showFullScreenVideoAd(null);
        // Show only records a request to start JRVideoActivity, so the Activity is built from that
        // recorded intent.
        controller = Ads.startedActivity();
        activity = controller.get();
        assertTrue(shownView(activity) instanceof SplashVideoAdView);
        assertEquals("/start", nextRequest(server).getPath());
    }

    @Test
    public void countdownTurnsIntoSkip() throws Exception {
        TextView countdown = activity.findViewById(ID_COUNTDOWN);
        // After four seconds the countdown is not yet skip, and one more second turns it into
        // skip, so the switch falls between 4 and 5 seconds.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNotEquals("skip", countdown.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("skip", countdown.getText().toString());
        // Clicking the countdown once it reads skip sends the /skip hit.
        countdown.performClick();
        assertEquals("/skip", nextRequest(server).getPath());
        close();
        // No complete event appears, since the video was skipped before its end.
        assertEquals(List.of("cached", "show", "skip", "close"), events.list);
    }

    @Test
    public void clickOpensTheLandingPageAndTheVideoPlaysToTheEnd() throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) activity.findViewById(ID_PLAYER)).getPlayer();
        // The sound button toggles: the first press sets the volume to 0, the second sets it back
        // to 1.
        activity.findViewById(ID_SOUND).performClick();
        assertEquals(0f, player.getVolume(), 0f);
        activity.findViewById(ID_SOUND).performClick();
        assertEquals(1f, player.getVolume(), 0f);
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(LANDING));
        // Registers a handler for the landing URL so the click's VIEW intent can resolve on this
        // device.
        Ads.deviceHandles(browser);
        activity.findViewById(ID_ACTION).performClick();
        assertEquals("/click", nextRequest(server).getPath());
        // filterEquals compares action, data, type, package, component and categories, not extras.
        assertTrue(browser.filterEquals(shadowOf(Ads.app()).getNextStartedActivity()));
        // With the one second above, this makes 15 seconds in all, the same span after which the
        // listener-free test sees /end.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertEquals("/end", nextRequest(server).getPath());
        close();
        assertEquals(List.of("cached", "show", "click", "complete", "close"), events.list);
    }

    @Test
    public void aRecreatedActivityShowsTheSameAd() {
        View ad = shownView(activity);
        // recreate destroys and rebuilds the Activity; finding the same View instance in the new
        // one shows the ad view is kept rather than built again.
        controller.recreate();
        assertSame(ad, shownView(controller.get()));
    }

    @Test
    public void theEndIsTrackedWithoutAnInteractionListener() throws Exception {
        ((JRFullScreenVideoAd) events.ad).setFullScreenVideoAdInteractionListener(null);
        // The /end hit is still sent, so tracking does not depend on an app listener being set.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals("/end", nextRequest(server).getPath());
    }

    private static View shownView(JRVideoActivity activity) {
        // The ad view is the first child of the content frame.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void close() {
        // The close button must be visible before its click, and the click finishes the Activity.
        assertEquals(View.VISIBLE, activity.findViewById(ID_CLOSE).getVisibility());
        activity.findViewById(ID_CLOSE).performClick();
        assertTrue(activity.isFinishing());
    }
}
