/*
 * Static forwarders; each method passes its arguments unchanged to the c1_2 method of the same
 * name.
 */
package l8;

public final class b1_2 {
    public static final x0_2 a(x0_2 parent) {
        return c1_2.a(parent);
    }

    public static x0_2 b(x0_2 parent, int mask, Object marker) {
        return c1_2.b(parent, mask, marker);
    }
}
