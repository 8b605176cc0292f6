/*
 * Runs AdActionHandler.performAction directly on a parsed ad, with no Activity shown, for landing
 * types 3, 4 and 5, and checks what Android was asked to do. Type 3 opens landing_page, and type 5
 * opens final_url in the store package. Type 4 downloads final_url through DownloadManager, then
 * opens the package installer once the download-complete broadcast arrives.
 */
package com.alberia.ads.openad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alberia.ads.openad.core.AdActionHandler;
import com.alberia.ads.openad.core.AdType;
import com.alberia.ads.openad.core.loader.AdResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import okhttp3.mockwebserver.MockWebServer;

/** The landing actions that AdActionHandler runs for a click (type 1 and 2 are in the show tests). */
@RunWith(RobolectricTestRunner.class)
public class LandingActionTest {

    @Rule public final MockWebServer server = new MockWebServer();

    /**
     * Builds the ad body with Ads.ad and parses it as a video splash ad, the same AdType that is
     * passed to performAction.
     */
    private void click(int landingType, String landingPage, String finalUrl) throws Exception {
        String body = Ads.ad(server, landingType, landingPage, finalUrl).getBody().readUtf8();
        AdActionHandler.performAction(Ads.app(), AdResponse.parse(body, AdType.TYPE_VIDEO_SPLASH), AdType.TYPE_VIDEO_SPLASH);
    }

    private static Intent started() {
        return shadowOf(Ads.app()).getNextStartedActivity();
    }

    @Test
    public void opensTheDeepLinkAndTheStore() throws Exception {
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("game://level/1"));
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.game")).setPackage("com.android.vending");
        // Both intents get a handler registered so they resolve on this device.
        Ads.deviceHandles(deepLink);
        Ads.deviceHandles(store);
        click(3, "game://level/1", "");
        assertTrue(deepLink.filterEquals(started()));
        // landing_page is empty here; the store link comes from final_url, with the store's
        // package set on the intent.
        click(5, "", "market://details?id=com.example.game");
        assertTrue(store.filterEquals(started()));
    }

    @Test
    public void downloadsTheApkAndOpensTheInstallerWhenItIsDone() throws Exception {
        click(4, "", "https://cdn.example/game.apk");
        ShadowDownloadManager downloads = shadowOf(Ads.app().getSystemService(DownloadManager.class));
        // One download is enqueued, for the APK URL.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("https://cdn.example/game.apk", shadowOf(request).getUri().toString());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marks the download done and sends the completion broadcast with download id 0.
        Ads.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // The receiver runs on the main looper, so idling it delivers the broadcast before the
        // installer intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = started();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer's data URI ends in the download id, 0.
        assertTrue(installer.getData().toString().endsWith("/0"));
        // the same package again: installed from the finished download, not fetched again
        click(4, "", "https://cdn.example/game.apk");
        // Still one request: the second click on the same URL reuses the finished download and
        // opens the same file URI.
        assertEquals(1, downloads.getRequestCount());
        assertEquals(installer.getData(), started().getData());
    }
}
