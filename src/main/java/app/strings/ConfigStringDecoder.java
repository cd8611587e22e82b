/*
 * Turns an array of 16-bit values into a string by XORing each value with the key in Config and
 * splitting the result into two bytes, high byte first.
 */
package app.strings;

import com.telrerix.internals.tools.Config;

/**
 * Decodes strings encoded with the key held in Config; returns null while no key is set.
 */
public final class ConfigStringDecoder {

    public static String decode(short[] chars) {
        if (Config.mAppDM == 0) return null;

        byte[] buf = new byte[chars.length * 2];
        int pos = 0;
        for (int i = 0; i < chars.length; i++) {
            short encoded = (short) (chars[i] ^ Config.mAppDM);
            byte highByte = (byte) (encoded >> 8);
            // A zero high byte ends the string at once, while a zero low byte is dropped only in
            // the last element and is kept anywhere else.
            if (highByte == 0) break;
            buf[pos] = highByte;
            pos++;

            byte lowByte = (byte) (encoded & 0xff);
            if (lowByte == 0 && i == chars.length - 1) break;
            buf[pos] = lowByte;
            pos++;
        }

        // Trims the buffer to the bytes actually written, then builds the String with the platform
        // default charset.
        if (pos < buf.length) {
            byte[] temp = new byte[pos];
            System.arraycopy(buf, 0, temp, 0, pos);
            buf = temp;
        }

        return new String(buf);
    }

}
