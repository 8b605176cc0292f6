package com.alberia.mediation.util;

import com.alberia.mediation.constant.AdNetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the mediation server and the network names that config waterflows use.
 */
public final class Endpoints {

    private static String apiHost = "https://api.adsdk.example";

    /**
     * Read once per MediationManager.init; set it before GCMedSDK.init to use another server.
     */
    public static String CONFIG_URL = apiHost + "/api/v1/mediation/config";
    public static String paramsUrl = apiHost + "/api/v1/mediation/params";

    /**
     * Each network under its enum name, e.g. "pangle".
     */
    public static final Map<String, AdNetwork> NETWORK_MAP = new HashMap<>();

    static {
        for (AdNetwork network : AdNetwork.values()) {
            NETWORK_MAP.put(network.name(), network);
        }
    }
}
