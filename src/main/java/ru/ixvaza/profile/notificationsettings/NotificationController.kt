/*
 * Keeps a channel's status in a MutableStateFlow that starts at null and can be reset to null.
 */
package ru.ixvaza.profile.notificationsettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * A notification channel's switch (push, e-mail): its last known status as a flow, null until it is
 * read from the server, and how it is read and set.
 */
abstract class NotificationController<T : Any> {
    private val statusFlow = MutableStateFlow<T?>(null)

    /**
     * Subclasses write through this accessor. Outside code sees only the non-null status.
     */
    protected fun statusFlow(): MutableStateFlow<T?> = statusFlow

    /**
     * Nulls are skipped, so a collector gets nothing until a value is stored and then each
     * distinct value after that.
     */
    val status: Flow<T> get() = statusFlow.filterNotNull()

    /** Whether the status has been read since the last reset. */
    fun isSynced(): Boolean = statusFlow.value != null

    /**
     * After a reset, isSynced is false until a subclass stores a new value.
     */
    fun resetStatus() {
        statusFlow.value = null
    }

    abstract suspend fun getStatus(): T

    abstract suspend fun setStatus(enable: Boolean)
}
