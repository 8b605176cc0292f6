/*
 * Runs ExampleActivity end to end under Robolectric against a MockWebServer. The dispatcher serves
 * the config, the ad and the icon from the example folder and records every requested path, and
 * the SDK's static endpoint fields point at that server. The test then steps through the
 * full-screen show: it waits for the started-activity intent, builds JRVideoActivity from it,
 * advances the main looper past the video, clicks the single Close view and waits for the
 * remaining callbacks. runUntil does all the waiting, and drain reports and clears the recorded
 * paths between steps.
 */
package com.alberia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alberia.ads.openad.core.JRVideoActivity;
import com.alberia.ads.openad.image.ApiConfig;
import com.alberia.mediation.util.Endpoints;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The host's part for ExampleActivity, under Robolectric: serves example/config.json,
 * example/ad.json and example/icon.png, starts the Activity, opens the JRVideoActivity that the
 * full-screen show asks for, lets the 15 s video play out, taps Close as the user would, and runs
 * the main looper until the Activity has printed its callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

    @Test
    public void run() throws Exception {
        MockWebServer server = new MockWebServer();
        // Strips the trailing slash, so that base + "/config" has exactly one slash between the
        // host and the path.
        String base = server.url("").toString().replaceAll("/$", "");
        String config = Files.readString(Path.of("example/config.json"));
        // Every {base} in ad.json becomes the server's own address, so the URLs inside the ad also
        // reach this dispatcher.
        String ad = Files.readString(Path.of("example/ad.json")).replace("{base}", base);
        byte[] icon = Files.readAllBytes(Path.of("example/icon.png"));
        List<String> paths = new ArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Requests are dispatched off the test thread, so adding a path here and drain
                // share the lock on paths.
                synchronized (paths) { paths.add(path); }
                switch (path) {
                    case "/config": return new MockResponse().setBody(config);
                    case "/ad": return new MockResponse().setBody(ad);
                    case "/icon.png": return new MockResponse().setBody(new Buffer().write(icon));
                    default: return new MockResponse(); // tracking pings, end card
                }
            }
        });
        // These fields are set before the Activity is built, because its onCreate already starts
        // the loads.
        Endpoints.CONFIG_URL = base + "/config";
        ApiConfig.videoUrl = base + "/ad";
        Application app = RuntimeEnvironment.getApplication();
        // a device without Google Play services: no advertising-id service to bind
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");

        JSONArray placements = new JSONObject(config).getJSONArray("placements");
        StringBuilder plan = new StringBuilder("host: config.json placements:");
        for (int i = 0; i < placements.length(); i++) {
            JSONObject p = placements.getJSONObject(i);
            // A placement without a waterflow entry prints a note in its place. Only the first
            // entry is preceded by a space; every later one is preceded by a comma.
            plan.append(i == 0 ? " " : ", ").append(p.getString("gcmob")).append(' ').append(p.getString("type"))
                    .append(' ').append(p.has("waterflow") ? p.get("waterflow") : "(feed ads go to pangle)");
        }
        System.out.println(plan);
        System.out.println("host: starting ExampleActivity");
        ExampleActivity example = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // The full-screen ad is shown as soon as it loads, and showing it launches
        // JRVideoActivity. Robolectric records that start without running it, so the test builds
        // the activity itself from the intent it takes here.
        runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("host: the ad server got " + drain(paths) + "; opening " + intent.getComponent().getShortClassName());
        JRVideoActivity video = Robolectric.buildActivity(JRVideoActivity.class, intent).setup().get();

        System.out.println("host: the video plays on (16 s of looper time)");
        // Sixteen seconds of looper time is more than the 15 s the video lasts.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        runUntil(() -> example.printed.contains("full screen: onVideoComplete"));
        System.out.println("host: the user taps Close");
        ArrayList<View> close = new ArrayList<>();
        video.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may carry the text Close; finding none or more than one fails the test
        // before any click.
        assertEquals(1, close.size());
        close.get(0).performClick();
        runUntil(() -> example.printed.contains("full screen: onAdClose")
                && example.printed.contains("reward: onAdClose") && example.printed.contains("banner: onAdShow")
                && example.printed.stream().anyMatch(s -> s.startsWith("feed: onAdShow")));
        System.out.println("host: JRVideoActivity finishing: " + video.isFinishing() + "; the ad server got " + drain(paths));
        server.shutdown();
        assertTrue(example.printed.stream().noneMatch(s -> s.contains("onError")));
    }

    /** Runs the main looper, as Android would, until the condition holds (at most 20 s). */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Each pass runs the queued main-looper work and then checks the condition, so a
            // condition that already holds returns after one pass. The 10 ms sleep lets network
            // threads deliver their results, and after 20 s of wall-clock time the wait fails.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("the callbacks did not come in time");
            Thread.sleep(10);
        }
    }

    private static List<String> drain(List<String> paths) {
        // The copy and the clear happen under the dispatcher's lock, so no path recorded in
        // between is lost. Each call returns only the paths recorded since the previous drain.
        synchronized (paths) {
            List<String> copy = new ArrayList<>(paths);
            paths.clear();
            return copy;
        }
    }
}
