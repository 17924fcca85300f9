/*
 * Shows a pay-later screen in Compose, driven by a view model's state flow and effect stream.
 * PayLaterScreen collects the state and listens for tab-index events to scroll the list, then
 * passes everything to Screen. Screen draws a top bar, tab selector, alert, total price and a lazy
 * list. The list content depends on the current tab: tab groups go through tabWithSubTabsContent,
 * and every other tab goes through tabContent. Most user input returns to the view model as
 * PayLaterAction values, but tapping checkout on a program row calls onCheckoutClick directly.
 */
package ru.ixvaza.paylater.paylatercard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch

import paylater.R

import text.toAnnotatedString

import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditProgram
import ru.ixvaza.compose.components.BackHandler
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.gamePaddingValues
import ru.ixvaza.compose.components.chip.TPChipDefaults
import ru.ixvaza.compose.components.chip.TPChips
import ru.ixvaza.compose.components.segmentedControl.segmentedControl
import ru.ixvaza.compose.components.topbar.topBarStyled
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.paylater.paylatercard.compose.PayLaterAlert
import ru.ixvaza.paylater.paylatercard.compose.PayLaterBanner
import ru.ixvaza.paylater.paylatercard.compose.PayLaterEmpty
import ru.ixvaza.paylater.paylatercard.compose.PayLaterItem
import ru.ixvaza.paylater.paylatercard.compose.PayLaterTotalPrice
import ru.ixvaza.paylater.paylatercard.mvi.PayLaterAction
import ru.ixvaza.paylater.paylatercard.mvi.PayLaterEvent
import ru.ixvaza.paylater.paylatercard.mvi.PayLaterState
import ru.ixvaza.paylater.paylatercard.mvi.PayLaterState.PayLaterTab
import ru.ixvaza.paylater.paylatercard.mvi.PayLaterState.PayLaterTab.TabGroup
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun PayLaterScreen(viewModel: PayLaterViewModel, onCheckoutClick: (ProductV2CreditProgram) -> Unit) {
    // System back sends the same LoadAction as the top bar's back icon, so both routes behave the
    // same.
    BackHandler { viewModel.handleAction(PayLaterAction.LoadAction) }
    // Every new value from the view model's state flow recomposes the screen, and collection
    // follows the host lifecycle.
    val state by viewModel.mutableState.collectAsStateWithLifecycle()

    // This one list state is used both by the effect collector below and by the LazyColumn in
    // Screen, so a scroll request moves the list that is on screen.
    val listState = rememberLazyListState()

    // Scrolls the list to the index requested by the view model
    LaunchedEffect(viewModel) {
        // Keyed on the view model, this collector restarts only when a different view model is
        // passed in.
        viewModel.effects.collect {
            if (it is PayLaterEvent.SelectTabIndexEvent) {
                // The scroll runs in a child coroutine, so the collector keeps receiving effects
                // while it scrolls. Every other effect type is ignored here.
                launch { listState.scrollToItem(it.index) }
            }
        }
    }

    Screen(state, listState, onAction = viewModel::handleAction, onCheckoutClick = onCheckoutClick)
}

/**
 * Draws the whole screen from a PayLaterState snapshot. The default listState is used only if the
 * caller does not supply one.
 */
@Composable
private fun Screen(
    state: PayLaterState,
    listState: LazyListState = rememberLazyListState(),
    onAction: (PayLaterAction) -> Unit,
    onCheckoutClick: (ProductV2CreditProgram) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        topBarStyled(
            title = stringResource(R.string.pay_later_title),
            backRes = R.drawable.ic_back,
            rightRes = R.drawable.ic_topbar_action,
            onBackClick = { onAction(PayLaterAction.LoadAction) },
            onRightClick = { onAction(PayLaterAction.OpenDefaultAction) },
        )

        // The Box lets the optional button below sit in the top-end corner, on top of the column
        // content.
        Box(contentAlignment = Alignment.TopStart) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // A tab index with no matching entry in state.tabs gives null from getOrNull, so
                // no action is sent.
                segmentedControl(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                    selectedOptionIndex = state.selectedTabIndex,
                    options = state.tabs.map { stringResource(it.titleRes) },
                    onClick = { state.tabs.getOrNull(it)?.let { tab -> onAction(PayLaterAction.SelectTabAction(tab)) } },
                )
                Spacer(Modifier.height(8.dp))
                PayLaterAlert(textColor = AppTheme.colors.warning, text = stringResource(R.string.pay_later_alert))
                Spacer(Modifier.height(8.dp))
                PayLaterTotalPrice(count = 1, price = state.totalPrice)
                // This return exits Screen itself. With no current tab, the list, error view,
                // empty view and overlay button are all skipped.
                val currentTab = state.currentTab ?: return
                // The empty view needs all three conditions. For example, a tab that is loading
                // with no groups shows skeleton rows instead of the empty view.
                val isEmpty = !currentTab.isLoading && currentTab.error == null && currentTab.groups.isEmpty()
                LazyColumn(
                    modifier = Modifier
                        .background(AppTheme.colors.background),
                    state = listState,
                    contentPadding = PaddingValues(vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // TabGroup is checked first. Skeleton tabs go through tabContent with
                    // isSkeleton set to true, and any other tab uses false.
                    when (currentTab) {
                        is TabGroup -> tabWithSubTabsContent(currentTab, isSkeleton = false, onAction, onCheckoutClick)
                        is PayLaterTab.Skeleton -> tabContent(currentTab, isSkeleton = true, onCheckoutClick)
                        else -> tabContent(currentTab, isSkeleton = false, onCheckoutClick)
                    }
                }

                // The error view takes weight 1f, so it fills the height left under the list. A
                // Reload action is sent on retry.
                currentTab.error?.let {
                    ErrorFlipperComponent(modifier = Modifier.weight(1f).fillMaxWidth(), it, { onAction(PayLaterAction.ReloadAction) })
                }

                // Like the error view, the empty placeholder fills the remaining height and is
                // centered in it.
                if (isEmpty) {
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        PayLaterEmpty()
                    }
                }
            }
            // The button appears only when buttonText is not null. It sends CheckoutAction to the
            // view model instead of calling onCheckoutClick.
            state.buttonText?.let { only ->
                TPGameButton(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(gamePaddingValues()),
                    text = only,
                    onClick = { onAction(PayLaterAction.CheckoutAction) }
                )
            }
        }
    }
}

/**
 * Adds rows for a tab without sub-tabs. While loading it adds four placeholder rows. With an error
 * it adds nothing, because Screen shows the error. Otherwise it adds one row per program,
 * flattened across groups and vendors.
 */
private fun LazyListScope.tabContent(
    tab: PayLaterTab,
    isSkeleton: Boolean,
    onCheckoutClick: (ProductV2CreditProgram) -> Unit,
) {
    if (tab.isLoading) {
        items(
            count = 4,
            contentType = { "skeleton" },
            itemContent = { SkeletonItemFirst() }
        )
    } else {
        if (tab.error == null) {
            for (group in tab.groups) {
                for (vendor in group.vendors) {
                    for (program in vendor.programs) {
                        // Program ids are used as LazyColumn keys, so they must be unique across
                        // all groups and vendors of the tab.
                        item(key = program.id, contentType = "credit") {
                            PayLaterItem(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                program = program,
                                onCheckoutClick = onCheckoutClick,
                                isSkeleton = isSkeleton,
                            )
                        }
                    }
                }
            }
        }
    }
}


/**
 * Adds rows for a tab group. The chip row comes first, then either placeholders or the selected
 * sub-tab's content. A banner is added first when the selected sub-tab is a banner.
 */
private fun LazyListScope.tabWithSubTabsContent(
    group: TabGroup,
    isSkeleton: Boolean,
    onAction: (PayLaterAction) -> Unit,
    onCheckoutClick: (ProductV2CreditProgram) -> Unit,
) {
    // With a single sub-tab there is nothing to switch between, so the chip row is left out.
    if (group.subTabs.size > 1) {
        item(key = "chips", contentType = "chips") {
            TPChips(
                chipsColors = TPChipDefaults.colors(
                    active = LocalTPColors.current.accent,
                    outline = LocalTPColors.current.accent,
                    activeText =  LocalTPColors.current.text,
                    nonActive =  LocalTPColors.current.surface
                ),
                sidePadding = 16.dp,
                count = group.subTabs.size,
                selectedIndex = group.selectedSubTabIndex,
                getName = { toAnnotatedString(stringResource(group.subTabs[it].titleRes)) },
                onClick = { index ->
                    val compressedTab = group.subTabs.getOrNull(index) as? PayLaterTab.TabGroup.SubTab.Item
                    val compressedBanner = group.subTabs.getOrNull(index) as? PayLaterTab.TabGroup.SubTab.Banner
                    if (compressedTab != null) {
                        // Item and Banner sub-tabs send the same selection action. An index
                        // outside subTabs, or any other sub-tab type, sends nothing.
                        onAction(PayLaterAction.SelectSubTabAction(group.subTabs[index]))
                    } else if (compressedBanner != null) {
                        onAction(PayLaterAction.SelectSubTabAction(group.subTabs[index]))
                    }
                }
            )
            // This spacer is inside the chips item, so it scrolls together with the chips.
            Spacer(Modifier.height(4.dp))
        }
    }

    // Unlike tabContent, the placeholders here use SkeletonItemSecond.
    if (group.isLoading) {
        items(
            count = 4,
            contentType = { "skeleton" },
            itemContent = { SkeletonItemSecond() }
        )
    } else {
        if (group.error == null) {
            // The banner item has no explicit key, so the lazy list identifies it by position.
            if (group.selectedSubTab is TabGroup.SubTab.Banner) {
                item(contentType = "banner") {
                    PayLaterBanner(
                        modifier = Modifier
                            .fillParentMaxWidth()
                            .padding(horizontal = 16.dp),
                        onClick = { onAction(PayLaterAction.OpenWebLinkAction) }
                    )
                    Spacer(Modifier.height(4.dp))
                }
            }
            // Program rows are added in the same nested order as in tabContent, keyed by program
            // id, so ids must be unique here as well.
            group.groups.forEach { creditGroup ->
                creditGroup.vendors.forEach { vendor ->
                    vendor.programs.forEach { program ->
                        item(key = program.id, contentType = "credit") {
                            PayLaterItem(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                program = program,
                                onCheckoutClick = onCheckoutClick,
                                isSkeleton = isSkeleton,
                            )
                        }
                    }
                }
            }
        }
    }
}
