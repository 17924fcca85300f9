/*
 * Shows the categories from the view model's state as a two-column list, with the top bar laid
 * over it in the same Box. State is collected with collectAsStateWithLifecycle, and category
 * clicks, navigate-up and animation completion all go back to the view model as actions through
 * handleAction. Each row lays out two items. Each item stacks an animated image, a shadow and the
 * category name over a rounded card background. A single isAnimating flag from the state is passed
 * to every image.
 */
package ru.ixvaza.innovationcenter.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import resources.Drawables as DrawableIds
import resources.Strings as StringIds
import innovationcategories.InnovationCategoriesAction
import ru.ixvaza.compose.components.topbar.topBar
import ru.ixvaza.innovationcenter.categories.views.AnimatedInnovationCategoryImage
import ru.ixvaza.repo.innovationcenter.model.InnovationCategory
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun InnovationCategoriesScreen(viewModel: InnovationCategoriesViewModel) {
    // Collection follows the lifecycle, and each new state recomposes the screen.
    val state by viewModel.observeState().collectAsStateWithLifecycle()
    val isAnimating = state.isAnimating
    Column(modifier = Modifier.background(color = AppTheme.colors.background)) {
        Spacer(modifier = Modifier.height(32.dp))
        // The top bar is declared after the list in this Box, so it is drawn above the list's top
        // edge.
        Box {
            LazyColumn(
                contentPadding = PaddingValues(
                    start = 16.dp,
                    top = 32.dp,
                    end = 16.dp,
                    bottom = 96.dp
                )
            ) {
                // Row i takes categories 2i and 2i+1 through integer division of the count. For
                // example, 6 categories give 3 rows, and row 2 uses indices 4 and 5.
                val categories = state.categories
                // each row shows two categories side by side
                items(categories.size / 2) { id ->
                    InnovationCategoryBlock(
                        categories[id * 2],
                        categories[id * 2 + 1],
                        isAnimating,
                        categoryClick = {
                            viewModel.handleAction(InnovationCategoriesAction.OpenCategory(it))
                        }) { viewModel.handleAction(InnovationCategoriesAction.AnimationFinished) }
                }
            }
            // The bar background is a vertical gradient from the theme background colour to the
            // surface colour.
            topBar(
                Modifier.background(Brush.verticalGradient(listOf(AppTheme.colors.background, AppTheme.colors.surface))),
                stringResource(StringIds.categoriesTitle),
                navigateUp = { viewModel.handleAction(InnovationCategoriesAction.NavigateUp) }
            )
        }
    }
}

/**
 * Splits one row into two equal-width halves and passes the same isAnimating flag and callbacks to
 * both. Each half reports its own category id on click.
 */
@Composable
fun InnovationCategoryBlock(
    leftCategory: InnovationCategory,
    rightCategory: InnovationCategory,
    isAnimating: Boolean,
    categoryClick: (String) -> Unit,
    animationFinished: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
    ) {
        // The left item gets an extra 24dp of top padding, so the two cards in a row sit at
        // different heights. Each item has weight 1f and 10dp on its inner side, so the halves
        // mirror each other.
        InnovationCategoryItem(
            modifier = Modifier
                .padding(top = 24.dp)
                .padding(end = 10.dp)
                .weight(1f).clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { categoryClick.invoke(leftCategory.id) },
            innovationCategory = leftCategory,
            isAnimating = isAnimating,
            animationFinished = animationFinished
        )
        InnovationCategoryItem(
            modifier = Modifier
                .padding(start = 10.dp)
                .weight(1f).clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    categoryClick.invoke(rightCategory.id)
                },
            innovationCategory = rightCategory,
            isAnimating = isAnimating,
            animationFinished = animationFinished
        )
    }
}

/**
 * The outer Box is 186dp tall. The 120dp card is aligned to the bottom, and the content column
 * sits above it at zIndex 1, so the image can rise above the card's top edge. The card colour
 * defaults to the theme's cardBackground.
 */
@Composable
fun InnovationCategoryItem(
    modifier: Modifier,
    innovationCategory: InnovationCategory,
    color: Color = AppTheme.colors.cardBackground,
    isAnimating: Boolean,
    animationFinished: () -> Unit
) {
    Box(modifier = modifier.height(186.dp)) {
        Column(
            Modifier
                .zIndex(1f)
                .align(Alignment.TopCenter)
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The same animationFinished callback reaches every image, so each image in the list
            // may report completion to the view model.
            AnimatedInnovationCategoryImage(innovationCategory.imageUrl, isAnimating, animationFinished)
            // With isActive false the shadow keeps scale 1, and the progress value has no effect.
            ShadowView(false, 1f)
            Text(
                text = innovationCategory.name,
                modifier = Modifier.padding(bottom = 12.dp),
                color = AppTheme.colors.primaryText,
                style = AppTheme.typography.caption,
                textAlign = TextAlign.Center
            )
        }
        Box(
            Modifier
                .fillMaxWidth()
                .height(120.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(color = color)
                .align(Alignment.BottomCenter)
        )
    }
}

/**
 * When active, the scale grows linearly with progress. For example, progress 0.5 gives 1 + 0.2 ×
 * 0.5 = 1.1. The shadow drawable is fitted into a 224 by 20dp box at 40% alpha.
 */
@Composable
fun ShadowView(isActive: Boolean, progress: Float) {
    Box(
        Modifier
            .scale(if (isActive) 1f + 0.2f * progress else 1f)
            .width(224.dp)
            .height(20.dp)
            .paint(
                painterResource(DrawableIds.categoryShadow),
                contentScale = ContentScale.Fit,
                alpha = 0.4f
            )
    )
}
