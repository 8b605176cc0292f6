/*
 * Builds an ad source adapter by reflection through its constructor that takes a MediationConfig,
 * logs any failure and returns null, which initSources then skips.
 */
package com.alberia.mediation.ad;

import com.alberia.ads.openad.image.LogUtil;
import com.alberia.mediation.core.MediationConfig;

import java.lang.reflect.Constructor;

public final class AdSourceFactory {
    @SuppressWarnings("unchecked")
    public static <T extends AdSource> T createSource(Class clazz, Object... args) {
        Object source = null;
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor(MediationConfig.class);
            // Needed because adapter constructors such as FyberAdSource's are private.
            constructor.setAccessible(true);
            // The args must match that single MediationConfig parameter, or newInstance throws and
            // null is returned.
            source = constructor.newInstance(args);
        } catch (Exception e) {
            LogUtil.logError(e);
        }
        return (T) source;
    }
}
