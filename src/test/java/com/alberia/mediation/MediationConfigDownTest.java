/*
 * start(null) shuts the server down before init, so the config request cannot connect. A
 * full-screen load for slot "f" then gets ERR0 as its only event.
 */
package com.alberia.mediation;

import static com.alberia.TestSupport.waitFor;
import static com.alberia.mediation.MedSupport.*;
import static org.junit.Assert.assertEquals;

import com.alberia.mediation.constant.ErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediationConfigDownTest {
    @Test
    public void requestsGetErr0WhenConfigServerIsDown() throws Exception {
        start(null);
        Rec rec = new Rec();
        GCMedSDK.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot("f"), rec);
        waitFor(() -> !rec.events.isEmpty());
        assertEquals(List.of("error " + ErrorCode.ERR0.message), rec.events);
    }
}
