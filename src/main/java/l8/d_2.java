/*
 * Static forwarders to e_2. Method a passes scope, context, start mode and block through, and b
 * also passes an int mask and a marker object unchanged.
 */
package l8;

import kotlinx.coroutines.CoroutineStart;

public final class d_2 {
    public static final x0_2 a(a0_2 scope, z7.f_2 context, CoroutineStart start,
            f8.c_2<? super a0_2, ? super z7.c_2<? super w7.s_2>, ? extends Object> block) {
        return e_2.a(scope, context, start, block);
    }

    public static x0_2 b(a0_2 scope, z7.f_2 context, CoroutineStart start, f8.c_2 block, int mask, Object marker) {
        return e_2.b(scope, context, start, block, mask, marker);
    }
}
