package app.util2;

import java.io.Serializable;

/**
 * Utility methods to help deal with null values.
 */
public class NullSafe {

    /**
     * Returns the first value if it is not null, otherwise the second value.
     * @param first is the first value
     * @param second is the second value
     * @param <T> is the type of both
     * @return first or second value
     */
    public static <T> T firstNonNull(T first, T second) {
        return first != null ? first : second;
    }

    public static final Singleton INSTANCE = new Singleton();

    public static class Singleton implements Serializable {
        private static final long serialVersionUID = 7092611880189329093L;

        Singleton() {
        }

        /**
         * Deserialization returns the shared INSTANCE, so only one Singleton object exists per
         * class loader.
         */
        private Object readResolve() {
            return NullSafe.INSTANCE;
        }
    }
}
