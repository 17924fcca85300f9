/*
 * Performs the same ordered removal steps for one item: onDelete with its id, the isLastItem
 * update, setSwipedItemId(null), then onDismiss.
 */
package ru.ixvaza.app.presentation.search.searchHistory

import androidx.compose.runtime.MutableState
import searchhistory.SearchHistoryItem

internal class DeleteHistoryItemActionC(
    private val onDelete: (String) -> Unit,
    private val item: SearchHistoryItem,
    private val isLastItem: MutableState<Boolean>,
    private val items: List<SearchHistoryItem>,
    private val onDismiss: () -> Unit
) : () -> Unit{
    override fun invoke() {
        onDelete(item.id)
        // With items of size 1 this stores true; with size 2 or more it stores false.
        isLastItem.value = items.size <= 1
        setSwipedItemId(null)
        onDismiss()
    }
}
