/*
 * Exercises SDK init and the video ad request against a local MockWebServer, on a device where the
 * advertising-id service cannot be bound. The tests run in name order, so the init check comes
 * first. Each later test loads through Ads.load, which inits, requests from ApiConfig.videoUrl and
 * waits for a callback. Encrypted bodies are wrapped by the encrypt and gzip helpers here, so the
 * client's unwrapping must mirror them. The same ciphertext also checks the mediation package's
 * TextCipher, and parsed ads are round-tripped through Java serialization.
 */
package com.alberia.ads.openad;

import static com.alberia.TestSupport.nextRequest;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.alberia.ads.core.AdSlot;
import com.alberia.ads.core.ad.VideoAdItem;
import com.alberia.ads.openad.core.AdType;
import com.alberia.ads.openad.core.loader.AdResponse;
import com.alberia.ads.openad.core.loader.VideoAd;
import com.alberia.ads.openad.image.ApiConfig;
import com.alberia.mediation.b.crypto.TextCipher;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** Init and the video ad request on a device without Google Play services. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdLoadTest {

    /**
     * As a rule, the server starts before each test and shuts down after it, so its URL can differ
     * between tests; setUp therefore points ApiConfig.videoUrl at the current one.
     */
    @Rule public final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() {
        // Makes the advertising-id bind fail, which is why the first request in b carries no gaid
        // parameter.
        app = Ads.withoutPlayServices();
        ApiConfig.videoUrl = server.url("/video").toString();
    }

    /**
     * NAME_ASCENDING together with the a_ to e_ prefixes makes this run first in the class, before
     * any other test here has called init.
     */
    @Test
    public void a_adManagerOnlyAfterValidInit() throws Exception {
        assertThrows(Exception.class, JRAdSDK::getAdManager);
        // getAdManager still throws after this first init; only the init below with "slot" makes
        // createAdNative reachable.
        JRAdSDK.init(app, "");
        assertThrows(Exception.class, JRAdSDK::getAdManager);
        JRAdSDK.init(app, "slot");
        assertNotNull(JRAdSDK.getAdManager().createAdNative(app));
    }

    @Test
    public void b_loadsPlainEncryptedAndGzippedAds() throws Exception {
        // Plain JSON first: the ad arrives as a full-screen ad, and the request's query carries
        // the slot id as token plus the OS name, SDK level and package name.
        server.enqueue(Ads.ad(server, 1, "", ""));
        assertTrue(Ads.load(false).ad instanceof JRFullScreenVideoAd);
        HttpUrl url = nextRequest(server).getRequestUrl();
        assertEquals("/video", url.encodedPath());
        assertEquals("slot", url.queryParameter("token"));
        assertEquals("Android", url.queryParameter("os"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), url.queryParameter("osv"));
        assertEquals(app.getPackageName(), url.queryParameter("pn"));
        // No gaid parameter at all, because setUp made the advertising-id service unbindable.
        assertNull(url.queryParameter("gaid"));

        // Ads.ad builds a fresh MockResponse, so reading its body here does not drain anything
        // already queued on the server.
        byte[] json = Ads.ad(server, 1, "", "").getBody().readByteArray();
        // AES (hex), inner gzip, transport gzip
        server.enqueue(new MockResponse().setHeader("JR-Encrypt", "hex").setHeader("JR-Content-Encoding", "gzip")
                .setHeader("Content-Encoding", "gzip")
                .setBody(new Buffer().write(gzip(HexFormat.of().formatHex(encrypt(gzip(json))).getBytes()))));
        // To open this body the client must work from the outside in: undo the transport gzip,
        // turn the hex text back into bytes, decrypt the blocks, then gunzip the inner stream
        // named by JR-Content-Encoding.
        assertTrue(Ads.load(true).ad instanceof JRRewardVideoAd);
        // Binary mode sends the raw cipher blocks, with no hex text and no gzip layer at either
        // level.
        server.enqueue(new MockResponse().setHeader("JR-Encrypt", "binary").setBody(new Buffer().write(encrypt(json))));
        assertTrue(Ads.load(false).ad instanceof JRFullScreenVideoAd);
    }

    @Test
    public void c_errors() throws Exception {
        // Three answers are queued in order and consumed one per load below.
        server.enqueue(new MockResponse().setBody("<html>"));
        server.enqueue(new MockResponse().setBody("{\"status\":3,\"msg\":\"bad token\"}"));
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"ad_list\":[]}"));
        // Each failure maps to its own code: an unparseable body is 0, a non-zero status is 1 with
        // the server's msg passed through, and an empty ad_list is 2.
        assertEquals(List.of("error 0 Server Data Error"), Ads.load(false).list);
        assertEquals(List.of("error 1 bad token"), Ads.load(true).list);
        assertEquals(List.of("error 2 Empty Data Error"), Ads.load(false).list);
        // With the server stopped, the connection fails and the load reports code 5.
        server.shutdown();
        assertEquals(List.of("error 5 Network Error"), Ads.load(true).list);
    }

    @Test
    public void d_theMediationCopyOfTheCipherOpensTheSameBody() throws Exception {
        // The same hex ciphertext must open with the mediation package's TextCipher, so both
        // copies of the cipher have to agree on the block and length-trailer layout. The mode word
        // passed to it matches the JR-Encrypt header value.
        byte[] json = Ads.ad(server, 1, "", "").getBody().readByteArray();
        assertArrayEquals(json, TextCipher.decrypt(HexFormat.of().formatHex(encrypt(json)).getBytes(), "key", "hex"));
    }

    @Test
    public void e_parsedAdsSurviveSerialization() throws Exception {
        // The video body goes through two parsers: the loader's AdResponse, keyed by AdType, and
        // the older com.alberia.ads.core.ad.AdResponse, keyed by an AdSlot's type.
        String video = Ads.ad(server, 1, "", "").getBody().readUtf8();
        // A minimal interstitial body, with only data and a button and no video_page.
        String item = "{\"status\":0,\"ad_list\":[{\"data\":\"img\",\"button\":{\"text\":\"Go\"}}]}";
        VideoAd ad = AdResponse.parse(video, AdType.TYPE_VIDEO_SPLASH).getFirstVideo();
        // endTrack lives inside videoPage, so its surviving the copy shows the nested page object
        // is serialized along with the ad.
        assertEquals(ad.videoPage.endTrack, copy(ad).videoPage.endTrack);
        assertEquals("img", copy(AdResponse.parse(item, AdType.TYPE_INTERSTITIAL).getFirstInterstitial()).data);
        AdSlot slot = new AdSlot();
        slot.type = 3;
        VideoAdItem older = com.alberia.ads.core.ad.AdResponse.parse(video, slot).firstVideo();
        assertEquals(older.videoPage.endTrack, copy(older).videoPage.endTrack);
        slot.type = 2;
        assertEquals("img", copy(com.alberia.ads.core.ad.AdResponse.parse(item, slot).firstItem()).data);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Serializable> T copy(T object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    /** The protocol's blocks: the data zero-padded to whole blocks, then its length as 16 ASCII digits. */
    private static byte[] encrypt(byte[] plain) throws Exception {
        // Rounds up to a multiple of 16. A 20-byte input gives (20+15)/16*16 = 32, so blocks is 48
        // bytes: zeros fill bytes 20 to 31 and bytes 32 to 47 hold the trailer "0000000000000020".
        // A zero-length input becomes the 16-byte trailer alone.
        int padded = (plain.length + 15) / 16 * 16;
        byte[] blocks = Arrays.copyOf(plain, padded + 16);
        System.arraycopy(String.format("%016d", plain.length).getBytes(), 0, blocks, padded, 16);
        // NoPadding works because the array is already whole blocks; ECB encrypts each 16-byte
        // block on its own.
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        // A 32-byte key selects AES-256, and the SDK must use the same key bytes for the loads in
        // b to decrypt.
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[32], "AES"));
        return aes.doFinal(blocks);
    }

    private static byte[] gzip(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the GZIPOutputStream writes the gzip trailer, so the bytes are taken only after
        // the try block ends.
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }
}
