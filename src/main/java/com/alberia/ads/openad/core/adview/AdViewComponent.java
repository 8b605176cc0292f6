/*
 * Contract for an ad view. BaseAdView.bindAd calls its steps in this order: setAdData, createView,
 * initViews, then startLoading.
 */
package com.alberia.ads.openad.core.adview;

import android.view.View;

import com.alberia.ads.openad.core.loader.AdResponse;

public interface AdViewComponent {
    /**
     * 创建广告View
     */
    View createView();

    /**
     * 设置广告数据
     *
     * @param data 广告数据
     */
    void setAdData(AdResponse data);

    /**
     * 初始化视图组件
     */
    void initViews();

    /**
     * 开始广告加载逻辑
     */
    void startLoading();
}
