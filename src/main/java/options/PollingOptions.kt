package options

import kotlin.time.Duration

/** How long polling may go on in all, and how long it waits between polls. */
internal class PollingOptions(
    val timeout: Duration,
    val retryInterval: Duration,
)
