/*
 * Runs a suspend function of one argument once, with a fixed argument, as a coroutine body. invoke
 * makes a fresh copy through create and starts it; if the block suspends, a later resume re-enters
 * invokeSuspend and returns the resumed value.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Coroutine body that calls [block] with [current] and returns its result.
 */
@Suppress("UNCHECKED_CAST")
class SuspendCallContinuation(
    val block: suspend (Any?) -> Any?,
    val current: Any?,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Continuation<Any?>, Any?> {
    var label = 0

    /**
     * The value argument is ignored; the block always receives current.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SuspendCallContinuation(block, current, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(value: Any?, completion: Continuation<Any?>): Any? {
        return (create(value, completion) as SuspendCallContinuation).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        var value: Any?
        when (label) {
            0 -> {
                result.getOrThrow()
                // Label is set before the call, so a resume after suspension reaches branch 1
                // instead of calling the block again.
                label = 1
                // The suspend block is invoked directly with this continuation.
                value = (block as Function2<Any?, Continuation<Any?>, Any?>).invoke(current, this)
                // Passing the marker up tells the caller this coroutine is waiting.
                if (value === coroutineSuspended) return coroutineSuspended
            }
            1 -> {
                // The block's result arrives here; a failure is rethrown.
                value = result.getOrThrow()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return value
    }
}
