/*
 * Exposes static entry points for starting coroutines, intercepting callbacks and getting the
 * suspension marker, each passing its arguments straight to CoroutineImpl or IntrinsicsBase.
 */
package app.coroutines;

import app.async.ResultCallback;
import app.functions.Func1;
import app.functions.Func2;
import app.lang.VoidValue;

public final class CoroutinesKt extends IntrinsicsBase {
    public static <T> ResultCallback<VoidValue> startCoroutine(Func1<? super ResultCallback<? super T>, ? extends Object> block, ResultCallback<? super T> completion) {
        return CoroutineImpl.create(block, completion);
    }

    /**
     * Same as startCoroutine, but the block is a two-argument function whose first argument is the
     * receiver r.
     */
    public static <R, T> ResultCallback<VoidValue> startCoroutineWithReceiver(Func2<? super R, ? super ResultCallback<? super T>, ? extends Object> block, R r, ResultCallback<? super T> completion) {
        return CoroutineImpl.createWithReceiver(block, r, completion);
    }

    public static <T> ResultCallback<T> intercepted(ResultCallback<? super T> callback) {
        return CoroutineImpl.intercept(callback);
    }

    public static Object getCoroutineSuspended() {
        return IntrinsicsBase.suspendedMarker();
    }
}
