/*
 * Declares one piece of work that is started on a coroutine scope.
 */
package uk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Work that runs for as long as the payment session: started on the session's scope. */
interface Middleware {
    /**
     * The returned Job lets the caller cancel this work or wait for it.
     */
    fun bindOnScope(scope: CoroutineScope): Job
}
