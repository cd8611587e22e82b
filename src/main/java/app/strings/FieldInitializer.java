/*
 * Recovers a class name and two static field names from XOR-encoded short arrays and loads that
 * class reflectively. It then reads one static int field, folds it into a short and writes the
 * result to the other static field. One ReentrantLock guards both initialize and isInitialized.
 * The initialized flag makes the write happen at most once, and a failed attempt leaves the flag
 * false so a later call tries again.
 */
package app.strings;

import java.lang.reflect.Field;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Looks up a class and two of its static fields by encoded names and sets one field
 * to a short value derived from the other, once.
 */
public class FieldInitializer {

    static boolean initialized;
    static final ReentrantLock lock = new ReentrantLock();
    static short xorKey = 5927;
    public static final short[] classNameChars = {29768, 31241, 30291, 31558, 25664, 25166, 29506, 25609, 32329, 25410, 25929, 30283, 25609, 25416, 30795, 25609, 21576, 31041, 32320};
    public static final short[] fieldNameChars = {31334, 26455, 21354};
    public static final short[] valueFieldChars = {31345, 29269, 25678, 30793, 21576, 29506};

    private static String decode(short[] chars) {

        byte[] buf = new byte[chars.length * 2];
        int pos = 0;
        for (int i = 0; i < chars.length; i++) {
            // Unlike ConfigStringDecoder, a zero element or a zero low byte anywhere stops
            // decoding here.
            if (chars[i] == 0) break;

            short encoded = (short) (chars[i] ^ xorKey);
            byte highByte = (byte) (encoded >> 8);
            if (highByte == 0) break;
            buf[pos] = highByte;
            pos++;

            byte lowByte = (byte) (encoded & 0xff);
            if (lowByte == 0) break;
            buf[pos] = lowByte;
            pos++;
        }

        if (pos < buf.length) {
            byte[] temp = new byte[pos];
            System.arraycopy(buf, 0, temp, 0, pos);
            buf = temp;
        }

        return new String(buf);
    }

    public static void initialize() {
        lock.lock();
        try {
            if (!initialized) {
                String className = decode(classNameChars);
                String fieldName = decode(fieldNameChars);
                String valueFieldName = decode(valueFieldChars);
                Class<?> cls = FieldInitializer.class.getClassLoader().loadClass(className);
                Field field = cls.getDeclaredField(fieldName);
                // A null field value throws NullPointerException on unboxing, and a non-Integer
                // value throws ClassCastException. The catch below handles both.
                int number = (Integer) cls.getDeclaredField(valueFieldName).get(null);
                // XORs the upper 16 bits with the lower 16 bits: for number 0x00030005 this gives
                // 3 ^ 5 = 6, which is then stored as a short.
                short value = (short) ((number >> 16) ^ (number & 0xFFFF));
                field.set(null, value);
                initialized = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public static boolean isInitialized() {
        lock.lock();
        try {
            return initialized;
        } finally {
            lock.unlock();
        }
    }

}
