/*
 * Used as a dismiss handler, it removes the item by id, sets isLastItem, passes null to
 * setSwipedItemId, then calls onDismiss.
 */
package ru.ixvaza.app.presentation.search.searchHistory

import androidx.compose.runtime.MutableState
import searchhistory.SearchHistoryItem

internal class DeleteHistoryItemDismissAction(
    private val onDelete: (String) -> Unit,
    private val item: SearchHistoryItem,
    private val isLastItem: MutableState<Boolean>,
    private val items: List<SearchHistoryItem>,
    private val onDismiss: () -> Unit
) : () -> Unit{
    override fun invoke() {
        onDelete(item.id)
        // Reads the size of the list captured in the constructor, so one or zero entries yield
        // true.
        isLastItem.value = items.size <= 1
        setSwipedItemId(null)
        onDismiss()
    }
}
