package com.zenvafen.app.utils;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * Helpers for the casting receivers.
 */
public class AssetsUtil {

    /**
     * Whether both describe the same receiver.
     */
    public static boolean isContains(LelinkServiceInfo selected, LelinkServiceInfo info) {
        // Matched by uid alone; a null on either side never matches.
        return selected != null && info != null && selected.getUid().equals(info.getUid());
    }
}
