/*
 * Fetches the mediation config through init and routes each ad request to an ad source. Until the
 * fetch callback runs, each request is wrapped as a PendingTask and queued; the callback, on
 * success or failure, installs the parsed config if there is one, then sets the initialized flag
 * and runs the queue. Each dispatch method checks in turn that a config exists, that the slot ID
 * is in it and that the placement type matches, reporting the matching ErrorCode through the
 * listener, before handing off to AdSourceManager or a source.
 */
package com.alberia.mediation.core;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.alberia.mediation.GCAdNative;
import com.alberia.mediation.GCAdSlot;
import com.alberia.mediation.ad.AdSource;
import com.alberia.mediation.ad.AdSourceManager;
import com.alberia.mediation.constant.AdNetwork;
import com.alberia.mediation.constant.AdType;
import com.alberia.mediation.constant.ErrorCode;
import com.alberia.ads.openad.image.DeviceUtil;
import com.alberia.mediation.util.Endpoints;
import com.alberia.ads.openad.image.LogUtil;
import com.alberia.ads.openad.http.HttpRequest;
import com.alberia.ads.openad.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MediationManager {

    /**
     * 配置信息
     */
    private static MediationConfig config = null;

    /**
     * 是否初始化
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * 待处理任务
     */
    private static List<PendingTask> pendingTasks = Collections.synchronizedList(new ArrayList<>());

    /**
     * Queued requests are answered only after a fetch callback runs, so init must be called for
     * them to finish.
     */
    public static void init(Context context) {
        StringBuilder builder = new StringBuilder(Endpoints.CONFIG_URL);
        // The same device and locale parameters that ParamsBuilder gives.
        DeviceUtil.appendQueryParams(builder, new ParamsBuilder(context).buildParams());
        String url = builder.toString();
        // 只记录地址，不记录带令牌和设备标识的参数
        LogUtil.logDebug(Endpoints.CONFIG_URL);
        HttpRequest.get(url, new HttpRequest.ResponseCallback() {
            @Override
            public void onSuccess(byte[] result) {
                try {
                    // Decoded with the platform's default charset, which is UTF-8 on Android.
                    String data = new String(result);
                    Logger.printJson(data);
                    MediationConfig parsedConfig = MediationConfig.parseData(data);
                    // A null parse keeps any config already held.
                    if (parsedConfig != null) {
                        config = parsedConfig;
                        // Sources are set up before the flush, so queued requests find them.
                        AdSourceManager.initSources(config);
                    }
                } catch (Exception e) {
                    LogUtil.logError(e);
                }
                flushPendingTasks();
            }

            @Override
            public void onFailure() {
                Logger.debug("config request failed", new Object[0]);
                // Flushing even on failure lets queued requests finish, with ERR0 if no config was
                // ever parsed, rather than wait forever.
                flushPendingTasks();
            }
        });
    }

    /**
     * The flag is set and the list taken under the list's lock, so a request from any thread
     * either joins the tasks run here or dispatches directly, and none is lost.
     */
    private static void flushPendingTasks() {
        List<PendingTask> tasks;
        synchronized (pendingTasks) {
            initialized.set(true);
            // Copying lets the tasks run outside the lock, so a slow listener doesn't block other
            // threads in enqueue.
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        // Tasks run in the order they were queued, on the thread that delivered the fetch
        // callback.
        for (PendingTask task : tasks) {
            task.run();
        }
    }

    /**
     * Queues the task while the config fetch runs; once the flush has begun it runs at once.
     */
    private static void enqueue(PendingTask task) {
        synchronized (pendingTasks) {
            if (!initialized.get()) {
                pendingTasks.add(task);
                return;
            }
        }
        // Reached when the flag is already set, for instance when a caller read false but the
        // flush set it before this lock was taken.
        task.run();
    }

    /**
     * Lets queued work be stored in the list and run later.
     */
    interface PendingTask {
        void run();
    }

    public static void onActivityReady(final Activity activity) {
        // This check reads the flag without the lock; enqueue checks it again under the lock, so a
        // task racing a flush still runs. Every load method below follows the same pattern.
        if (initialized.get()) {
            AdSource adSource = AdSourceManager.getSource(AdNetwork.fyber);
            // Only the fyber source receives the activity; if there is no fyber source, nothing
            // happens.
            if (adSource != null) adSource.init(activity);
        } else {
            enqueue(new PendingTask() {
                @Override
                public void run() {
                    AdSource adSource = AdSourceManager.getSource(AdNetwork.fyber);
                    if (adSource != null) adSource.init(activity);
                }
            });
        }
    }

    public static void loadFeedAd(final GCAdSlot slot, @NonNull final GCAdNative.FeedAdListener listener) {
        if (initialized.get()) {
            dispatchFeedAd(slot, listener);
        } else {
            enqueue(new PendingTask() {
                @Override
                public void run() {
                    dispatchFeedAd(slot, listener);
                }
            });
        }
    }

    private static void dispatchFeedAd(GCAdSlot slot, @NonNull GCAdNative.FeedAdListener listener) {
        // The checks run in a fixed order, so with no config an unknown slot reports ERR0, not
        // ERR1.
        if (config == null) {
            listener.onError(ErrorCode.ERR0.message);
            return;
        }
        // The slot ID is matched against the gcmob slot IDs that keyed the map in parseData.
        MediationConfig.Placement placement = config.getPlacementsMap().get(slot.getSlotId());
        if (placement == null) {
            listener.onError(ErrorCode.ERR1.message);
            return;
        }
        // Feed placements must be typed "native", not the AdType name feed, and they always go to
        // the pangle source regardless of the placement's waterflow.
        if (!"native".equals(placement.getType())) {
            listener.onError(ErrorCode.ERR2.message);
            return;
        }
        AdSource adSource = AdSourceManager.getSource(AdNetwork.pangle);
        if (adSource == null) {
            listener.onError(ErrorCode.ERR4.message);
            return;
        }
        adSource.loadFeedAd(slot, listener);
    }

    public static void loadFullScreenVideoAd(final GCAdSlot slot, @NonNull final GCAdNative.FullScreenVideoAdListener listener) {
        if (initialized.get()) {
            dispatchFullScreenVideoAd(slot, listener);
        } else {
            enqueue(new PendingTask() {
                @Override
                public void run() {
                    dispatchFullScreenVideoAd(slot, listener);
                }
            });
        }
    }

    private static void dispatchFullScreenVideoAd(GCAdSlot slot, @NonNull GCAdNative.FullScreenVideoAdListener listener) {
        if (config == null) {
            listener.onError(ErrorCode.ERR0.message);
            return;
        }
        MediationConfig.Placement placement = config.getPlacementsMap().get(slot.getSlotId());
        if (placement == null) {
            listener.onError(ErrorCode.ERR1.message);
            return;
        }
        if (!AdType.fullscreen.name().equals(placement.getType())) {
            listener.onError(ErrorCode.ERR2.message);
            return;
        }
        // Unlike the feed path, choosing among sources is left to AdSourceManager, which receives
        // the placement with its waterflow and timeout.
        AdSourceManager.requestFullScreen(slot, listener, placement);
    }

    public static void loadRewardVideoAd(final GCAdSlot slot, @NonNull final GCAdNative.RewardVideoAdListener listener) {
        if (initialized.get()) {
            dispatchRewardVideoAd(slot, listener);
        } else {
            enqueue(new PendingTask() {
                @Override
                public void run() {
                    dispatchRewardVideoAd(slot, listener);
                }
            });
        }
    }

    private static void dispatchRewardVideoAd(GCAdSlot slot, @NonNull GCAdNative.RewardVideoAdListener listener) {
        if (config == null) {
            listener.onError(ErrorCode.ERR0.message);
            return;
        }
        MediationConfig.Placement placement = config.getPlacementsMap().get(slot.getSlotId());
        if (placement == null) {
            listener.onError(ErrorCode.ERR1.message);
            return;
        }
        if (!AdType.rewardvideo.name().equals(placement.getType())) {
            listener.onError(ErrorCode.ERR2.message);
            return;
        }
        // Goes through the same checks as full-screen video, with rewardvideo as the required
        // type.
        AdSourceManager.requestRewardVideo(slot, listener, placement);
    }

    /**
     * The activity and container are captured when the request is queued and are used unchanged
     * when it runs.
     */
    public static void loadBannerAd(final Activity activity, final GCAdSlot slot, final ViewGroup container, @NonNull final GCAdNative.BannerAdListener listener) {
        if (initialized.get()) {
            dispatchBannerAd(activity, slot, container, listener);
        } else {
            enqueue(new PendingTask() {
                @Override
                public void run() {
                    dispatchBannerAd(activity, slot, container, listener);
                }
            });
        }
    }

    private static void dispatchBannerAd(Activity activity, GCAdSlot slot, ViewGroup container, @NonNull GCAdNative.BannerAdListener listener) {
        if (config == null) {
            listener.onError(ErrorCode.ERR0.message);
            return;
        }
        MediationConfig.Placement placement = config.getPlacementsMap().get(slot.getSlotId());
        if (placement == null) {
            listener.onError(ErrorCode.ERR1.message);
            return;
        }
        if (!AdType.banner.name().equals(placement.getType())) {
            listener.onError(ErrorCode.ERR2.message);
            return;
        }
        // The banner view is placed through the container passed in by the caller.
        AdSourceManager.requestBanner(activity, slot, container, listener, placement);
    }

}
