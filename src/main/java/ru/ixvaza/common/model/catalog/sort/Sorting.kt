/*
 * Holds an optional sort field and optional order with value semantics: instances with equal field
 * and order are equal and hash alike.
 */
package ru.ixvaza.common.model.catalog.sort

class Sorting(
    val field: SortingField?,
    val order: SortingOrder?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Sorting

        if (field != other.field) return false
        if (order != other.order) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, so Sorting(null, null) hashes to 0.
        var result = field?.hashCode() ?: 0
        result = 31 * result + (order?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Sorting(field=$field, order=$order)"
    }
}
