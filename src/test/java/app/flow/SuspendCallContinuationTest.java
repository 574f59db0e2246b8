/*
 * Checks SuspendCallContinuation when it is invoked with a completion. When the block returns at
 * once, invoke hands back the block's value directly. When the block suspends, a value later
 * resumed into the continuation the block kept is passed on to the completion, which stores it in
 * result.
 */
package app.flow;

import static org.junit.Assert.assertEquals;

import kotlin.coroutines.*;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import org.junit.Test;

public class SuspendCallContinuationTest {
    Object result;
    Continuation<Object> suspended;
    final Continuation<Object> completion = new Continuation<Object>() {
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        public void resumeWith(Object value) {
            result = value;
        }
    };

    @Test
    public void returnsTheBlockResultAlsoAfterSuspension() {
        Function2<Object, Continuation<Object>, Object> echo = (v, c) -> v + "!";
        // The block returns without suspending, so invoke yields "a!" straight away and the
        // completion is not needed.
        assertEquals("a!", new SuspendCallContinuation(echo, "a", null).invoke(null, completion));
        Function2<Object, Continuation<Object>, Object> later = (v, c) -> {
            // Keeps the continuation the block was given, so the test can resume it after invoke
            // has returned the suspension marker.
            suspended = c;
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        };
        new SuspendCallContinuation(later, "b", null).invoke(null, completion);
        suspended.resumeWith("late");
        assertEquals("late", result);
    }
}
