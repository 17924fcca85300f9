/*
 * Forwards the item's query text, not its id, to onItemClick when invoked.
 */
package ru.ixvaza.app.presentation.search.searchHistory

import searchhistory.SearchHistoryItem

internal class ItemClickAction(private val onItemClick: (String) -> Unit, private val item: SearchHistoryItem) : () -> Unit {
    override fun invoke() {
        onItemClick(item.query)
    }
}
