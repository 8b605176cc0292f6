package com.alberia.ads.openad;

import static com.alberia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.alberia.ads.openad.core.JRVideoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The ad server's answers, an app's listeners and the device's part, shared by the ad SDK's tests. */
final class Ads {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A device without Google Play services: the advertising-id service cannot be bound. */
    static Application withoutPlayServices() {
        shadowOf(app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        return app();
    }

    /** One ad whose tracking URLs (start, skip, end, click) point at the server. */
    static MockResponse ad(MockWebServer server, int landingType, String landingPage, String finalUrl) {
        String base = server.url("/").toString();
        return new MockResponse().setBody("{\"status\":0,\"ad_list\":[{\"landing_type\":" + landingType
                + ",\"landing_page\":\"" + landingPage + "\",\"final_url\":\"" + finalUrl + "\",\"video_page\":{"
                + "\"url\":\"" + base + "v.mp4\",\"title\":\"Game\",\"btn_text\":\"Go\",\"start_track\":\"" + base
                + "start\",\"skip_track\":\"" + base + "skip\",\"end_track\":\"" + base + "end\",\"click_track\":\"" + base + "click\"}}]}");
    }

    /** Inits the SDK as an app does and loads one ad from ApiConfig.videoUrl, waiting for the answer. */
    static Events load(boolean reward) throws Exception {
        JRAdSDK.init(app(), "slot");
        Events events = new Events();
        JRAdNative adNative = JRAdSDK.getAdManager().createAdNative(app());
        AdSlot slot = new AdSlot.Builder().setSlotId("slot").build();
        if (reward) adNative.loadRewardVideoAd(slot, events);
        else adNative.loadFullScreenVideoAd(slot, events);
        waitFor(() -> events.ad != null || !events.list.isEmpty());
        return events;
    }

    /** Builds the Activity that a show asked for, as Android would. */
    static ActivityController<JRVideoActivity> startedActivity() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(JRVideoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(JRVideoActivity.class, intent).setup();
    }

    /** The device has an app that handles the intent. */
    static void deviceHandles(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "some.app";
        info.activityInfo.name = "some.app.Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Records every callback an app hears, and sets itself as the loaded ad's interaction listener. */
    static final class Events implements JRAdNative.FullScreenVideoAdListener, JRAdNative.RewardVideoAdListener,
            JRFullScreenVideoAd.FullScreenVideoAdInteractionListener, JRRewardVideoAd.RewardAdInteractionListener {
        final List<String> list = new ArrayList<>();
        Object ad;

        public void onError(int code, String message) { list.add("error " + code + " " + message); }
        public void onFullScreenVideoAdLoad(JRFullScreenVideoAd ad) {
            this.ad = ad;
            ad.setFullScreenVideoAdInteractionListener(this);
        }
        public void onRewardVideoAdLoad(JRRewardVideoAd ad) {
            this.ad = ad;
            ad.setRewardAdInteractionListener(this);
        }
        public void onFullScreenVideoCached() { list.add("cached"); }
        public void onRewardVideoCached() { list.add("cached"); }
        public void onAdShow() { list.add("show"); }
        public void onAdVideoBarClick() { list.add("click"); }
        public void onAdClose() { list.add("close"); }
        public void onVideoComplete() { list.add("complete"); }
        public void onVideoError() { list.add("videoError"); }
        public void onSkippedVideo() { list.add("skip"); }
        public void onRewardVerify(boolean verify, int amount, String name) { list.add("reward " + verify + " " + amount + " " + name); }
    }
}
