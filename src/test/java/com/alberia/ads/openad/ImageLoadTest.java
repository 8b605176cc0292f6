/*
 * Fetches a generated PNG twice, once through AdIconView and once through ImageLoader with a
 * callback, and checks both requests reached the server. The view is polled until its drawable is
 * set, and the callback flips a flag that the test waits on.
 */
package com.alberia.ads.openad;

import static com.alberia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.alberia.ads.openad.core.views.AdIconView;
import com.alberia.ads.openad.core.views.ImageLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadTest {

    @Rule public final MockWebServer server = new MockWebServer();

    @Test
    public void iconShowsTheFetchedImageAndTheCallbackFiresOnArrival() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3 by 2 bitmap, so the shown drawable's size proves it is this image.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        // One answer per fetch: the icon and the banner.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));

        AdIconView icon = new AdIconView(Ads.app());
        icon.setImageUrl(server.url("/icon.png").toString());
        waitFor(() -> icon.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        assertEquals(3, shown.getWidth());
        assertEquals(2, shown.getHeight());

        boolean[] loaded = {false};
        ImageLoader.with(Ads.app()).load(server.url("/banner.png").toString()).setCallback(() -> loaded[0] = true);
        waitFor(() -> loaded[0]);
        // Exactly two requests, so each URL was fetched once.
        assertEquals(2, server.getRequestCount());
    }
}
