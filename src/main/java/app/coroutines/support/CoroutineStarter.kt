/*
 * Starts suspend lambdas through the completion context's interceptor. Each one is created
 * unintercepted, wrapped with `intercepted()` and resumed with Unit through
 * `resumeCancellableWith`, so its first step is dispatched and honours cancellation. A throwable
 * raised while creating or dispatching goes to `resumeWithException`, which first fails completion
 * and then rethrows the same error to the caller.
 */
package app.coroutines.support

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

object CoroutineStarter {

    /**
     * The order matters: completion hears about the failure first, and the throw then also ends
     * the caller's current call, so both sides see the error.
     */
    @OptIn(InternalCoroutinesApi::class)
    private fun resumeWithException(completion: Continuation<*>, e: Throwable) {
        completion.resumeWith(kotlin.Result.failure(e))
        throw e
    }

    /**
     * Cancellable
     */
    @OptIn(InternalCoroutinesApi::class)
    internal fun <T> (suspend () -> T).startCoroutineCancellable(completion: Continuation<T>) =
        try {
            // Success(Unit) is only the start signal; the lambda's own result reaches completion
            // later through the created coroutine.
            createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
        } catch (e: Throwable) {
            resumeWithException(completion, e)
        }

    /**
     * Cancellable
     */
    @OptIn(InternalCoroutinesApi::class)
    internal fun <R, T> (suspend (R) -> T).startCoroutineCancellable(
        receiver: R,
        completion: Continuation<T>,
        onCancellation: ((cause: Throwable) -> Unit)? = null
    ) =
        try {
            // `onCancellation` is handed on to `resumeCancellableWith` and defaults to null,
            // meaning no handler.
            createCoroutineUnintercepted(receiver, completion).intercepted()
                .resumeCancellableWith(Result.success(Unit), onCancellation)
        } catch (e: Throwable) {
            resumeWithException(completion, e)
        }

    /**
     * Resumes this continuation cancellably; a failure is reported to [completion].
     */
    @OptIn(InternalCoroutinesApi::class)
    internal fun Continuation<Unit>.startCoroutineUndispatched(completion: Continuation<*>) = try {
        // Resumes the receiver continuation through `intercepted()` and `resumeCancellableWith`,
        // the same dispatched path used above; only errors go to the separate `completion`.
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithException(completion, e)
    }
}
