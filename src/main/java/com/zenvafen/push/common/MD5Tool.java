/*
 * Hashes the UTF-8 bytes of a text with MD5 and writes each byte as two hex digits, so byte -1
 * becomes ff and byte 10 becomes 0a.
 */
package com.zenvafen.push.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text, as 32 lower-case hex digits.
 */
public class MD5Tool {

    public static String encrypt(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 algorithm surfaces as an unchecked exception rather than as a null
            // result.
            throw new IllegalStateException(e);
        }
    }
}
