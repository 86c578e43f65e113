/*
 * Hashes the UTF-8 bytes of a text with MD5 into 32 lower-case hex digits; b & 0xff turns byte -1
 * into 255, which prints as ff.
 */
package wendu.dsbridge.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class MD5Tool {

    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Callers get null instead of an exception if MD5 is unavailable.
            return null;
        }
    }
}
