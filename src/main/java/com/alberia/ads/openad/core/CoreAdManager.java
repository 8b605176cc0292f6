/*
 * Supplies one manager for the whole process; its createAdNative call builds a new NativeAdImpl
 * bound to the context it is given.
 */
package com.alberia.ads.openad.core;

import android.content.Context;

import com.alberia.ads.openad.JRAdManager;
import com.alberia.ads.openad.JRAdNative;

public final class CoreAdManager implements JRAdManager {

    @Override
    public final JRAdNative createAdNative(Context context) {
        return new NativeAdImpl(context);
    }

    public static CoreAdManager getInstance(){
        return InstanceHolder.instance;
    }

    private CoreAdManager(){ }

    /**
     * The JVM creates the instance the first time getInstance touches this holder class, and class
     * initialisation makes that creation thread-safe without locking.
     */
    static final class InstanceHolder{
        private static CoreAdManager instance = new CoreAdManager();
    }
}
