package app.trail;

/** Utility for creating unique identifiers. */
public final class IdUtil {
    /**
     * Returns true if the given identifier contains at least two dash characters.
     *
     * @param id input identifier
     * @return true if {@code id} contains two or more '-' characters
     */
    public static boolean hasTwoDashes(String id) {
        int dashCount = 0;
        for (char ch : id.toCharArray()) {
            if (ch == '-') {
                ++dashCount;
            }
        }
        return dashCount >= 2;
    }

    /**
     * Returns the dash-separated parts of {@code id} before the last two parts,
     * concatenated without separators.
     *
     * @param id identifier to modify
     * @return truncated identifier or {@code null} if it does not contain enough parts
     */
    public static String dropLastTwoParts(String id) {
        // String.split drops trailing empty parts, so "a-b-" gives two parts and returns null.
        // "a-b-c-d" gives "ab".
        String[] parts = id.split("-");
        StringBuilder builder = new StringBuilder();
        if (parts.length > 2) {
            for (int i = 0; i < parts.length - 2; ++i) {
                builder.append(parts[i]);
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * Builds an identifier from the provided prefix and suffix, appending a timestamp.
     *
     * @param prefix left portion of the id
     * @param suffix right portion of the id
     * @return combined identifier string
     */
    static String buildId(String prefix, String suffix) {
        // Result has the form prefix-suffix-millis, so dropLastTwoParts returns the prefix without
        // its dashes. Calls with equal arguments in the same millisecond produce equal ids.
        return prefix + "-" + suffix + "-" + System.currentTimeMillis();
    }
}
