/*
 * On each invocation passes this item's query string, rather than its id, to onItemClick.
 */
package ru.ixvaza.app.presentation.search.searchHistory

import searchhistory.SearchHistoryItem

internal class ItemClickActionB(private val onItemClick: (String) -> Unit, private val item: SearchHistoryItem) : () -> Unit {
    override fun invoke() {
        onItemClick(item.query)
    }
}
