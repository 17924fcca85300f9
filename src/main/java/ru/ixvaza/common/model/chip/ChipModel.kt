/*
 * Holds a chip's display title and optional value, compared and hashed by both fields.
 */
package ru.ixvaza.common.model.chip

class ChipModel(
    val title: CharSequence,
    val value: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChipModel

        // title is a CharSequence, so this uses the concrete type's equals; a String never equals
        // a non-String text with the same characters.
        if (title != other.title) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChipModel(title=$title, value=$value)"
    }
}
