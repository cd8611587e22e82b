/*
 * Creates a weak-keyed set when the class is first initialized; calling warmUp forces that
 * initialization.
 */
package app.util3;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class WeakSets {
    static {
        Set<Object> weakSet = Collections.newSetFromMap(
                new WeakHashMap<Object, Boolean>());
    }

    public static void warmUp() {
    }
}
