/*
 * Checks that AdLoader.sendTrack and TrackUtil.trackUrl each turn one non-empty URL into exactly
 * one GET and send nothing for an empty URL. It also checks that a TrackUtil.VideoLoadCallback
 * handed to HttpRequest.get turns a served video ad body into a FullScreenVideoAdImpl.
 */
package com.alberia.ads.openad;

import static com.alberia.TestSupport.nextRequest;
import static org.junit.Assert.assertEquals;
import static com.alberia.TestSupport.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alberia.ads.core.AdSlot;
import com.alberia.ads.core.ad.TrackUtil;
import com.alberia.ads.openad.core.FullScreenVideoAdImpl;
import com.alberia.ads.openad.http.HttpRequest;
import com.alberia.ads.openad.core.loader.AdLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Rule public final MockWebServer server = new MockWebServer();

    @Test
    public void eachTrackingUrlIsOneGetAndAnEmptyOneNone() throws Exception {
        // One queued response per non-empty URL; the empty URLs are sent first, so any request
        // they made would show up below as an extra recorded request.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        AdLoader.sendTrack("");
        TrackUtil.trackUrl("");
        AdLoader.sendTrack(server.url("/new").toString());
        TrackUtil.trackUrl(server.url("/old").toString());
        String first = nextRequest(server).getRequestLine();
        String second = nextRequest(server).getRequestLine();
        // The two sends are compared as a set because they may reach the server in either order.
        assertEquals(Set.of("GET /new HTTP/1.1", "GET /old HTTP/1.1"), Set.of(first, second));
        // No third request within a second means neither empty URL sent anything.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void theOlderLoaderTurnsAVideoBodyIntoAFullScreenAd() {
        server.enqueue(Ads.ad(server, 1, "", ""));
        AdSlot slot = new AdSlot();
        slot.type = 3;
        Ads.Events events = new Ads.Events();
        HttpRequest.get(server.url("/video").toString(), new TrackUtil.VideoLoadCallback(slot, events, Ads.app()));
        // The wait also ends when only a listed event arrives, so a load that yields no ad fails
        // the assertion below.
        waitFor(() -> events.ad != null || !events.list.isEmpty());
        assertTrue(events.ad instanceof FullScreenVideoAdImpl);
    }
}
