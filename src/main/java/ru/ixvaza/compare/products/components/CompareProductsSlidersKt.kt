/*
 * Draws the comparison header: two horizontal pagers side by side, each over its own option list
 * from CompareState, with a position label under each. When a pager settles on a page, that item
 * goes back through handleAction as SelectLeft or SelectRight, so the selection is held by whoever
 * owns the state. The pagers read state.left and state.right only to pick their first page. Card
 * taps in either pager go out as the same product actions, and an empty right list swaps its pager
 * for a placeholder that asks to open a section.
 */
package ru.ixvaza.compare.products.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import contract.CompareAction
import contract.CompareState
import items.CompareItem
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

/**
 * Both sliders get the same progress state, which is handed unchanged to every preview card, and
 * every user action from both sides goes out through handleAction.
 */
@Composable
internal fun CompareProductsSliders(
    modifier: Modifier = Modifier,
    progress: State<Float>,
    state: CompareState,
    handleAction: (CompareAction) -> Unit
) {
    Row(
        modifier = modifier
            .background(
                LocalTPColors.current.background,
                RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)
            )
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        val products = state.items
        val leftItems = state.leftOptions
        val rightItems = state.rightOptions

        // The start page is the current selection's index in its option list. A missing selection
        // gives -1, which is clamped to 0. For an empty list lastIndex is -1, so coerceAtLeast(0)
        // keeps the range at 0..0 rather than an inverted range that coerceIn would reject.
        val leftPagerState = rememberPagerState(
            initialPage = leftItems.indexOf(state.left).coerceIn(0, leftItems.lastIndex.coerceAtLeast(0)),
            pageCount = { leftItems.size }
        )

        val rightPagerState = rememberPagerState(
            initialPage = rightItems.indexOf(state.right).coerceIn(0, rightItems.lastIndex.coerceAtLeast(0)),
            pageCount = { rightItems.size }
        )

        // Reports the item a pager has settled on once its scroll offset is back to zero
        LaunchedEffect(leftItems) {
            // Page and offset are read together so a page change mid-swipe, where the offset isn't
            // zero yet, is dropped by the filter.
            snapshotFlow { leftPagerState.currentPage to leftPagerState.currentPageOffsetFraction }
                .filter { it.second == 0f }
                .map { leftItems.getOrNull(it.first) }
                .filterNotNull()
                .distinctUntilChangedBy { it.product.id }
                .collect {
                    // Restarting the effect on a new list also resets the distinct-by-id check, so
                    // the settled item is sent again even if its id is unchanged.
                    handleAction(CompareAction.SelectLeft(it))
                }
        }

        // While rightItems is empty the pager has no pages, getOrNull yields null, and no
        // SelectRight is sent.
        LaunchedEffect(rightItems) {
            snapshotFlow { rightPagerState.currentPage to rightPagerState.currentPageOffsetFraction }
                .filter { it.second == 0f }
                .map { rightItems.getOrNull(it.first) }
                .filterNotNull()
                .distinctUntilChangedBy { it.product.id }
                .collect {
                    handleAction(CompareAction.SelectRight(it))
                }
        }

        // Both columns take weight 1f, so the two sides split the row width equally.
        Column(Modifier.weight(1f)) {
            ProductsSlider(
                modifier = Modifier.weight(1f),
                state = leftPagerState,
                // A slider can't be dragged while the other one is scrolling
                userScrollEnabled = !rightPagerState.isScrollInProgress,
                items = leftItems,
                progress = progress,
                onItemClick = { handleAction(CompareAction.OpenProduct(it)) },
                onItemRemoveClick = { handleAction(CompareAction.RemoveProduct(it)) },
                onItemPriceClick = { handleAction(CompareAction.OpenPriceInfo(it)) },
                onItemCartClick = { handleAction(CompareAction.AddToCart(it)) },
                onItemSubscribeClick = { handleAction(CompareAction.Subscribe(it)) }
            )
            // The position is counted in the full items list, not in the option list this pager
            // pages through. If the selection isn't in that list, indexOf gives -1 and the label
            // starts at 0.
            PagerCounter(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                current = products.indexOf(state.left),
                total = products.size
            )
        }

        // The right pager state and its effect still exist in this branch; only the slider and
        // counter are replaced.
        if (rightItems.isEmpty()) {
            CompareProductEmpty(
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1f),
                onClick = { handleAction(CompareAction.OpenSection) }
            )
        } else {
            Column(Modifier.weight(1f)) {
                ProductsSlider(
                    modifier = Modifier.weight(1f),
                    state = rightPagerState,
                    userScrollEnabled = !leftPagerState.isScrollInProgress,
                    items = rightItems,
                    progress = progress,
                    onItemClick = { handleAction(CompareAction.OpenProduct(it)) },
                    onItemRemoveClick = { handleAction(CompareAction.RemoveProduct(it)) },
                    onItemPriceClick = { handleAction(CompareAction.OpenPriceInfo(it)) },
                    onItemCartClick = { handleAction(CompareAction.AddToCart(it)) },
                    onItemSubscribeClick = { handleAction(CompareAction.Subscribe(it)) }
                )
                PagerCounter(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    current = products.indexOf(state.right),
                    total = products.size
                )
            }
        }

    }
}

/**
 * Gap between neighbouring pages inside one pager.
 */
private val PageSpacing = 8.dp

internal val CounterHeight = 44.dp

/**
 * The box is a 44.dp square, so the label is centred in a fixed space whatever the text length.
 */
@Composable
private fun PagerCounter(modifier: Modifier = Modifier, current: Int, total: Int) {
    Box(
        modifier = modifier.size(CounterHeight),
        contentAlignment = Alignment.Center
    ) {
        // current is zero-based, so index 2 of 5 reads "3 из 5".
        Text(
            text = "${current + 1} из $total",
            style = LocalTPTypography.current.caption,
            color = LocalTPColors.current.text,
            textAlign = TextAlign.Center
        )
    }
}


/**
 * Both sliders share this pager, so paging behaviour and card wiring stay identical on the two
 * sides.
 */
@Composable
private fun ProductsSlider(
    modifier: Modifier = Modifier,
    state: PagerState,
    userScrollEnabled: Boolean,
    items: List<CompareItem>,
    progress: State<Float>,
    onItemClick: (ListingProduct) -> Unit,
    onItemRemoveClick: (ListingProduct) -> Unit,
    onItemPriceClick: (ListingProduct) -> Unit,
    onItemCartClick: (CompareItem) -> Unit,
    onItemSubscribeClick: (CompareItem) -> Unit
) {
    // Pages are keyed by product id, so a page keeps its state when the list is reordered or
    // shrinks. Compose lazy layouts require keys to be unique, so ids must not repeat within
    // items.
    HorizontalPager(
        state = state,
        modifier = modifier,
        pageSpacing = PageSpacing,
        verticalAlignment = Alignment.Top,
        userScrollEnabled = userScrollEnabled,
        key = { items[it].product.id }
    ) { index ->
        CompareProductPreview(
            productWrapper = items[index],
            progress = progress,
            productClick = onItemClick,
            deleteClick = onItemRemoveClick,
            oldPriceClick = onItemPriceClick,
            cartClick = onItemCartClick,
            subscribeClick = onItemSubscribeClick
        )
    }
}
