package com.zenvafen.app.utils;

import android.text.Html;

/**
 * Text helpers for mail bodies.
 */
public class Regex {

    /**
     * The plain text of an HTML body, as a list row shows it: no style or script blocks, no tags,
     * entities decoded, white space collapsed.
     */
    public static String delHTMLTag(String html) {
        // Style and script blocks go first, since stripping tags would leave their text. A br
        // becomes a space so that lines stay apart.
        String text = html.replaceAll("(?is)<(style|script)[^>]*>.*?</\\1>", "")
                .replaceAll("(?i)<br\\s*/?>", " ")
                .replaceAll("<[^>]*>", "");
        // Entities are decoded after the tags are gone, so a decoded "&lt;" stays as text.
        return Html.fromHtml(text).toString().replaceAll("\\s+", " ").trim();
    }
}
