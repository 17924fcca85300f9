/*
 * Sort options, each with a label string resource and an isAsc flag.
 */
package ru.ixvaza.app.data.model.catalog.listing

import ru.ixvaza.app.R

enum class SortType(val typeNameResId: Int, val isAsc: Boolean) {
    POPULARITY(R.string.catalog_sort_popularity, true),
    PRICES_CHEAP_FIRST(R.string.catalog_sort_price, false),
    /**
     * Shares its label with PRICES_CHEAP_FIRST; only isAsc tells the two price options apart.
     */
    PRICES_EXPENSIVE_FIRST(R.string.catalog_sort_price, true),
    RATING(R.string.catalog_sort_rating, true)
}
