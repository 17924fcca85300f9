package ui.interaction

/**
 * An [Interaction] that wraps a single [Long] value.
 */
class PressOffset(val value: Long) : Interaction
