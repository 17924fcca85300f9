/*
 * Emits the remaining time, counting down by period and ending with zero.
 */
package ru.ixvaza.common

import kotlin.ranges.coerceAtLeast
import kotlin.time.Duration
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

fun timerFlow(initialDelay: Duration, period: Duration): Flow<Duration> = flow {
    // A period longer than the whole delay gives one wait and a single zero.
    if (period > initialDelay) {
        delay(initialDelay)
        emit(Duration.ZERO)
        return@flow
    }

    var remainingTime = initialDelay
    val context = currentCoroutineContext()

    while (context.isActive && remainingTime > Duration.ZERO) {
        emit(remainingTime)
        // 5s by 2s emits 5s, 3s, 1s, then 0, since clamping keeps the value from going negative.
        remainingTime = (remainingTime - period).coerceAtLeast(Duration.ZERO)
        delay(period)
    }

    emit(remainingTime)
}
