/*
 * Runs the session start actions at most once, guarded by an atomic flag.
 */
package com.yandex.pay.domain.usecases.session

import java.util.concurrent.atomic.AtomicBoolean
import uk.MiddlewareBinder
import ui.SessionEventsHandler

internal class SessionEventsHandlerImpl(
    private val middlewareBinder: MiddlewareBinder,
) : SessionEventsHandler {

    private val started = AtomicBoolean(false)

    private val startEvents = listOf(
        middlewareBinder::getJob,
    )

    private val finishEvents = listOf(
        middlewareBinder::cancel,
    )

    override fun start() {
        // compareAndSet succeeds only while the flag is false, so repeated or concurrent calls
        // after the first do nothing.
        if (started.compareAndSet(false, true)) {
            startEvents.forEach { it() }
        }
    }

}
