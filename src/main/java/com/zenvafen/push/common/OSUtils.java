package com.zenvafen.push.common;

import android.os.Build;

/**
 * The phone's ROM, which decides the vendor push service: HMS on Huawei's EMUI, MiPush on
 * Xiaomi's MIUI, XG on every other.
 */
public class OSUtils {

    public enum ROM_TYPE {
        EMUI, MIUI, OTHER
    }

    public static ROM_TYPE getRomType() {
        // String.valueOf turns a null manufacturer into "null", which falls through to OTHER.
        String manufacturer = String.valueOf(Build.MANUFACTURER).toLowerCase();
        // Only exact names match; any other spelling gives OTHER.
        if (manufacturer.equals("huawei") || manufacturer.equals("honor")) {
            return ROM_TYPE.EMUI;
        }
        if (manufacturer.equals("xiaomi")) {
            return ROM_TYPE.MIUI;
        }
        return ROM_TYPE.OTHER;
    }
}
