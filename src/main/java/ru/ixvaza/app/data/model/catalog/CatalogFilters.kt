/*
 * Holds an optional filter list and a total product count, compared by value. It takes no
 * constructor arguments, so a plain instance has null filters and a count of 0.
 */
package ru.ixvaza.app.data.model.catalog

import ru.ixvaza.app.data.model.catalog.filter.CatalogFilter

class CatalogFilters {
    val filters: List<CatalogFilter>? = null
    val productsTotal: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogFilters) return false

        if (filters != other.filters) return false
        if (productsTotal != other.productsTotal) return false

        return true
    }

    override fun hashCode(): Int {
        // A null filters list hashes as 0.
        var result = filters?.hashCode() ?: 0
        // productsTotal is added directly, which equals its hashCode for an Int.
        result = 31 * result + productsTotal
        return result
    }

    override fun toString(): String {
        return "CatalogFilters(filters=$filters, productsTotal=$productsTotal)"
    }
}
