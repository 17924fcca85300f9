/*
 * Routes snackbar requests from show to whoever collects eventFlow.
 */
package ru.ixvaza.common

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

class GlobalSnackbarController {
    /**
     * With default capacity and DROP_OLDEST, one unread event is kept, so show never suspends and
     * a newer event replaces it.
     */
    private val events = Channel<SnackbarData>(onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val eventFlow = events.receiveAsFlow()

    suspend fun show(data: SnackbarData) {
        events.send(data)
    }

    data class SnackbarData(
        val type: Type,
        val message: String,
        val action: String? = null,
        val actionClick: () -> Unit = {},
    )

    enum class Type {
        SUCCESS, ALERT, ERROR
    }
}
