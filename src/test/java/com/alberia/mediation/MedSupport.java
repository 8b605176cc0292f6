/*
 * Builds the mediation config JSON and starts one MockWebServer that answers by path. It points
 * the SDK's config and video endpoints at that server and inits GCMedSDK under Robolectric. start
 * fills the static server, app and activity fields that the mediation tests share, so it must run
 * before those fields are read. Rec turns each listener callback into a string in call order, so a
 * test can compare the whole sequence at once.
 */
package com.alberia.mediation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.alberia.ads.openad.image.ApiConfig;
import com.alberia.mediation.util.Endpoints;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Config server and ad server on one mockwebserver (by path), the SDK's init, and one listener for every callback. */
public final class MedSupport {
    public static MockWebServer server;
    public static Application app;
    public static Activity activity;

    /** One placement; "" leaves a network's slot id out. */
    public static String placement(String type, String gcmob, String pangle, String fyber, int timeout, String flow) {
        // For example, placement("fullscreen", "f", "pf", "", 0, "\"pangle\"") gives
        // {"type":"fullscreen","gcmob":"f","pangle":"pf","fyber":"","timeout":0,"waterflow":["pangle"]};
        // arguments are pasted in unescaped, so none may contain a quote.
        return "{\"type\":\"" + type + "\",\"gcmob\":\"" + gcmob + "\",\"pangle\":\"" + pangle + "\",\"fyber\":\""
                + fyber + "\",\"timeout\":" + timeout + ",\"waterflow\":[" + flow + "]}";
    }

    public static String config(int code, String appIds, String... placements) {
        // appIds is inserted raw as "key":"value" pairs. For example, config(0,
        // "\"pangleAppID\":\"p\"") with no placements gives
        // {"code":0,"msg":"ok","pangleAppID":"p","placements":[]}.
        return "{\"code\":" + code + ",\"msg\":\"ok\"," + appIds + ",\"placements\":[" + String.join(",", placements) + "]}";
    }

    /** Serves config at /config and one video ad at /video (a null config: server down), then inits the SDK. */
    public static void start(String config) throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // base ends in "/", so the ad body's video and start_track URLs become /v.mp4 and
                // /start on this server.
                String base = server.url("/").toString();
                if (request.getPath().startsWith("/config")) return new MockResponse().setBody(config);
                // Every other path, such as the tracking and video-file requests, gets an empty
                // response, so those requests are still recorded for nextRequest.
                if (!request.getPath().startsWith("/video")) return new MockResponse();
                return new MockResponse().setBody("{\"status\":0,\"ad_list\":[{\"landing_type\":1,\"video_page\":{\"url\":\""
                        + base + "v.mp4\",\"title\":\"T\",\"start_track\":\"" + base + "start\"}}]}");
            }
        });
        server.start();
        Endpoints.CONFIG_URL = server.url("/config").toString();
        ApiConfig.videoUrl = server.url("/video").toString();
        // The URLs are taken before shutdown, so a null config leaves the SDK pointed at a port
        // that refuses connections, and the dispatcher never has to serve a null body.
        if (config == null) server.shutdown();
        app = RuntimeEnvironment.getApplication();
        // With this, Robolectric fails any bindService call for this action.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Init comes last, after both endpoints are set, so its config request reaches this
        // server.
        GCMedSDK.init(app, new GCAdConfig.Builder().setSlotId("tok").setAppName("App").build());
    }

    public static GCAdSlot slot(String id) {
        return new GCAdSlot.Builder().setSlotId(id).build();
    }

    /** Records every callback by name; keeps what was loaded and the ad that feed events report. */
    public static class Rec implements GCAdNative.FeedAdListener, GCAdNative.FullScreenVideoAdListener,
            GCAdNative.RewardVideoAdListener, GCAdNative.BannerAdListener, GCFeedAd.AdInteractionListener,
            GCFullScreenVideoAd.FullScreenVideoAdInteractionListener, GCRewardVideoAd.RewardVideoAdInteractionListener {
        public final List<String> events = new ArrayList<>();
        public GCFullScreenVideoAd full;
        public GCRewardVideoAd reward;
        public List<GCFeedAd> feeds;
        public GCFeedAd reported;

        public void onError(String msg) { events.add("error " + msg); }
        public void onFeedAdLoad(List<GCFeedAd> list) { feeds = list; events.add("feed"); }
        public void onFullScreenVideoAdLoad(GCFullScreenVideoAd ad) { full = ad; events.add("load"); }
        public void onRewardVideoAdLoad(GCRewardVideoAd ad) { reward = ad; events.add("load"); }
        /**
         * Several callbacks share a name ("load" for full-screen, reward and banner; "click" for
         * four click callbacks), so the list records the order of events, not which callback
         * fired.
         */
        public void onBannerAdLoad() { events.add("load"); }
        public void onAdClicked() { events.add("click"); }
        public void onAdShow() { events.add("show"); }
        public void onAdVideoBarClick() { events.add("click"); }
        public void onAdClose() { events.add("close"); }
        public void onVideoComplete() { events.add("complete"); }
        public void onVideoError() { events.add("videoError"); }
        public void onRewardVerify() { events.add("reward"); }
        /**
         * Feed callbacks also keep the ad they report, so a test can check with assertSame that it
         * is the GCFeedAd it was handed.
         */
        public void onAdClicked(View view, GCFeedAd ad) { reported = ad; events.add("click"); }
        public void onAdCreativeClick(View view, GCFeedAd ad) { reported = ad; events.add("creative"); }
        public void onAdShow(GCFeedAd ad) { reported = ad; events.add("show"); }
    }
}
