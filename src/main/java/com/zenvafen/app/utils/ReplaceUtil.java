package com.zenvafen.app.utils;

import java.util.List;

/**
 * Fills the placeholders of a configured url, such as {account} or {userId}.
 */
public class ReplaceUtil {

    /**
     * Replaces every occurrence of each key, in list order. A null value leaves its placeholder in
     * the url.
     */
    public static String replaceUrl(String url, List<replaceInfo> infos) {
        for (replaceInfo info : infos) {
            if (info.value != null) {
                url = url.replace(info.key, info.value);
            }
        }
        return url;
    }

    /**
     * A placeholder with its braces, and its value.
     */
    public static class replaceInfo {
        private final String key;
        private final String value;

        public replaceInfo(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
