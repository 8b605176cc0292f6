/*
 * Gates SDK use behind a one-time initialization. init stores the application context and starts
 * logging; on a device not flagged as an emulator with no advertising id yet cached, it also
 * queues a background fetch of that id. getAdManager refuses to hand out the shared manager until
 * init has passed this setup once.
 */
package com.alberia.ads.openad;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alberia.ads.openad.core.CoreAdManager;
import com.alberia.ads.openad.image.AppContext;
import com.alberia.ads.openad.image.DeviceUtil;
import com.alberia.ads.openad.image.LogUtil;
import com.alberia.ads.openad.image.ThreadPoolManager;
import com.alberia.ads.openad.advertising.AdvertisingIdHolder;
import com.alberia.ads.openad.logging.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public final class JRAdSDK {

    private static AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * Initializes the SDK once; later calls are ignored.
     * @param context context
     * @param slotId must not be empty
     */
    public static void init(Context context, String slotId){
        try {
            if (context == null || TextUtils.isEmpty(slotId)) {
                throw new NullPointerException("Context or SlotID is null");
            }
            // compareAndSet lets only the first valid call run the setup, even when calls race. A
            // call with a null context or empty slot id throws before this point and so never sets
            // the flag.
            if (isInit.compareAndSet(false, true)) {
                AppContext.setContext(context);
                Logger.init("JRAdSDK_1.0.2");
                boolean isEmulator = DeviceUtil.isEmulator();
                boolean hasAdvertisingId = !TextUtils.isEmpty(AdvertisingIdHolder.advertisingId);
                if (!isEmulator && !hasAdvertisingId) {
                    ThreadPoolManager.getInstance().execute(new AdvertisingIdHolder.FetchTask(context));
                }
            }
        }  catch (Throwable e) {
            // Every failure, including the argument check above, is logged and swallowed, so init
            // never throws to its caller.
            LogUtil.logError(e);
        }
    }

    public static JRAdManager getAdManager() throws Exception{
        if (!isInit.get()){
            throw new Exception("Please init SDK first");
        }

        return CoreAdManager.getInstance();
    }

}
