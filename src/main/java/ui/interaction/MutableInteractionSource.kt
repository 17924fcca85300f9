package ui.interaction

/**
 * Represents a mutable [InteractionSource], used to emit [Interaction]s for an element.
 *
 * @see InteractionSource the immutable version of this interface, for reading [Interaction]s
 */
interface MutableInteractionSource : InteractionSource {

    /**
     * Tries to emit an [interaction] into [interactions] without suspending. See [emit].
     *
     * @param interaction the [Interaction] to emit.
     *
     * @return `true` if the interaction was added to [interactions], `false` otherwise.
     */
    fun tryEmit(interaction: Interaction): Boolean

    /**
     * Emits an [interaction] into [interactions].
     *
     * @param interaction the [Interaction] to emit.
     */
    suspend fun emit(interaction: Interaction)
}
