package ui.interaction

/**
 * An [Interaction] that carries a [Focus] state, accessed via [focus].
 */
class FocusInteraction(val focus: Focus) : Interaction
