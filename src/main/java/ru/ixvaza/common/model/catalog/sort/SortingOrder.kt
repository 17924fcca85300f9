/*
 * Ascending or descending direction used as the order of a Sorting.
 */
package ru.ixvaza.common.model.catalog.sort

enum class SortingOrder {
    ASC, DESC
}
