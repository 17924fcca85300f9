/*
 * Suspends for 500 milliseconds when a loader is to be shown, otherwise returns at once.
 */
package ru.ixvaza.giftcards

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class NominalsLoadingDelay(private val showLoader: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (showLoader) delay(500)
    }
}
