package ui.interaction

/**
 * An [Interaction] that carries a [PressOffset], accessed via [press].
 */
class ReleaseInteraction(val press: PressOffset) : Interaction
