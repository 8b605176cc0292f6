package com.alberia.ads.openad;

import static com.alberia.TestSupport.nextRequest;
import static com.alberia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alberia.ads.openad.core.JRVideoActivity;
import com.alberia.ads.openad.image.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoShowTest {

    @Test
    public void loadShowSkipAndClose() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        String base = server.url("/").toString();
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"ad_list\":[{\"landing_type\":1,"
                + "\"landing_page\":\"https://landing.example/\",\"video_page\":{\"url\":\"" + base + "v.mp4\","
                + "\"title\":\"Title\",\"btn_text\":\"Go\",\"start_track\":\"" + base + "start\",\"skip_track\":\"" + base + "skip\"}}]}"));
        for (int i = 0; i < 4; i++) server.enqueue(new MockResponse());
        ApiConfig.videoUrl = base + "video";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");

        JRAdSDK.init(app, "slot");
        List<String> events = new ArrayList<>();
        JRFullScreenVideoAd[] loaded = new JRFullScreenVideoAd[1];
        JRAdSDK.getAdManager().createAdNative(app).loadFullScreenVideoAd(new AdSlot.Builder().setSlotId("slot").build(),
                new JRAdNative.FullScreenVideoAdListener() {
                    public void onError(int code, String message) { events.add("error " + code); }
                    public void onFullScreenVideoAdLoad(JRFullScreenVideoAd ad) { loaded[0] = ad; }
                    public void onFullScreenVideoCached() { events.add("cached"); }
                });
        waitFor(() -> loaded[0] != null);
        assertTrue(nextRequest(server).getPath().startsWith("/video?"));
        loaded[0].setFullScreenVideoAdInteractionListener(new JRFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdVideoBarClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onVideoError() { events.add("videoError"); }
            public void onSkippedVideo() { events.add("skip"); }
        });
        loaded[0].showFullScreenVideoAd(null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<JRVideoActivity> controller = Robolectric.buildActivity(JRVideoActivity.class, intent).setup();
        assertEquals("/start", nextRequest(server).getPath());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        TextView countdown = controller.get().findViewById(2);
        assertEquals("skip", countdown.getText().toString());
        countdown.performClick();
        assertEquals("/skip", nextRequest(server).getPath());
        controller.get().findViewById(10).performClick();
        assertTrue(controller.get().isFinishing());
        assertEquals(List.of("cached", "show", "skip", "close"), events);
        server.shutdown();
    }
}
