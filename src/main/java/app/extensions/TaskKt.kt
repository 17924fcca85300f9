/*
 * Suspends a coroutine until a Google Play services Task finishes, then returns its result or
 * throws its failure.
 */
package app.extensions

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T>.awaitTask(): T {

    // If the task has already finished, this returns or throws at once, without suspending or
    // adding a listener.
    if (isComplete) {
        val e = exception
        return if (e == null) {
            if (isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                @Suppress("UNCHECKED_CAST",
                        "BlockingMethodInNonBlockingContext")
                result as T
            }
        } else {
            throw e
        }
    }

    // Otherwise a completion listener resumes the coroutine: it cancels on a cancelled task,
    // throws the task exception, or returns the result.
    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener {
            val e = exception
            if (e == null) {
                if (isCanceled) cont.cancel() else cont.resume(result)
            } else {
                cont.resumeWithException(e)
            }
        }
    }
}
