/*
 * Scrolls a category list to the selected category when that category sits at the first or last
 * visible position or a scroll is pending. It then clears the pending flag.
 */
package ru.ixvaza.innovationcenter.listing

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import ru.ixvaza.repo.innovationcenter.model.InnovationCategory

suspend fun scrollToSelectedCategory(
    categories: List<InnovationCategory>,
    listState: LazyListState,
    density: Density,
    constraints: BoxWithConstraintsScope,
    selectedState: State<*>,
    scrollPending: MutableState<Boolean>
) {
    val index = categories.indexOfFirst { it.id == selectedCategory(selectedState).id }
    // No match for the selected id leaves the list and the pending flag unchanged.
    if (index < 0) return
    val firstVisible = listState.firstVisibleItemIndex
    val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
    // With no visible items, lastVisible falls back to 0.
    val lastVisible = lastVisibleItem?.index ?: 0

    if (isScrollPending(scrollPending) ||
        index == firstVisible || index == lastVisible
    ) {
        // Последний видимый элемент сдвигается к правому краю, первый — на половину отступа
        val offset = when (index) {
            // Checked before firstVisible, so a single visible item gets this offset. Example:
            // maxWidth 360dp, outer spacing 16dp and inner spacing 8dp give -328dp, which is
            // -656px at density 2.
            lastVisible -> {
                -with(density) {
                    (constraints.maxWidth - spacingOuter() - spacingInner() - spacingInner()).roundToPx()
                }
            }

            firstVisible -> -with(density) { (spacingInner() / 2).roundToPx() }
            else -> 0
        }
        listState.scrollToItem(
            index = index,
            scrollOffset = offset
        )
    }
    // Reached whether or not a scroll happened, so the flag is false after every call that finds
    // the category.
    setScrollPending(scrollPending, false)
}
