/*
 * Adds one clickable row per category to a lazy list. Tapping a row sends a SelectCategory event
 * to the view model. A row is highlighted when its id matches the category read from
 * selectedState.
 */
package ru.ixvaza.innovationcenter.listing

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import listingmodel.InnovationListingEvent
import ru.ixvaza.innovationcenter.listing.PagingItemLabel.formatItemLabel
import ru.ixvaza.innovationcenter.listing.views.InnovationCategoryItemSmall
import ru.ixvaza.repo.innovationcenter.model.InnovationCategory
import ru.ixvaza.compose.theme.AppTheme

internal class CategoryListBuilder(
    private val categories: List<InnovationCategory>,
    private val model: InnovationListingViewModel,
    private val selectedState: State<*>,
) {
    /**
     * Добавление элементов списка категорий в список
     */
    fun LazyListScope.addCategoryItems() {
        // Keys come from the position index, not the category id, so a key follows the slot:
        // item-0 always belongs to whichever category is first.
        items(
            count = categories.size,
            key = { formatItemLabel(it) }
        ) { index ->
            val category = categories[index]
            // Remembered so the interaction source survives recomposition; indication = null below
            // turns off any press indication.
            val interactionSource = remember { MutableInteractionSource() }
            val modifier = Modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { model.handleEvent(InnovationListingEvent.SelectCategory(category)) }
            )
            val background = if (selectedCategory(selectedState).id == category.id) {
                AppTheme.colors.accent
            } else {
                AppTheme.colors.surface
            }
            InnovationCategoryItemSmall(
                modifier,
                category,
                background,
                selectedCategory(selectedState).id == category.id
            )
        }
    }
}
