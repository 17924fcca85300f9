/*
 * Lists two search item kinds: MAIN and ALTERNATIVE.
 */
package ru.ixvaza.app.data.model.search

enum class SearchItemType {
    MAIN,
    ALTERNATIVE
}
