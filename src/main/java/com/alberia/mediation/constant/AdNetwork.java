/*
 * Names the three ad sources the mediation layer can use, pairing each with the class name of that
 * network's SDK entry point, kept as a string, and the adapter class that wraps the SDK.
 */
package com.alberia.mediation.constant;

/**
 * 广告源
 */
public enum AdNetwork {

    pangle("com.bytedance.sdk.openadsdk.TTAdSdk", com.alberia.mediation.pangle.PangleAdapter.class),
    fyber("com.fyber.FairBid", com.alberia.mediation.ad.fyber.FyberAdSource.class),
    /**
     * The constant names also serve as channel names: MediationConfig.isAppIdEmpty compares them
     * with its argument.
     */
    gcmob("com.alberia.ads.openad.JRAdSDK", com.alberia.mediation.gcmob.GcmobFullScreenAdapter.class),
    ;

    public String sdkClassName;
    public Class adapterClass;

    AdNetwork(String sdkClassName, Class adapterClass) {
        this.sdkClassName = sdkClassName;
        this.adapterClass = adapterClass;
    }

    private String getSdkClassName() {
        return sdkClassName;
    }

    private Class getAdapterClass() {
        return adapterClass;
    }

}
