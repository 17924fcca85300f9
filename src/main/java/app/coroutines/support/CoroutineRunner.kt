/*
 * Starts suspend lambdas directly on the calling thread, without a dispatcher, and sends what they
 * return or throw to a completion continuation. The `startCoroutineUnintercepted` variants also
 * install the completion context's thread-context elements around the first run segment, while the
 * `runCoroutine` variants skip that step. All four treat COROUTINE_SUSPENDED as a sign that the
 * lambda will resume completion itself later. Otherwise they resume completion right away with the
 * value or the error. `withCoroutineContext` and `withTimeoutContext` instead run a block against
 * a ScopeCoroutine and return the suspend marker or a final value to a suspend caller, rethrowing
 * failures. The file-level suppression lets the code call kotlinx internals such as
 * `makeCompletingOnce` and `uCont`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines.support

import kf.c0_2

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

object CoroutineRunner {

    internal fun <T> (suspend () -> T).startCoroutineUnintercepted(completion: Continuation<T>) {
        // Every later resume goes through `coroutine`, which is the completion itself unless debug
        // probes wrap it, so probes can see the start and the end.
        val coroutine: Continuation<T> = probeCoroutineCreated(completion)
        var result: Any? = null
        try {
            val context = completion.context
            // The null second argument makes `updateThreadContext` count the thread-context
            // elements itself; `oldValue` holds what must be put back afterwards.
            val oldValue = updateThreadContext(context, null)
            try {
                result = startCoroutineUninterceptedOrReturn(coroutine)
            } finally {
                // The restore runs in `finally`, so the caller's thread context is back in place
                // before either resume branch below runs, even when the lambda throws.
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            // A throw during the synchronous first segment becomes a failed result for completion,
            // and the early return keeps the success branch from resuming a second time.
            coroutine.resumeWith(Result.failure(e))
            return
        }

        // When the lambda suspended, its state machine will resume completion later, so resuming
        // here would complete it twice.
        if (result === COROUTINE_SUSPENDED) return
        // Any value other than the marker is the lambda's final result, so the unchecked cast to T
        // holds.
        coroutine.resumeWith(Result.success(result as T))
    }

    /**
     * Same flow as the variant above, except that `receiver` is passed as the lambda's argument.
     */
    internal fun <R, T> (suspend (R) -> T).startCoroutineUnintercepted(
        receiver: R, completion: Continuation<T>
    ) {
        val coroutine: Continuation<T> = probeCoroutineCreated(completion)
        var result: Any? = null
        try {
            val context = completion.context
            val oldValue = updateThreadContext(context, null)
            try {
                result = startCoroutineUninterceptedOrReturn(receiver, coroutine)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            coroutine.resumeWith(Result.failure(e))
            return
        }
        if (result === COROUTINE_SUSPENDED) return
        coroutine.resumeWith(Result.success(result as T))
    }

    /**
     * Same as `startCoroutineUnintercepted`, but without the thread-context update, so the first
     * segment runs with whatever thread context the caller already has.
     */
    internal  fun <T> (suspend () -> T).runCoroutine(completion: Continuation<T>) {
        val coroutine: Continuation<T> = probeCoroutineCreated(completion)
        var result: Any?
        try {
            result = startCoroutineUninterceptedOrReturn(coroutine)
        } catch (e: Throwable) {
            coroutine.resumeWith(Result.failure(e))
            return
        }
        if (result === COROUTINE_SUSPENDED) return
        coroutine.resumeWith(Result.success(result as T))
    }

    /**
     * Receiver version of `runCoroutine`: no thread-context update, same resume rules.
     */
    internal fun <R, T> (suspend (R) -> T).runCoroutine(receiver: R, completion: Continuation<T>) {
        val coroutine: Continuation<T> = probeCoroutineCreated(completion)
        var result: Any?
        try {
            result = startCoroutineUninterceptedOrReturn(receiver, coroutine)
        } catch (e: Throwable) {
            coroutine.resumeWith(Result.failure(e))
            return
        }
        if (result === COROUTINE_SUSPENDED) return
        coroutine.resumeWith(Result.success(result as T))
    }

    /**
     * Undispatched
     */
    @InternalCoroutinesApi
    internal fun <T, R> withCoroutineContext(
        coroutine: ScopeCoroutine<T>,
        receiver: R,
        block: suspend R.() -> T
    ): Any? {
        // Invoke block and set result to either success or failure
        val result = try {
            // The ScopeCoroutine is the block's completion, so when the block suspends, its
            // eventual result is delivered to that coroutine rather than returned here.
            block.startCoroutineUninterceptedOrReturn(
                receiver,
                coroutine
            )
        } catch (e: Throwable) {
            // The throwable is wrapped as c0_2(e, false) so that it takes the same
            // `makeCompletingOnce` path as a normal result.
            c0_2(e, false)
        }
        // now update state
        return when {
            // The block suspended, so the suspend caller must suspend as well; the ScopeCoroutine
            // resumes it later through `uCont`.
            result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED // wait
            else -> when (val state = coroutine.makeCompletingOnce(result)) {
                // `makeCompletingOnce` returns COMPLETING_WAITING_CHILDREN while child jobs are
                // still running, so the caller waits for them too.
                COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED // wait
                else -> when (state) {
                    is c0_2 -> {
                        // For a c0_2 state, its `a` is rethrown after `recoverStackTrace` links it
                        // to the caller's continuation `uCont`.
                        throw recoverStackTrace(state.a, coroutine.uCont)
                    }
                    else -> {
                        // `unboxState` strips any internal box from a completed state and yields
                        // the plain value.
                        state.unboxState()
                    }
                }
            }
        }
    }

    @InternalCoroutinesApi
    internal fun <T, R> withTimeoutContext(
        coroutine: ScopeCoroutine<T>,
        receiver: R,
        block: suspend R.() -> T
    ): Any? {
        // Invoke block and set result to either success or failure
        val resultA = try {
            block.startCoroutineUninterceptedOrReturn(
                receiver,
                coroutine
            )
        } catch (e: Throwable) {
            c0_2(e, false)
        }
        // now update state
        return when {
            resultA === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED // wait
            else -> when (val state = coroutine.makeCompletingOnce(resultA)) {
                COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED // wait
                else -> when (state) {
                    is c0_2 -> {
                        // Every c0_2 state is rethrown unless its `a` is a
                        // TimeoutCancellationException raised for this very coroutine.
                        if (state.a !is TimeoutCancellationException || (state.a as TimeoutCancellationException).coroutine !== coroutine) {
                            // Not this coroutine's own timeout: rethrow with the recovered stack trace
                            throw recoverStackTrace(state.a, coroutine.uCont)
                        } else {
                            // For this coroutine's own timeout, the block's own outcome wins: a
                            // block failure is rethrown, and a plain value is returned. For
                            // example, if the block returned 5 as the timeout fired, the result is
                            // 5 rather than the timeout exception.
                            if (resultA is c0_2) {
                                throw recoverStackTrace(resultA.a, coroutine.uCont)
                            } else {
                                resultA
                            }
                        }
                    }
                    else -> {
                        state.unboxState()
                    }
                }
            }
        }
    }
}
