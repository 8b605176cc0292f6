package com.alberia.ads.openad;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * Obtained from JRAdSDK.getAdManager(), which throws until init has run.
 */
@Keep
public interface JRAdManager {
    /**
     * create AdNative instance
     * @param context context
     * @return AdNative
     */
    JRAdNative createAdNative(Context context);

}
