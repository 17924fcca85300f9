/*
 * Gives a poll's outcome, ask again or finish, and the error raised when polling gives up.
 */
package com.yandex.pay.core.network.polling

/** What to do after one poll: ask again, or take the answer. */
internal enum class PollingStep {
    Retry,
    Done,
}

/** Polling gave up (time ran out). */
internal class PollingException(message: String) : Exception(message)
