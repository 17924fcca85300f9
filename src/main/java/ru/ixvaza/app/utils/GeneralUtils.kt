/*
 * Checks a condition repeatedly with a delay between attempts and runs the action once the
 * condition holds, giving up without any signal after retryNumber checks.
 */
package ru.ixvaza.app.utils

import kotlinx.coroutines.delay

suspend fun trySeveralTimes(
        retryNumber: Int,
        delayPeriodMs: Long,
        condition: () -> Boolean,
        action: () -> Unit
) {
    if (retryNumber == 0) return
    if (condition()) {
        action()
        return
    } else {
        // With retryNumber 3 there are at most three checks, and each failed check, the last one
        // included, is followed by a delay.
        delay(delayPeriodMs)
        trySeveralTimes(retryNumber - 1, delayPeriodMs, condition, action)
    }
}
