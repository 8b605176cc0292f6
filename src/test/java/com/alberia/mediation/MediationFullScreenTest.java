/*
 * The tests run in name order and share adNative, which a_ creates after starting the server with
 * three full-screen placements; b_ reuses both. loadAndShow waits for the loaded ad, attaches the
 * same Rec as its interaction listener, and shows it, so one list holds the load and display
 * events.
 */
package com.alberia.mediation;

import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_CLOSE;
import static com.alberia.TestSupport.nextRequest;
import static com.alberia.TestSupport.waitFor;
import static com.alberia.mediation.MedSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alberia.ads.openad.core.JRVideoActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

/** Each waterflow starts with pangle; "fa" and "fb" give pangle no slot id, so it errors and the next source serves. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MediationFullScreenTest {
    static GCAdNative adNative;

    static Rec loadAndShow(String slot) {
        Rec rec = new Rec();
        adNative.loadFullScreenVideoAd(slot(slot), rec);
        waitFor(() -> rec.full != null);
        // The listener is set before show, so the show callbacks reach the same Rec.
        rec.full.setFullScreenVideoAdInteractionListener(rec);
        rec.full.showFullScreenVideoAd(activity);
        return rec;
    }

    @Test
    public void a_gcmobServesAfterPangleErrors() throws Exception {
        start(config(0, "\"pangleAppID\":\"p\",\"fyberAppID\":\"f\",\"gcmobAppID\":\"g\"",
                placement("fullscreen", "fa", "", "", 0, "\"pangle\",\"gcmob\""),
                placement("fullscreen", "fb", "", "ff", 0, "\"pangle\",\"fyber\",\"gcmob\""),
                placement("fullscreen", "fc", "pc", "ff", 0, "\"pangle\",\"fyber\"")));
        adNative = GCMedSDK.getAdManager().createAdNative(activity);
        Rec rec = loadAndShow("fa");
        // The first recorded request is the config fetch; it is skipped so that the next request
        // is gcmob's ad request.
        nextRequest(server);
        HttpUrl ad = nextRequest(server).getRequestUrl();
        assertEquals("/video", ad.encodedPath());
        assertEquals("fa", ad.queryParameter("token"));
        ActivityController<JRVideoActivity> video =
                Robolectric.buildActivity(JRVideoActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Sixteen seconds of main-looper time let the video reach "complete" before the close
        // button is clicked.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        video.get().findViewById(ID_CLOSE).performClick();
        assertEquals(List.of("load", "show", "complete", "close"), rec.events);
    }

    @Test
    public void b_fyberThenPangleServeInWaterflowOrder() {
        Rec fyber = loadAndShow("fb");
        waitFor(() -> fyber.events.contains("close"));
        // The fyber-served ad for "fb" reports no "complete". "fc" gives pangle the id "pc", so
        // pangle serves it, and the pangle stub posts show, complete and close together.
        assertEquals(List.of("load", "show", "close"), fyber.events);
        Rec pangle = loadAndShow("fc");
        waitFor(() -> pangle.events.contains("close"));
        assertEquals(List.of("load", "show", "complete", "close"), pangle.events);
    }
}
