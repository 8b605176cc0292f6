// Stand-in for FairBid (an ad service) in this project, with only the members the project calls.
package com.fyber.fairbid.ads;

import android.os.Handler;
import android.os.Looper;

import com.fyber.FairBid;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The placements of one full-screen format (Interstitial, Rewarded). Every answer is posted to the
 * main looper and goes to the listener set when it runs, since callers set it after they request.
 */
final class Placements<L> {

    private final Set<String> available = new HashSet<>();
    L listener;

    /** After start, a non-empty placement becomes available; otherwise it is unavailable. */
    void request(String placementId, Consumer<L> unavailable, Consumer<L> loaded) {
        boolean fill = FairBid.hasStarted() && placementId != null && !placementId.isEmpty();
        post(() -> {
            if (fill) {
                available.add(placementId);
            }
            tell(fill ? loaded : unavailable);
        });
    }

    boolean isAvailable(String placementId) {
        return available.contains(placementId);
    }

    /** An available placement is shown once, and is no longer available after it. */
    void show(String placementId, Consumer<L> failed, Consumer<L> shown) {
        boolean show = available.remove(placementId);
        post(() -> tell(show ? shown : failed));
    }

    private void tell(Consumer<L> event) {
        L current = listener;
        if (current != null) {
            event.accept(current);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
