/*
 * The tests run in name order and share adNative, created in a_ with three reward-video
 * placements. a_ advances the main looper by hand to check the timeout edge: nothing has happened
 * at 999 ms, and the fallback starts at 1000 ms. The reward is checked by firing callbacks on
 * listeners held in the networks' private fields, which are read by reflection. c_ covers a
 * timeout with no source left to try.
 */
package com.alberia.mediation;

import static com.alberia.TestSupport.waitFor;
import static com.alberia.mediation.MedSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alberia.mediation.ad.AdSourceManager;
import com.alberia.mediation.constant.AdNetwork;
import com.alberia.mediation.constant.ErrorCode;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.rewarded.RewardedListener;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * gcmob only times out for reward video; "ra" then falls to pangle (no slot id, errors) and fyber. A request made
 * while that waterflow runs is ignored.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MediationRewardVideoTest {
    static GCAdNative adNative;

    static void show(Rec rec) {
        rec.reward.setRewardAdInteractionListener(rec);
        rec.reward.showRewardVideoAd(activity);
        waitFor(() -> rec.events.contains("close"));
        // Each full view expects the reward to be reported after "complete" and before "close".
        assertEquals(List.of("load", "show", "complete", "reward", "close"), rec.events);
    }

    @Test
    public void a_timeoutAndErrorFallBackToFyber() throws Exception {
        start(config(0, "\"pangleAppID\":\"p\",\"fyberAppID\":\"f\",\"gcmobAppID\":\"g\"",
                placement("rewardvideo", "ra", "", "rf", 1000, "\"gcmob\",\"pangle\",\"fyber\""),
                placement("rewardvideo", "rb", "rp", "", 0, "\"pangle\""),
                placement("rewardvideo", "rc", "", "", 1000, "\"gcmob\"")));
        adNative = GCMedSDK.getAdManager().createAdNative(activity);
        Rec rec = new Rec();
        Rec ignored = new Rec();
        adNative.loadRewardVideoAd(slot("ra"), rec);
        // This request comes while the waterflow for "ra" is still running; it must stay silent,
        // as checked further down.
        adNative.loadRewardVideoAd(slot("rb"), ignored);
        // The fake clock is advanced only after gcmob's source exists.
        waitFor(() -> AdSourceManager.getSource(AdNetwork.gcmob) != null);
        // At 999 ms, one short of the 1000 ms timeout, no event has arrived yet.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertTrue(rec.events.isEmpty());
        // The last millisecond reaches the timeout. Pangle then errors on its empty id, and fyber
        // serves "rf".
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        waitFor(() -> rec.reward != null);
        show(rec);
        assertTrue(ignored.events.isEmpty());
        // the user closes the next one early: FairBid reports no success, so no reward
        RewardedListener fyber = (RewardedListener) field(field(null, Rewarded.class, "placements"), "listener");
        fyber.onCompletion("rf", false);
        // A completion with false adds only "complete", with no "reward" after it.
        assertEquals(List.of("load", "show", "complete", "reward", "close", "complete"), rec.events);
    }

    @Test
    public void b_pangleServes() throws Exception {
        Rec rec = new Rec();
        adNative.loadRewardVideoAd(slot("rb"), rec);
        waitFor(() -> rec.reward != null);
        show(rec);
        // Pangle did not verify the next view (watched too briefly), so no reward
        Object pangleAd = field(AdSourceManager.getSource(AdNetwork.pangle), "ttRewardVideoAd");
        ((TTRewardVideoAd.RewardAdInteractionListener) field(pangleAd, "listener")).onRewardVerify(false, 1, "reward");
        // onRewardVerify(false, ...) leaves the list unchanged, so no reward is reported.
        assertEquals(List.of("load", "show", "complete", "reward", "close"), rec.events);
    }

    /** A field of the owner's class (or of cls, for a static field) that the networks' SDKs keep to themselves. */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, so a field inherited from a
        // superclass is not found, and a null owner fails here; static fields go through the
        // three-argument form.
        return field(owner, owner.getClass(), name);
    }

    private static Object field(Object owner, Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        // setAccessible is needed to read a private field.
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void c_timeoutWithNoSourceLeftIsErr3() {
        Rec rec = new Rec();
        adNative.loadRewardVideoAd(slot("rc"), rec);
        // "rc" has only gcmob, which never answers reward video, so the 1000 ms timeout leaves no
        // source. ERR3 arrives during the looper advance as the only event.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(List.of("error " + ErrorCode.ERR3.message), rec.events);
    }
}
