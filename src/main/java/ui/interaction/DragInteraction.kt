package ui.interaction

/**
 * An [Interaction] for a drag gesture on an element.
 */
class DragInteraction internal constructor(): Interaction {

    /**
     * The [Start] this interaction refers to; never set here, so always null.
     */
    val value: Start? = null
}
