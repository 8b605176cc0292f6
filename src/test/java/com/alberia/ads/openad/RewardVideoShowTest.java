/*
 * Plays a loaded reward ad to its end in JRVideoActivity, then checks that its landing page opens
 * in the Activity's own WebView and checks the order of callbacks. playToTheEnd loads with landing
 * type 2, consumes the ad request and optionally drops the interaction listener. It then shows the
 * ad, checks /start and advances 15 seconds to the /end hit, and the tests act on the returned
 * Activity.
 */
package com.alberia.ads.openad;

import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_ACTION;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_CLOSE;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_WEB;
import static com.alberia.TestSupport.nextRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alberia.ads.openad.core.JRVideoActivity;
import com.alberia.ads.openad.core.adview.RewardVideoAdView;
import com.alberia.ads.openad.image.ApiConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoShowTest {

    @Rule public final MockWebServer server = new MockWebServer();

    private Ads.Events events;

    /** Loads a reward ad that lands in its own WebView, shows it, and lets it play to the end. */
    private JRVideoActivity playToTheEnd(String landing, boolean listening) throws Exception {
        Ads.withoutPlayServices();
        ApiConfig.videoUrl = server.url("/video").toString();
        server.enqueue(Ads.ad(server, 2, landing, ""));
        // Three empty answers, one each for the start, end and click hits.
        for (int i = 0; i < 3; i++) server.enqueue(new MockResponse());
        events = Ads.load(true);
        nextRequest(server);
        // Removed before show, so the show runs with no interaction listener.
        if (!listening) ((JRRewardVideoAd) events.ad).setRewardAdInteractionListener(null);
        ((JRRewardVideoAd) events.ad).showRewardVideoAd(null);
        // Built from the intent that the show recorded, as in Ads.startedActivity.
        JRVideoActivity activity = Ads.startedActivity().get();
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof RewardVideoAdView);
        assertEquals("/start", nextRequest(server).getPath());

        // Fifteen seconds of main-looper time take the video past its end.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals("/end", nextRequest(server).getPath());
        return activity;
    }

    @Test
    public void playsToTheRewardThenOpensTheLandingPageInTheAd() throws Exception {
        // The landing URL points at the local server; the test only checks that it was loaded into
        // the WebView.
        String landing = server.url("/landing").toString();
        JRVideoActivity activity = playToTheEnd(landing, true);
        // The close button is visible once the video has ended.
        assertEquals(View.VISIBLE, activity.findViewById(ID_CLOSE).getVisibility());
        activity.findViewById(ID_ACTION).performClick();
        assertEquals("/click", nextRequest(server).getPath());
        WebView web = activity.findViewById(ID_WEB);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The landing page opens inside the ad's WebView, not through a started Activity.
        assertEquals(landing, shadowOf(web).getLastLoadedUrl());
        activity.findViewById(ID_CLOSE).performClick();
        assertTrue(activity.isFinishing());
        // The reward callback follows complete and comes before the click.
        assertEquals(List.of("cached", "show", "complete", "reward true 3 icon", "click", "close"), events.list);
    }

    @Test
    public void theEndIsTrackedWithoutAnInteractionListener() throws Exception {
        playToTheEnd("", false); // asserts that /end reached the server
    }
}
