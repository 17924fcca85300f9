/*
 * Holds a text's four paddings, with two preset sets shared through the companion.
 */
package io

/** Paddings in dp of a text: start, top, end, bottom. */
internal data class Paddings(val start: Int, val top: Int, val end: Int, val bottom: Int) {

    /** The Plus points text's paddings: short for the narrow pay buttons, large for the wide ones. */
    class Defaults {
        fun shortPaddings() = Paddings(4, 2, 6, 2)
        /**
         * Each side is 2 more than in shortPaddings: 4, 2, 6, 2 becomes 6, 4, 8, 4.
         */
        fun largePaddings() = Paddings(6, 4, 8, 4)
    }

    companion object {
        /**
         * A single Defaults is shared, but each call on it still returns a new Paddings.
         */
        val defaults = Defaults()
    }
}
