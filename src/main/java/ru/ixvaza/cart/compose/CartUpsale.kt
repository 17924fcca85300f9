/*
 * Renders a cart block of suggested accessories: a header that toggles expansion, and an animated
 * body with group tabs, item chips and a horizontal row of product previews. CartUpsale reads
 * everything it shows from the AccessoriesBlock passed in and keeps only the selected group and
 * item indices in a saveable UpsaleState. Clicks on groups and chips go to that state, while
 * header, product, cart and label clicks go straight to the caller's callbacks. ExpandableContent
 * is drawn only when both indices resolve to an existing group and item.
 */
package ru.ixvaza.cart.compose

import accessories.AccessoriesBlock
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEachIndexed
import resources.R
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.compose.components.chip.TPChips
import ru.ixvaza.compose.components.chip.TPChipsDefaults
import ru.ixvaza.compose.components.productpreview.TPproductPreview
import ru.ixvaza.compose.components.tabs.TPScrollableTabRow
import ru.ixvaza.compose.theme.TPTheme
import testtags.TestTags
import utils.pxToDp
import utils.toAnnotatedString

/**
 * The caller owns the expanded flag: tapping the header only calls onExpandClick, so the block
 * opens or closes only when a new cartUpsaleUI arrives with a different expanded value. The scroll
 * and tab states are created here, outside AnimatedVisibility, so scroll positions are kept while
 * the body is collapsed and removed from composition.
 */
@Composable
fun CartUpsale(
    modifier: Modifier = Modifier,
    cartUpsaleUI: AccessoriesBlock,
    selectedGroupScrollState: ScrollState = rememberScrollState(),
    selectedItemScrollState: ScrollState = rememberScrollState(),
    tabsState: LazyListState = rememberLazyListState(),
    onExpandClick: () -> Unit,
    onAccessoryClick: (AccessoriesBlock.Product) -> Unit,
    onAccessoryCartClick: (AccessoriesBlock.Product) -> Unit,
    onLabelClick: (AccessoriesBlock.Product, ProductV2Label) -> Unit,
) {
    Column(
        modifier = modifier
            .testTag(TestTags.cartUpsale)
            .background(TPTheme.colors.background)
    ) {
        // Restored through UpsaleState.Saver, so the selected indices outlive recreation of the
        // screen.
        val upsaleState = rememberUpsaleState()

        // Runs on every recomposition with the current group list, so the state sees each new
        // block before the indices are read below.
        upsaleState.updateGroups(cartUpsaleUI.groups)

        // Seeded with the initial flag so the first composition shows the final state without
        // animating; later changes to targetState make AnimatedVisibility expand or shrink.
        val expandState = remember { MutableTransitionState(cartUpsaleUI.expanded) }
        expandState.targetState = cartUpsaleUI.expanded

        Header(
            expanded = cartUpsaleUI.expanded,
            count = cartUpsaleUI.count,
            onClick = onExpandClick,
        )

        AnimatedVisibility(
            visibleState = expandState,
            enter = expandVertically(),
            exit = shrinkVertically(),
        ) {
            // getOrNull turns an out-of-range index into null rather than throwing, for example
            // groupIndex 3 when only two groups arrive.
            val selectedGroup = cartUpsaleUI.groups.getOrNull(upsaleState.groupIndex)
            val selectedItem = selectedGroup?.items?.getOrNull(upsaleState.itemIndex)

            // If the group list is empty or the selected group has no items, the expanded area has
            // no content even though expanded is true.
            if (selectedGroup != null && selectedItem != null) {
                // Arguments are positional, so their order must match ExpandableContent's
                // parameters: the group-selection lambda comes before the accessory callbacks, and
                // the item-selection lambda comes last.
                ExpandableContent(
                    selectedGroupScrollState,
                    selectedItemScrollState,
                    tabsState,
                    cartUpsaleUI.groups,
                    upsaleState.groupIndex,
                    selectedGroup,
                    upsaleState.itemIndex,
                    selectedItem,
                    { groupIndex ->
                        upsaleState.selectGroup(groupIndex)
                    },
                    onAccessoryClick,
                    onAccessoryCartClick,
                    onLabelClick,
                    { itemIndex ->
                        upsaleState.selectItem(itemIndex)
                    },
                )
            }
        }
    }
}

/**
 * Stateless body of the block: the indices and the selected group and item come from the caller,
 * and each click is reported through a callback. The default scroll states are not used from
 * CartUpsale, which passes all of them.
 */
@Composable
private fun ExpandableContent(
    selectedGroupScrollState: ScrollState = rememberScrollState(),
    selectedItemScrollState: ScrollState = rememberScrollState(),
    categoriesListState: LazyListState = rememberLazyListState(),
    groups: List<AccessoriesBlock.Group>,
    selectedGroupIndex: Int,
    selectedGroup: AccessoriesBlock.Group,
    selectedItemIndex: Int,
    selectedItem: AccessoriesBlock.Item,
    onGroupClick: (Int) -> Unit,
    onAccessoryClick: (AccessoriesBlock.Product) -> Unit,
    onAccessoryCartClick: (AccessoriesBlock.Product) -> Unit,
    onLabelSelected: (AccessoriesBlock.Product, ProductV2Label) -> Unit,
    onItemSelected: (Int) -> Unit,
) {
    Column(
        modifier = Modifier
            .background(TPTheme.colors.background)
    ) {
        // The selected group index is passed to the tab row together with its scroll state.
        TPScrollableTabRow(
            Modifier.background(TPTheme.colors.surface),
            selectedGroupScrollState,
            selectedGroupIndex,
            16.dp,
        ) {
            // One text tab per group. The selected one gets primary colour and bold style, the
            // others secondary colour and regular body style.
            groups.fastForEachIndexed { index, group ->
                val selected = index == selectedGroupIndex

                // indication = null removes the press ripple, so the colour and weight change is
                // the only feedback.
                Text(
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) {
                            onGroupClick(index)
                        }
                        .padding(
                            bottom = 8.dp
                        ),
                    text = group.title,
                    color = if (selected) TPTheme.colors.primary else TPTheme.colors.secondary,
                    style = if (selected) TPTheme.typography.bodyBold else TPTheme.typography.body,
                    textAlign = TextAlign.Center,
                )
            }
        }

        Column(
            modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The chip titles are read by index from the selected group's items, so count and the
            // lambda stay consistent only while selectedGroup is the group being shown.
            TPChips(
                modifier = Modifier.fillMaxWidth(),
                colors = TPChipsDefaults.colors(
                    TPTheme.colors.primary,
                    TPTheme.colors.surface,
                    TPTheme.colors.surface,
                    TPTheme.colors.onPrimary,
                ),
                scrollState = selectedItemScrollState,
                horizontalPadding = 16.dp,
                count = selectedGroup.items.size,
                selectedIndex = selectedItemIndex,
                itemTitle = { index -> selectedGroup.items[index].title.toAnnotatedString() },
                onSelected = onItemSelected,
            )

            // The list state scrolls the product row. It is shared across groups and items, so
            // switching selection keeps the current scroll offset.
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                state = categoriesListState,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                contentPadding = PaddingValues(horizontal = 16.dp)
            ) {
                // Product ids serve as keys, so they must be unique within one item's products;
                // Compose lazy lists reject duplicate keys.
                items(
                    selectedItem.products,
                    key = { product -> product.id },
                ) { product ->
                    TPproductPreview(
                        name = product.name,
                        description = product.description,
                        price = product.price,
                        oldPrice = product.oldPrice,
                        status = product.status,
                        label = product.label,
                        cartIconRes = R.drawable.ic_cart,
                        inCartIconRes = R.drawable.ic_cart_added,
                        onClick = {
                            onAccessoryClick(product)
                        },
                        onCartClick = {
                            onAccessoryCartClick(product)
                        },
                        onLabelSelected = { label ->
                            onLabelSelected(product, label)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Header row with the title, a rotating arrow and a pluralised accessory count. A transparent box
 * drawn over it receives the click.
 */
@Composable
private fun Header(
    expanded: Boolean,
    count: Int,
    onClick: () -> Unit,
) {
    Box {
        // Both values start at 0, so the overlay has zero size and cannot be clicked until the
        // first onSizeChanged reports the header's size.
        var headerWidth by remember { mutableIntStateOf(0) }
        var headerHeight by remember { mutableIntStateOf(0) }

        Column(
            modifier = Modifier
                .background(TPTheme.colors.surface)
                .onSizeChanged {
                    headerWidth = it.width
                    headerHeight = it.height
                }
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(id = R.string.cart_upsale_title),
                    color = TPTheme.colors.primary,
                    style = TPTheme.typography.title,
                )

                // Collapsed gives 180 degrees, which points the drop-down arrow up; expanded gives
                // 0. Each change of the flag animates between the two.
                val iconRotation by animateFloatAsState(
                    targetValue = if (expanded) 0f else 180f,
                    label = "icon animation",
                )

                // The 24 dp box with 6 dp of inner padding draws the arrow in a 12 dp square, and
                // rotation is applied in the graphics layer without affecting layout.
                Icon(
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .size(24.dp)
                        .padding(6.dp)
                        .graphicsLayer { rotationZ = iconRotation },
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_drop_down_24),
                    contentDescription = null,
                    tint = TPTheme.colors.secondary,
                )
            }

            // count is passed twice: first to pick the plural form, then as the format argument
            // shown in the text.
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = pluralStringResource(R.plurals.cart_accessories_header, count, count),
                color = TPTheme.colors.secondary,
                style = TPTheme.typography.caption,
            )
        }

        // Transparent click target laid over the header
        Box(
            modifier = Modifier
                .size(headerWidth.pxToDp(), headerHeight.pxToDp())
                .align(Alignment.CenterEnd)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                )
        )
    }
}

/**
 * The default indices matter only when the state is first created; after that, rememberSaveable
 * returns the existing or restored instance and ignores new arguments.
 */
@Composable
private fun rememberUpsaleState(
    groupIndex: Int = 0,
    itemIndex: Int = 0,
): UpsaleState = rememberSaveable(saver = UpsaleState.Saver) {
    UpsaleState(
        groupIndex = groupIndex,
        itemIndex = itemIndex,
    )
}
