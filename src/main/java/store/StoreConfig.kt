package store

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Where stores run their intents: [context] is added to the owner's scope, [scope] takes intents
 * that could not be queued directly.
 */
class StoreConfig(
    val context: CoroutineContext,
    val scope: CoroutineScope,
)
