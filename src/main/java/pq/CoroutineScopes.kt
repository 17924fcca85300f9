/*
 * Holds two long-lived scopes, one on the default dispatcher and one on main. Each has a
 * SupervisorJob, so one failed child coroutine does not cancel the others.
 */
package pq

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** Scopes that outlive a screen; [appScope] lives as long as the SDK's process. */
class CoroutineScopes(private val dispatchers: CoroutineDispatchers) {
    private val app = CoroutineScope(SupervisorJob() + dispatchers.default)

    fun appScope(): CoroutineScope = app

    /** Main-thread scope of the same lifetime (BaseRouterImpl hands navigation on through it). */
    fun mainScope(): CoroutineScope = main

    private val main = CoroutineScope(SupervisorJob() + dispatchers.main)
}
