/*
 * Deletes one history item by id, sets isLastItem from the held list, passes null to
 * setSwipedItemId and finally calls onDismiss.
 */
package ru.ixvaza.app.presentation.search.searchHistory

import androidx.compose.runtime.MutableState
import searchhistory.SearchHistoryItem

internal class DeleteHistoryItemActionB(
    private val onDelete: (String) -> Unit,
    private val item: SearchHistoryItem,
    private val isLastItem: MutableState<Boolean>,
    private val items: List<SearchHistoryItem>,
    private val onDismiss: () -> Unit
) : () -> Unit{
    override fun invoke() {
        onDelete(item.id)
        // Size 1 or 0 gives true; larger lists give false, judged from the list given at
        // construction.
        isLastItem.value = items.size <= 1
        setSwipedItemId(null)
        onDismiss()
    }
}
