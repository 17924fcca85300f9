/*
 * Declares how the session's middleware work is reached as one Job and cancelled.
 */
package uk

import kotlinx.coroutines.Job

/** Starts the session's middlewares and stops them. */
interface MiddlewareBinder {
    fun cancel()
    fun getJob(): Job
}
