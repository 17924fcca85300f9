/*
 * Holds a composable that lays out a slice of history entries in a column as SearchItem rows. Each
 * row's click sends the raw query to onItemClick, while delete and dismiss both run the same
 * removal sequence: onDelete with the id, the isLastItem update, setSwipedItemId(null), then
 * onDismiss. The items list is the one captured at construction.
 */
package ru.ixvaza.app.presentation.search.searchHistory

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import searchhistory.SearchHistoryItem

internal class SearchHistoryContentLambda(
    private val items: List<SearchHistoryItem>,
    private val onItemClick: (String) -> Unit,
    private val onDelete: (String) -> Unit,
    private val isLastItem: MutableState<Boolean>,
    private val onDismiss: () -> Unit
) {
    val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column(modifier = Modifier) {
            // Entries after the first three, at most two of them
            items.drop(3).take(2).forEachIndexed { index, item ->
                key(item.id) {
                    // Capitalizes only the first character for display, so "cats" becomes "Cats";
                    // an empty query stays empty.
                    val text = item.query.replaceFirstChar { it.uppercaseChar()}
                    // The key adds 3 to the slice index, so the first shown row gets "3bundleId",
                    // matching its position in the full list.
                    SearchItem(
                        text = text,
                        onClick = { onItemClick(item.query) },
                        onDelete = {
                            onDelete(item.id)
                            isLastItem.value = items.size <= 1
                            setSwipedItemId(null)
                            onDismiss()
                        },
                        key = "${index + 3}bundleId",
                        onDismiss = {
                            onDelete(item.id)
                            isLastItem.value = items.size <= 1
                            setSwipedItemId(null)
                            onDismiss()
                        }
                    )
                }
            }
        }
    }
}
