/*
 * The tests run in name order and share adNative. a_ checks that getAdManager throws before setup,
 * starts the server with four placements, and checks the config request's query. b_ triggers three
 * errors, c_ loads a banner from fyber, and d_ loads a pangle feed ad and checks how it is wrapped
 * and what its callbacks report.
 */
package com.alberia.mediation;

import static com.alberia.TestSupport.nextRequest;
import static com.alberia.TestSupport.waitFor;
import static com.alberia.mediation.MedSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.alberia.mediation.constant.ErrorCode;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;

/** Pangle and FairBid have app ids, gcmob has none. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MediationInitTest {
    static GCAdNative adNative;

    @Test
    public void a_initSendsConfigRequestAndAnswersQueuedRequests() throws Exception {
        assertThrows(Exception.class, GCMedSDK::getAdManager);
        GCMedSDK.init(RuntimeEnvironment.getApplication(), new GCAdConfig.Builder().setSlotId("tok").setAppName("").build());
        // A first init with an empty app name, made before start sets the endpoints, still leaves
        // getAdManager throwing.
        assertThrows(Exception.class, GCMedSDK::getAdManager);

        // "full" and "feed" go to pangle with ids "pf" and "pn", and "ban" is a fyber banner. "gc"
        // lists only gcmob, which has no app id in this config.
        start(config(0, "\"pangleAppID\":\"p\",\"fyberAppID\":\"f\"",
                placement("fullscreen", "full", "pf", "", 0, "\"pangle\""),
                placement("native", "feed", "pn", "", 0, "\"pangle\""),
                placement("banner", "ban", "", "fb", 0, "\"fyber\""),
                placement("fullscreen", "gc", "", "", 0, "\"gcmob\"")));
        adNative = GCMedSDK.getAdManager().createAdNative(activity);
        Rec rec = new Rec();
        // The load is requested before the test reads the config request, and it still ends in a
        // single "load" event below.
        adNative.loadFullScreenVideoAd(slot("full"), rec);
        // The first recorded request is the config fetch: token comes from setSlotId, and pn, osv,
        // lang and country describe the app and device.
        HttpUrl url = nextRequest(server).getRequestUrl();
        assertEquals("/config", url.encodedPath());
        assertEquals("tok", url.queryParameter("token"));
        assertEquals(app.getPackageName(), url.queryParameter("pn"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), url.queryParameter("osv"));
        assertEquals(Locale.getDefault().getLanguage(), url.queryParameter("lang"));
        // The country is sent in lower case; a US locale gives "us".
        assertEquals(Locale.getDefault().getCountry().toLowerCase(), url.queryParameter("country"));
        waitFor(() -> !rec.events.isEmpty());
        assertEquals(List.of("load"), rec.events);
    }

    @Test
    public void b_errorsForUnknownSlotWrongTypeAndUnregisteredSource() {
        Rec rec = new Rec();
        adNative.loadFullScreenVideoAd(slot("nope"), rec);
        adNative.loadRewardVideoAd(slot("full"), rec);
        adNative.loadFullScreenVideoAd(slot("gc"), rec);
        // This is checked without waitFor, so all three errors must already be delivered when the
        // load calls return. "nope" has no placement (ERR1). "full" is full-screen but requested
        // as reward video (ERR2). "gc"'s only source has no app id (ERR4).
        assertEquals(List.of("error " + ErrorCode.ERR1.message, "error " + ErrorCode.ERR2.message,
                "error " + ErrorCode.ERR4.message), rec.events);
    }

    @Test
    public void c_bannerShowsInContainer() {
        FrameLayout container = new FrameLayout(activity);
        Rec rec = new Rec();
        adNative.loadBannerAd(activity, slot("ban"), container, rec);
        // The banner is served when it appears as the container's only child.
        waitFor(() -> container.getChildCount() == 1);
        // The click comes after load and show, and it is the third event recorded.
        container.getChildAt(0).performClick();
        assertEquals(List.of("load", "show", "click"), rec.events);
    }

    @Test
    public void d_feedAdsAreWrapped() {
        Rec rec = new Rec();
        adNative.loadFeedAd(slot("feed"), rec);
        waitFor(() -> rec.feeds != null);
        // The pangle stub builds titles, texts and URLs from the code id and ad number, so the one
        // ad for "pn" is number 1. The 1080x1920 image size is whatever size the SDK passed to the
        // slot, which the stub copies.
        GCFeedAd ad = rec.feeds.get(0);
        assertEquals(1, rec.feeds.size());
        assertEquals("Feed ad pn #1", ad.getTitle());
        assertEquals("Description of feed ad pn #1", ad.getDescription());
        assertEquals("https://ads.example/pangle/pn/1/icon.png", ad.getIcon().getImageUrl());
        GCImage image = ad.getImageList().get(0);
        assertEquals(1080, image.getWidth());
        assertEquals(1920, image.getHeight());
        assertTrue(image.getImageUrl().endsWith("/pn/1/image.jpg"));
        FrameLayout container = new FrameLayout(activity);
        View click = new View(activity);
        container.addView(click);
        // The stub posts onAdShow after registering, so the test waits for it before clicking;
        // click is the registered click view.
        ad.registerViewForInteraction(container, click, rec);
        waitFor(() -> rec.reported != null);
        click.performClick();
        assertEquals(List.of("feed", "show", "click"), rec.events);
        // The reported ad is the same wrapper handed out in feeds, not pangle's own ad object.
        assertSame(ad, rec.reported);
        GCFeedAd[] videoLoaded = new GCFeedAd[1];
        // The pangle stub posts onVideoLoad as soon as a listener is set, and the wrapper reports
        // itself as the loaded ad.
        ad.setVideoAdListener(new GCFeedAd.VideoAdListener() {
            public void onVideoLoad(GCFeedAd a) { videoLoaded[0] = a; }
            public void onVideoError(int errorCode, int extraCode) { }
            public void onVideoAdStartPlay(GCFeedAd a) { }
            public void onVideoAdPaused(GCFeedAd a) { }
            public void onVideoAdContinuePlay(GCFeedAd a) { }
            public void onProgressUpdate(long current, long duration) { }
            public void onVideoAdComplete(GCFeedAd a) { }
        });
        waitFor(() -> videoLoaded[0] != null);
        assertSame(ad, videoLoaded[0]);
    }
}
