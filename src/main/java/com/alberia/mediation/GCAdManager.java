package com.alberia.mediation;

import android.app.Activity;
import android.support.annotation.Keep;

/**
 *
 * 广告组件功能管理接口，包含 createAdNative
 *
 */
@Keep
public interface GCAdManager {
    /**
     * 创建adNative，负责加载广告
     */
    GCAdNative createAdNative(Activity activity);
}
