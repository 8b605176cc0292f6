/*
 * Builds an ad view subclass by reflection from its class and constructor arguments.
 */
package com.alberia.ads.openad.core.adview;

import android.content.Context;

import com.alberia.ads.openad.JRAdNative;

import java.lang.reflect.Constructor;

/**
 * 广告视图工厂
 * 负责根据传入的类创建对应的广告视图
 */
public final class AdViewFactory {

    public static <T extends BaseAdView> T createAdView(Class clazz, Object... args) {
        try {
            // args must match this public (Context, AdListener) constructor in count and order.
            Constructor c = clazz.getConstructor(new Class[]{Context.class, JRAdNative.AdListener.class});
            return (T) c.newInstance(args);

        } catch (Exception e) {
            // Any failure here, such as a missing constructor or wrong arguments, is printed and
            // the method returns null.
            e.printStackTrace();
        }
        return null;
    }
}
