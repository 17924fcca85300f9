/*
 * Runs the delete sequence for one history item: reports its id to onDelete, updates isLastItem,
 * passes null to setSwipedItemId, then calls onDismiss last.
 */
package ru.ixvaza.app.presentation.search.searchHistory

import androidx.compose.runtime.MutableState
import searchhistory.SearchHistoryItem

internal class DeleteHistoryItemAction(
    private val onDelete: (String) -> Unit,
    private val item: SearchHistoryItem,
    private val isLastItem: MutableState<Boolean>,
    private val items: List<SearchHistoryItem>,
    private val onDismiss: () -> Unit
) : () -> Unit{
    override fun invoke() {
        onDelete(item.id)
        // True when the list held here has one entry or none, for example a single remaining item.
        isLastItem.value = items.size <= 1
        setSwipedItemId(null)
        onDismiss()
    }
}
