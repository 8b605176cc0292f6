/*
 * Entry point that performs one-time SDK setup and hands out the ad manager. init checks its
 * arguments first. An AtomicBoolean then lets only the first valid caller store the context, set
 * up logging, possibly start an advertising id fetch, publish the app name and slot id as system
 * properties, and initialize MediationManager. getAdManager works only once that flag is set.
 */
package com.alberia.mediation;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alberia.mediation.core.AdManagerImpl;
import com.alberia.mediation.core.MediationManager;
import com.alberia.ads.openad.image.AppContext;
import com.alberia.ads.openad.image.DeviceUtil;
import com.alberia.ads.openad.image.LogUtil;
import com.alberia.ads.openad.image.ThreadPoolManager;
import com.alberia.mediation.b.adid.AdvertisingIdCache;
import com.alberia.ads.openad.logging.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class GCMedSDK {
    private static AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * Initialize the MedSDK.
     */
    public static void init(Context context, GCAdConfig adConfig) {
        // Every failure, invalid arguments included, is only logged, so callers get no exception
        // from init.
        try {
            if (context == null || adConfig == null || adConfig.isEmpty()) {
                throw new NullPointerException("context or config is null");
            }


            // compareAndSet sets the flag before setup runs, so concurrent or repeated calls skip
            // setup. If a later step throws, the flag stays true and setup is not retried.
            if (isInit.compareAndSet(false, true)) {
                AppContext.setContext(context);
                Logger.init(" JRMediation_1.0");
                // The fetch runs on a pool thread, and only on a non-emulator device with no
                // cached id.
                if (!DeviceUtil.isEmulator() && TextUtils.isEmpty(AdvertisingIdCache.advertisingId)) {
                    ThreadPoolManager.getInstance().execute(new AdvertisingIdCache.FetchTask(context));
                }
                // These values become process-wide system properties that any code can read
                // through System.getProperty.
                System.setProperty("NAME", adConfig.getAppName());
                System.setProperty("TOKEN", adConfig.getSlotId());
                MediationManager.init(context);
            }
        } catch (Throwable e) {
            LogUtil.logError(e);
        }
    }

    /**
     * Throws a checked Exception until init has set the flag; the flag counts as set even if a
     * later setup step failed.
     */
    public static GCAdManager getAdManager() throws Exception {
        if (isInit.get()) return AdManagerImpl.getInstance();
        else throw new Exception("please init SDK first");
    }

}
