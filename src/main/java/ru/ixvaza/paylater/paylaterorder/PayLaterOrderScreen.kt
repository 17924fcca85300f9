/*
 * Renders the pay-later order screen as a full-screen layout driven by the view model's state,
 * with a loader, an optional game button and a snackbar host stacked over it. PayLaterOrderScreen
 * collects the state and sends user events to the view model's handleAction, except checkout taps,
 * which go to the caller's onChooseClick. Screen splits the credit groups by credit type, shows
 * four chips whose order differs from the group keys, and lists the selected tab's programs,
 * scrolling to the chosen one. ForegroundLoader covers everything and takes all taps while the
 * state reports loading.
 */
package ru.ixvaza.paylater.paylaterorder

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditGroup
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditProgram
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditVendor
import ru.ixvaza.compose.base.bottomNavBarPadding
import ru.ixvaza.compose.components.BackHandler
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.GamePaddingValues
import ru.ixvaza.compose.components.chip.TPChips
import ru.ixvaza.compose.components.chip.TPChipDefaults
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.paylater.paylatercard.compose.PayLaterAlert
import ru.ixvaza.paylater.paylatercard.compose.PayLaterEmpty
import ru.ixvaza.paylater.paylatercard.compose.PayLaterItemCompose
import ru.ixvaza.paylater.paylatercard.compose.PayLaterTotalPrice
import model.PayLaterAction as PayLaterOrderAction
import model.PayLaterOrderState
import ru.ixvaza.paylater.R

import textutils.toAnnotatedString

/**
 * Passes the State holder itself to Screen, not its value, so Screen reads the fields it needs
 * during its own composition.
 */
@Composable
fun PayLaterOrderScreen(
    snackBarState: TPSnackbarHostState,
    viewModel: PayLaterOrderViewModel,
    onChooseClick: (ProductV2CreditProgram) -> Unit
) {
    // System back sends the same Back action as the top bar's arrow, so both paths end in the view
    // model alike.
    BackHandler {
        viewModel.handleAction(PayLaterOrderAction.Back)
    }
    // Collection pauses when the lifecycle drops below STARTED and resumes on return, so the
    // screen does not collect state while it is in the background.
    val state = viewModel.mutableState.collectAsStateWithLifecycle()

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Screen(
            state = state,
            onAction = viewModel::handleAction,
            onChooseClick = onChooseClick
        )
        // Drawn after Screen in the Box, so it sits on top and its click handler catches taps
        // meant for the content below.
        if (state.value.isLoading) ForegroundLoader()
        // The game button is hidden while loading so it is never shown under the loader overlay;
        // tapping it sends WebView.
        if (state.value.gameUrl != null && !state.value.isLoading) {
            TPGameButton(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(GamePaddingValues()),
                animationUrl = state.value.gameUrl!!,
                onClick = { viewModel.handleAction(PayLaterOrderAction.WebView) }
            )
        }
        // Placed last so snackbars draw above both the loader and the game button.
        TPSnackbarHost(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
            hostState = snackBarState
        )

    }
}

/**
 * Full-screen overlay with a looping Lottie animation in a 98dp translucent rounded card. The
 * clickable with no indication and an empty handler takes every touch, so nothing beneath
 * responds, and no ripple is shown.
 */
@Composable
private fun ForegroundLoader() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {  }
            .bottomNavBarPadding(),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(98.dp)
                .background(
                    color = LocalTPColors.current.background.copy(alpha = 0.8f),
                    shape = RoundedCornerShape(20.dp)
                )
                .padding(20.dp)
        ) {
            // The composition loads asynchronously; until it is ready the value is null and
            // LottieAnimation draws nothing.
            val loader by rememberLottieComposition(
                LottieCompositionSpec.RawRes(R.raw.loader_animation)
            )
            // The delegated value is the animation progress from 0 to 1, repeating forever; it is
            // read only inside the progress lambda below.
            val isLoading by animateLottieCompositionAsState(
                composition = loader,
                iterations = LottieConstants.IterateForever
            )
            LottieAnimation(
                composition = loader,
                progress = { isLoading },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

/**
 * Group keys and chip positions use different orders: the keys are 0 CREDIT, 1 DEFERRED_PAYMENT, 2
 * PAYMENT_BY_PIECES, 3 SMART_INSTALLMENT, while the chips show SMART_INSTALLMENT first. The chip
 * handler translates between the two.
 */
@Composable
private fun Screen(
    state: State<PayLaterOrderState>,
    onAction: (PayLaterOrderAction) -> Unit,
    onChooseClick: (ProductV2CreditProgram) -> Unit
) {
    // Each filter keeps the order of creditGroups; a group of any other credit type falls into
    // none of the four lists and is never shown.
    val groups = state.value.creditGroups
    val creditNull = groups.filter { it.creditType == ProductV2CreditType.CREDIT }
    val deferredNull = groups.filter { it.creditType == ProductV2CreditType.DEFERRED_PAYMENT }
    val paymentByPieces = groups.filter { it.creditType == ProductV2CreditType.PAYMENT_BY_PIECES }
    val smartInstallment = groups.filter { it.creditType == ProductV2CreditType.SMART_INSTALLMENT }

    // Keys 0..3 are the group indexes sent in SelectCredit; a type with no groups still has an
    // empty list here, so lookup by a valid key is never null.
    val tempMap: MutableMap<Int, List<ProductV2CreditGroup>> = mutableMapOf(
        0 to creditNull,
        1 to deferredNull,
        2 to paymentByPieces,
        3 to smartInstallment
    )

    // The background is applied before the status-bar padding, so it also fills the area behind
    // the status bar while the top bar starts below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalTPColors.current.background)
            .padding(top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding())
            .animateContentSize()
    ) {
        TPTopBar(
            title = stringResource(R.string.pay_later_order_title),
            navIconRes = R.drawable.ic_arrow_back,
            onNavClick = { onAction(PayLaterOrderAction.Back) }
        )
        Spacer(modifier = Modifier.height(16.dp))
        val typesByIndex = mutableMapOf<Int, ProductV2CreditType>()
        state.value.creditGroups.forEachIndexed { index, group ->
            typesByIndex[index] = group.creditType
        }
        // animateContentSize here animates the height change when the smart-installment warning
        // appears or disappears.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize()
        ) {
            TPChips(
                colors = TPChipDefaults.colors(
                    LocalTPColors.current.surface,
                    LocalTPColors.current.surface,
                    LocalTPColors.current.textPrimary,
                    LocalTPColors.current.primary
                ),
                paddingStart = 16.dp,
                count = 4,
                selectedIndex = when(state.value.selectedType) {
                    // This order must match textProvider and onIndexSelected below; any other type
                    // gives 4, past the last of the four chip indexes 0..3, so no chip is
                    // highlighted.
                    ProductV2CreditType.SMART_INSTALLMENT -> 0
                    ProductV2CreditType.CREDIT -> 1
                    ProductV2CreditType.DEFERRED_PAYMENT -> 2
                    ProductV2CreditType.PAYMENT_BY_PIECES -> 3
                    else -> 4
                },
                textProvider = { index ->
                    when (index) {
                        // Labels follow the chip order, with smart installment first; any index
                        // other than 0..3 gets an empty label.
                        0 -> stringResource(R.string.pay_later_tab_smart_installment)
                        1 -> stringResource(R.string.pay_later_tab_credit)
                        2 -> stringResource(R.string.pay_later_tab_deferred_payment)
                        3 -> stringResource(R.string.pay_later_tab_payment_by_pieces)
                        else -> ""
                    }.toAnnotatedString()
                },
                // Chip positions map to the group keys used in tempMap
                onIndexSelected = {
                    when(it) {
                        // Each tap sends both the group key and the type. For example, chip 1
                        // sends key 0 with CREDIT, which matches tempMap[0], the credit groups. An
                        // index outside 0..3 sends nothing.
                        0 -> onAction(PayLaterOrderAction.SelectCredit(3, ProductV2CreditType.SMART_INSTALLMENT))
                        1 -> onAction(PayLaterOrderAction.SelectCredit(0, ProductV2CreditType.CREDIT))
                        2 -> onAction(PayLaterOrderAction.SelectCredit(1, ProductV2CreditType.DEFERRED_PAYMENT))
                        3 -> onAction(PayLaterOrderAction.SelectCredit(2, ProductV2CreditType.PAYMENT_BY_PIECES))
                    }
                }
            )
            Spacer(modifier = Modifier.height(8.dp))
            PayLaterAlert(
                color = LocalTPColors.current.infoBackground,
                text = stringResource(R.string.pay_later_order_alert)
            )
            // The warning is added only for smart installment; the info alert above is always
            // shown.
            if (state.value.selectedType == ProductV2CreditType.SMART_INSTALLMENT) {
                PayLaterAlert(
                    color = LocalTPColors.current.warningBackground,
                    text = stringResource(R.string.pay_later_order_smart_installment_alert)
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        // The total comes straight from state and is shown whatever tab is selected and whether or
        // not that tab has programs.
        PayLaterTotalPrice(mode = 1, price = state.value.totalPrice)
        // Smart installment always looks up key 3 and ignores selectedIndex; every other type
        // relies on selectedIndex. For example, CREDIT with selectedIndex 0 shows the credit
        // groups. A key outside 0..3 returns null, and nothing is drawn below the total price.
        val list = tempMap[if(state.value.selectedType == ProductV2CreditType.SMART_INSTALLMENT) 3 else state.value.selectedIndex]
        if (list != null) {
            val vendors = list.flatMap { it.vendors }
            // Emptiness is judged over the vendors of every group in the list; with no vendors at
            // all, the placeholder is shown instead.
            if (vendors.isNotEmpty()) {
                val selectedId = state.value.chosenProgramId
                // Remembered at this call site, so the scroll position survives recompositions.
                val listState = rememberLazyListState()
                // Programs are flattened in the same group, vendor, program order as the nested
                // loops that build the items, so a position here is also a LazyColumn item index.
                // For example, with vendors of 2 and 3 programs, choosing the latter's second
                // program gives index 3, and the list scrolls to item 3.
                val programs = list.flatMap { it.vendors }.flatMap { it.programs }
                // -1 when no program matches chosenProgramId, e.g. when it is null or belongs to
                // another tab.
                val selectedProgramIndex = programs.indexOfFirst { it.id == selectedId }

                // The effect restarts only when the index changes, so recompositions with the same
                // selection do not scroll again. A new index cancels a running scroll and starts a
                // new one.
                LaunchedEffect(selectedProgramIndex) {
                    if (selectedProgramIndex >= 0) {
                        // Offset 0 brings the item to the top of the viewport, as far as the list
                        // can scroll.
                        listState.animateScrollToItem(selectedProgramIndex, 0)
                    }
                }
                LazyColumn(
                    state = listState,
                    contentPadding = PaddingValues(vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // One item is created per program. The items have no keys, so they are
                    // identified by position.
                    list.forEach { group: ProductV2CreditGroup ->
                        group.vendors.forEach { vendor: ProductV2CreditVendor ->
                            vendor.programs.forEach { program: ProductV2CreditProgram ->
                                item {
                                    // Every card shows its checkout button, and checkout taps go
                                    // straight to onChooseClick rather than through onAction. A
                                    // card is highlighted only when its id equals chosenProgramId.
                                    PayLaterItemCompose(
                                        modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                                        creditProgram = program,
                                        onCheckoutClick = onChooseClick,
                                        showCheckoutButton = true,
                                        selected = program.id == selectedId
                                    )
                                }
                            }
                        }
                    }
                }
            } else {
                // weight(1f) gives the placeholder the height left in the outer Column below the
                // total price, so it is centred in that area.
                Box(modifier = Modifier.weight(1f)) {
                    PayLaterEmpty(
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
        }
    }
}
