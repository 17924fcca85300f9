package ui.interaction

/**
 * An [Interaction] that carries an [Enter] state, accessed via [enter].
 */
class HoverInteraction(val enter: Enter) : Interaction
