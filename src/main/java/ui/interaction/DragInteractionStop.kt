package ui.interaction

/**
 * Like DragInteraction, this carries no Start, so value is always null.
 */
class DragInteractionStop internal constructor(): Interaction {

    /**
     * The [Start] this interaction refers to; never set here, so always null.
     */
    val value: Start? = null
}
