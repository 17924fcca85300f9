package ui.interaction

/**
 * An [Interaction] that carries a [PressOffset], accessed via [press].
 */
class PressInteraction(val press: PressOffset) : Interaction
