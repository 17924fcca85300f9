/*
 * Lists the fields a catalog can be sorted by, used by Sorting.
 */
package ru.ixvaza.common.model.catalog.sort

enum class SortingField {
    POPULARITY, PRICE, RATING
}
