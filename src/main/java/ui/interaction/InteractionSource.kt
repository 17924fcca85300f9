package ui.interaction

import kotlinx.coroutines.flow.Flow

/**
 * Represents the emission of [Interaction]s for an element.
 *
 * @see MutableInteractionSource the mutable version of this interface, capable of emitting
 * [Interaction]s
 */
interface InteractionSource {

    /**
     * [Flow] of [Interaction]s that have been emitted for this element.
     */
    val interactions: Flow<Interaction>
}
