/*
 * Singleton that hands out ad loaders; the single instance is built when the holder class is first
 * loaded, on the first getInstance call.
 */
package com.alberia.mediation.core;

import android.app.Activity;

import com.alberia.mediation.GCAdManager;
import com.alberia.mediation.GCAdNative;

public final class AdManagerImpl implements GCAdManager {

    private AdManagerImpl() {
    }

    @Override
    public GCAdNative createAdNative(Activity activity) {
        // Each call makes a fresh AdNativeImpl, whose constructor passes the activity to
        // MediationManager.
        return new AdNativeImpl(activity);
    }

    private static final class InstanceHolder {
        private static AdManagerImpl INSTANCE = new AdManagerImpl();
    }

    public static AdManagerImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

}
