/*
 * Adds one lazy-list item per innovation category, each drawn as a rounded tile. The tile's
 * background color and animated image depend on whether its id matches the state's selected
 * category. A tap only sends CategoryClick to the view model, so the new selection arrives through
 * the next uiState, not from the tile itself.
 */
package ru.ixvaza.innovationcenter.listing

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import innovationlisting.InnovationListingAction
import innovationlisting.InnovationListingState
import ru.ixvaza.compose.theme.AppTheme
import ru.ixvaza.innovationcenter.listing.PagingItemLabel.formatItemLabel
import ru.ixvaza.innovationcenter.listing.views.AnimatedInnovationCategory
import ru.ixvaza.repo.innovationcenter.model.InnovationCategory

/** The innovation listing's category row (InnovationListingScreen): a tap selects the category. */
fun LazyListScope.addCategoryItems(
    categories: List<InnovationCategory>,
    viewModel: InnovationListingViewModel,
    uiState: InnovationListingState,
) {
    // The key lambda receives the item's index, so keys follow list positions rather than category
    // ids.
    items(count = categories.size, key = { formatItemLabel(it) }) { index ->
        val category = categories[index]
        // Selection is matched by id. If selectedCategoryId matches no category, no tile is
        // highlighted.
        val selected = category.id == uiState.selectedCategoryId
        // The order of modifiers matters. The outer 4 dp padding sits outside the colored,
        // clickable area, and the inner 8 dp padding sits inside it.
        Column(
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .background(
                    if (selected) AppTheme.colors.accent else AppTheme.colors.surface,
                    RoundedCornerShape(14.dp)
                )
                .clickable { viewModel.handleAction(InnovationListingAction.CategoryClick(category)) }
                .padding(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image is visible only on the selected tile. Showing and hiding it is left to
            // AnimatedInnovationCategory.
            AnimatedInnovationCategory(imageUrl = category.imageUrl, visible = selected, offset = 0f)
            Text(text = category.name, color = AppTheme.colors.textPrimary, style = AppTheme.typography.name)
        }
    }
}
