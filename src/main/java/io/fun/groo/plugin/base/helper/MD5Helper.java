/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex characters.
 */
package io.fun.groo.plugin.base.helper;

import java.security.MessageDigest;

/**
 * Hex MD5 of a UTF-8 string, used for request signs.
 */
public class MD5Helper
{
    public static String md5(String text)
    {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as ff. %02x keeps the
                // leading zero, so 10 prints as 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Null input also lands here, because getBytes throws. Every failure is rethrown
            // unchecked, so no sign is returned.
            throw new IllegalStateException(e);
        }
    }
}
