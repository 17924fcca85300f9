/*
 * Both kinds carry finished display text, so the subclass alone tells them apart.
 */
package ru.ixvaza.app.data.model.date

/** A date as shown to the user: a word such as "today" or a date written out by a pattern. */
sealed class DatesOption {
    abstract val text: String

    data class SimpleDate(override val text: String) : DatesOption()

    data class PatternDate(override val text: String) : DatesOption()
}
