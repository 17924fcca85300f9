package ui.interaction

/**
 * Creates a new instance of [MutableInteractionSource].
 */
    fun createInteractionSource(): MutableInteractionSource {
        // Every call returns a new, independent source with its own buffer.
        return InteractionSourceImpl()
    }
