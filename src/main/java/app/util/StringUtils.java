/*
 * String helpers: hex encoding of bytes, capitalizing, truncating, an empty check, and a readable
 * dump of an Intent's action, data and extras.
 */
package app.util;

import android.content.Intent;

public class StringUtils {

    public static String toHex(byte[] bytes) {
        final char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking turns a signed byte into 0..255, so -1 becomes 255 and then "FF", high
            // nibble first.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_DIGITS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String capitalize(String str) {
        // str must have at least one character; an empty string throws.
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    public static String truncate(String input, int len) {
        return input.length() > len ? input.substring(0, len) : input;
    }

    public static String describeIntent(Intent intent) {
        if(intent == null)
            return "";

        String r = "action: " + intent.getAction() + " data: " + intent.getDataString() + " extras: ";

        if(intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                r += key + "=" + intent.getExtras().get(key) + " ";
            }
        }
        return r;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();


}
