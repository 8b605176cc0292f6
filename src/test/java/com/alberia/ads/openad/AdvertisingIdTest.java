/*
 * Checks that, on a device with Google Play services, the advertising id read over the service
 * binder reaches the ad request as the gaid query parameter. A Binder is registered for the bind
 * intent and init starts the read. The test then waits until AdvertisingIdHolder has a value, and
 * only after that loads an ad.
 */
package com.alberia.ads.openad;

import static com.alberia.TestSupport.nextRequest;
import static com.alberia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

import com.alberia.ads.openad.advertising.AdvertisingIdHolder;
import com.alberia.ads.openad.image.ApiConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockWebServer;

/** A device with Google Play services (the device without them is AdLoadTest's). */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdTest {

    @Rule public final MockWebServer server = new MockWebServer();

    @Test
    public void theIdReadFromPlayServicesIsSentAsGaid() throws Exception {
        // The shadow answers a bindService for this action and package with the Binder below.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(Ads.app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        // Throws unless the caller wrote this interface descriptor first, so a
                        // client using another descriptor gets no id.
                        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        reply.writeNoException();
                        // Transaction code 1 is answered with the id string; every other code gets
                        // the int 0.
                        if (code == 1) reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
                        else reply.writeInt(0);
                        return true;
                    }
                });
        JRAdSDK.init(Ads.app(), "slot");
        // The id arrives off the main thread; without this wait, the request below could go out
        // before the holder is filled and lack gaid.
        waitFor(() -> AdvertisingIdHolder.getAdvertisingId() != null);

        ApiConfig.videoUrl = server.url("/video").toString();
        server.enqueue(Ads.ad(server, 1, "", ""));
        Ads.load(false);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", nextRequest(server).getRequestUrl().queryParameter("gaid"));
    }
}
