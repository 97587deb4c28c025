/*
 * Resumes a coroutine continuation with a dispatched task's outcome, optionally inside the target
 * coroutine's thread context. Two small helpers support it: one adds a suppressed exception and
 * one checks a state value.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.internal.IMPLEMENTATIONS
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Skips self-suppression, because Throwable.addSuppressed throws when given the same throwable.
 */
internal inline fun Throwable.addSuppressedException(exception: Throwable) {
    if (this !== exception) {
        IMPLEMENTATIONS.addSuppressed(this, exception)
    }
}

/**
 * True for exactly the state values 1 and 2.
 */
internal inline val Int.isResumableState: Boolean get() = this == 1 || this == 2

// Resumes the continuation with the task's result; with updateContext the wrapped
// continuation is resumed inside the dispatched coroutine's thread context.
internal inline fun <T : Any?> resumeDispatched(task: DispatchedTask<T>, continuation: Continuation<T>, updateContext: Boolean) {
    // The state is taken once, and both the failure and the success result are built from that
    // single value.
    val state = task.takeState()
    val exception = task.getExceptionalResult(state)
    val value = if (exception != null) Result.failure<T>(exception) else Result.success(task.getSuccessfulResult<T>(state))

    if (updateContext) {
        val dispatched = continuation as DispatchedContinuation<T>
        val context = dispatched.context
        // The previous thread-context value is restored in finally, even when resumeWith throws.
        val oldValue = updateThreadContext(context, dispatched.countOrElement)
        try {
            dispatched.continuation.resumeWith(value)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } else {
        continuation.resumeWith(value)
    }
}
