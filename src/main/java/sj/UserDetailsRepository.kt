/*
 * Holds the signed-in user's details as an observable state, which can change only through update.
 */
package sj

import hj.UserDetails
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** The session's copy of the signed-in user's details, null until loaded. */
internal class UserDetailsRepository {
    private val mutableState = MutableStateFlow<UserDetails?>(null)
    val state: StateFlow<UserDetails?> = mutableState

    /**
     * Applies the transform atomically with compare-and-set retries, so under contention the
     * transform may run more than once. Returning an equal value emits nothing new.
     */
    fun update(transform: (UserDetails?) -> UserDetails?) = mutableState.update(transform)
}
