/*
 * Renders the order detail screen from state passed in by the caller and sends most user
 * interactions out as OrderDetailAction values through handleAction. The screen picks one of three
 * states in order. When showStatusBarPadding is true it shows a top bar titled with the raw
 * orderId and a retry error screen. Otherwise a null order shows a fullscreen progress bar. A
 * loaded order shows a pull-to-refresh list of status, products, payments, info and support
 * blocks. Two flags remembered locally, isProductsExpanded and isPaymentsBlockShown, decide
 * whether a sliding payments block floats over the bottom of the list, and a snackbar host is
 * composed after all other content except while loading.
 */
package ru.ixvaza.profile.orders.presentation.detail.compose

import orderdetail.OrderDetailAction
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import extensions.orDefault
import mapping.paymentMethodToButtonState as getPaymentButtonState
import resources.R
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.fixedStatusBarsPadding
import ru.ixvaza.compose.components.GamePaddingValues
import ru.ixvaza.compose.components.progress.TPFullscreenProgressBar
import ru.ixvaza.compose.components.pullrefresh.TPPullRefreshIndicator
import ru.ixvaza.compose.components.pullrefresh.IndicatorSize
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.compose.components.topbar.topBarHeight
import ru.ixvaza.compose.components.utils.TPNetworkErrorScreen
import ru.ixvaza.profile.orders.presentation.detail.OrderDetailFragment
import ru.ixvaza.profile.orders.presentation.detail.compose.payment.ButtonState
import ru.ixvaza.profile.orders.presentation.detail.compose.payment.FlyingPaymentsBlock
import ru.ixvaza.profile.orders.presentation.detail.compose.payment.OrderPaymentsBlock
import ru.ixvaza.profile.orders.presentation.detail.compose.payment.PaymentButtonPlace
import ru.ixvaza.repo.orders.model.UserOrderFull
import ru.ixvaza.compose.theme.AppTheme

/**
 * Holds no state apart from the two flags it remembers; isRefreshing, isPaymentsExpanded and
 * isSupportEnabled come from the caller and are only read. isPaymentsExpanded and isSupportEnabled
 * are passed on negated, so true here reaches the payment blocks as false.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OrderDetailScreen(
    isRefreshing: Boolean,
    isPaymentsExpanded: Boolean,
    isSupportEnabled: Boolean,
    showStatusBarPadding: Boolean,
    orderId: String,
    order: UserOrderFull?,
    gameButtonText: String?,
    snackBarState: TPSnackbarHostState,
    handleAction: (OrderDetailAction) -> Unit,
) {
    // BottomCenter alignment is what places the snackbar host at the bottom; children that call
    // align themselves override it.
    Box(
        contentAlignment = Alignment.BottomCenter,
    ) {
        // When this flag is true the error layout is shown. The title uses orderId because no
        // loaded order is needed, and Retry is the only action besides Back and HelpClick.
        if (showStatusBarPadding) {
            Column(
                modifier = Modifier.fixedStatusBarsPadding(),
            ) {
                TPTopBar(
                    title = stringResource(R.string.order_detail_title, orderId),
                    actions = remember { listOf(R.drawable.ic_topbar_action) },
                    onNavClick = { handleAction(OrderDetailAction.Back) },
                    onActionClick = { handleAction(OrderDetailAction.HelpClick) },
                )
                TPNetworkErrorScreen(
                    retryClicked = { handleAction(OrderDetailAction.Retry) },
                )
            }
        } else {
            // Returning here also skips the remembered flags below and the snackbar host at the
            // end of the outer Box, so the flags first enter composition once an order arrives.
            if (order == null) {
                TPFullscreenProgressBar(
                    backgroundColor = AppTheme.colors.background,
                )
                // Nothing else is shown until the order is loaded
                return
            }
            // Set only by the last callback of OrderPaymentsBlock; while it is true the flying
            // payments block below is slid out of view.
            var isPaymentsBlockShown by remember { mutableStateOf(false) }
            // Threshold and refreshing offset are both IndicatorSize, so a pull of one indicator
            // height triggers Refresh and the indicator rests at that height while isRefreshing
            // stays true.
            val pullRefreshState = rememberPullRefreshState(
                refreshing = isRefreshing,
                onRefresh = { handleAction(OrderDetailAction.Refresh) },
                refreshThreshold = IndicatorSize,
                refreshingOffset = IndicatorSize
            )
            // Pull gestures are disabled while isRefreshing is true, so a second Refresh cannot be
            // sent until the caller clears the flag.
            Box(
                Modifier
                    .background(AppTheme.colors.background)
                    .fixedStatusBarsPadding()
                    .pullRefresh(
                        state = pullRefreshState,
                        enabled = !isRefreshing,
                    )
            ) {
                // Toggled by the products block and also read by the flying payments condition
                // further down, which is why it is declared outside the Column.
                var isProductsExpanded by remember { mutableStateOf(false) }
                Column {
                    TPPullRefreshIndicator(
                        modifier = Modifier.fillMaxWidth(),
                        state = pullRefreshState,
                        refreshing = isRefreshing,
                    )
                    TPTopBar(
                        title = stringResource(R.string.order_detail_title, order.publicId),
                        subtitle = stringResource(R.string.order_detail_subtitle, order.createdAtFormatted),
                        actions = remember { listOf(R.drawable.ic_topbar_action) },
                        onNavClick = { handleAction(OrderDetailAction.Back) },
                        onActionClick = { handleAction(OrderDetailAction.HelpClick) },
                    )
                    // The 100 dp bottom padding lets the last item scroll above whatever is
                    // overlaid at the bottom of the Box, such as the flying payments block.
                    LazyColumn(
                        contentPadding = PaddingValues(
                            start = 0.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 100.dp,
                        ),
                    ) {
                        item {
                            // The item is always emitted but stays empty when the order has no
                            // status.
                            order.status?.let { OrderStatusBlock(order.isPaid, it) }
                        }
                        item {
                            // Both expandedTotal and collapsedTotal receive totalPrice, and
                            // arrowExpanded mirrors isExpanded. The expand click flips local state
                            // instead of dispatching an action.
                            OrderProductsBlock(
                                isExpanded = isProductsExpanded,
                                purchases = order.purchases,
                                totalCount = order.price,
                                expandedTotal = order.totalPrice,
                                countTitle = order.totalQuantity,
                                collapsedTotal = order.totalPrice,
                                bonuses = order.totalBonuses,
                                quantity = order.deliveryPrice,
                                discounts = order.discounts,
                                arrowExpanded = isProductsExpanded,
                                purchaseClicked = {
                                    handleAction(OrderDetailAction.PurchaseClick(it))
                                },
                                expandedClick = {
                                    isProductsExpanded = !isProductsExpanded
                                },
                            )
                        }
                        // A paid or cancelled order gets a PaymentButtonPlace with an empty list,
                        // false and no-op callbacks; any other order gets the full payment block.
                        if (order.isPaid || order.cancelledAt != null) {
                            item {
                                PaymentButtonPlace(emptyList(), false, {}, {}, {})
                            }
                        } else {
                            item {
                                // Arguments are positional, so their order must match the
                                // OrderPaymentsBlock signature. The credit flag is true when any
                                // payment is a credit one, and the final callback writes the
                                // block's reported visibility into isPaymentsBlockShown.
                                OrderPaymentsBlock(
                                    Modifier,
                                    !isSupportEnabled,
                                    order.payments,
                                    order.payments.any { it.isCredit },
                                    !isPaymentsExpanded,
                                    { handleAction(OrderDetailAction.ConsultantClick) },
                                    { handleAction(OrderDetailAction.DefaultLinkClick) },
                                    { handleAction(OrderDetailAction.ChoosePaymentClick) },
                                    { handleAction(OrderDetailAction.PayLaterClick) },
                                    { handleAction(OrderDetailAction.PaymentClick(it)) },
                                    { handleAction(OrderDetailAction.SbpPayClick) },
                                    { handleAction(OrderDetailAction.ReloadOrder) },
                                    { isPaymentsBlockShown = it },
                                )
                            }
                        }
                        item {
                            // showPayments depends only on isPaid, unlike the payments item above,
                            // so a cancelled unpaid order still gets showPayments = true here.
                            // trackNumber and transport are both null when transportInfo is
                            // missing.
                            OrderInfoBlock(
                                showPayments = !order.isPaid,
                                code = order.status?.code,
                                payments = order.payments,
                                paymentHint = order.receipt?.link,
                                contacts = order.contacts,
                                delivery = order.delivery,
                                pickup = order.pickup,
                                trackNumber = order.transportInfo?.trackNumber,
                                transport = order.transportInfo,
                                pickupLocationClick = { handleAction(OrderDetailAction.PickupMapClick(it)) },
                                webLinkClick = { handleAction(OrderDetailAction.OpenWebView(it)) },
                                copyClick = { handleAction(OrderDetailAction.MessageClick(it)) },
                            )
                        }
                        item {
                            // Each request row names its deadline: the first purchase's date for
                            // that kind of request, or orDefault() when no purchase has one.
                            val exchangeDate = order.purchases.firstNotNullOfOrNull { it.exchangeExpirationDate }
                            // One title is shared by all four request actions, and only the
                            // message differs between them.
                            val requestTitle = stringResource(R.string.order_support_request_title)
                            // Example: if the first purchase has no exchangeExpirationDate and the
                            // second has one, the second's date is formatted with
                            // OrderDetailFragment.dateFormat into this message. Both SupportClick
                            // and CancelClick send it.
                            val exchangeMessage = stringResource(
                                R.string.order_support_request_message,
                                exchangeDate?.let { OrderDetailFragment.dateFormat.format(it) }.orDefault(),
                            )
                            // The refund deadline is formatted the same way, and the resulting
                            // message is sent only by ReturnClick.
                            val returnDate = order.purchases.firstNotNullOfOrNull { it.refundExpirationDate }
                            val returnMessage = stringResource(
                                R.string.order_support_request_message,
                                returnDate?.let { OrderDetailFragment.dateFormat.format(it) }.orDefault(),
                            )
                            // The repair deadline fills the delivery message string instead, and
                            // the resulting message is sent only by ExchangeClick.
                            val serviceDate = order.purchases.firstNotNullOfOrNull { it.repairExpirationDate }
                            val serviceMessage = stringResource(
                                R.string.order_support_delivery_message,
                                serviceDate?.let { OrderDetailFragment.dateFormat.format(it) }.orDefault(),
                            )
                            // Each request is offered when at least one purchase allows it.
                            OrderSupportBlock(
                                order.canCancel,
                                order.purchases.any { it.exchangeAvailable },
                                order.purchases.any { it.refundAvailable },
                                order.purchases.any { it.repairAvailable },
                                { handleAction(OrderDetailAction.SupportClick(requestTitle, exchangeMessage)) },
                                { handleAction(OrderDetailAction.CancelOrderClick) },
                                { handleAction(OrderDetailAction.CancelClick(requestTitle, exchangeMessage)) },
                                { handleAction(OrderDetailAction.ReturnClick(requestTitle, returnMessage)) },
                                { handleAction(OrderDetailAction.ExchangeClick(requestTitle, serviceMessage)) },
                            )
                        }
                    }
                }
                // A null text hides the button; otherwise the text is passed as animationUrl and a
                // tap sends HelpClick, the same action as the top bar icon. The extra topBarHeight
                // padding keeps it below the top bar in the TopEnd corner.
                if (gameButtonText != null) {
                    TPGameButton(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(GamePaddingValues())
                            .padding(top = topBarHeight),
                        animationUrl = gameButtonText,
                        onClick = { handleAction(OrderDetailAction.HelpClick) },
                    )
                }
                // The flying block is considered only for orders with more than one purchase or an
                // expanded products list. With one purchase and a collapsed list it never appears,
                // and expanding that list makes it eligible.
                if (order.purchases.size > 1 || isProductsExpanded) {
                    // The first payment marked isMain decides the button state. When no payment is
                    // marked, this is null and is still passed to the mapping.
                    val activePayment = order.payments.firstOrNull { it.isMain }
                    // A mapped state of ButtonState.None leaves the flying block out of
                    // composition entirely, rather than just hiding it.
                    if (getPaymentButtonState(activePayment) != ButtonState.None) {
                        // Passing the full height to both lambdas slides the block in from below
                        // the bottom edge and back out the same way, toggled by
                        // isPaymentsBlockShown.
                        AnimatedVisibility(
                            visible = !isPaymentsBlockShown,
                            modifier = Modifier.align(Alignment.BottomCenter),
                            enter = slideInVertically { it },
                            exit = slideOutVertically { it },
                        ) {
                            // The payment callback's argument is nullable here and becomes an
                            // empty string before PaymentClick is sent.
                            FlyingPaymentsBlock(
                                order.payments,
                                !isPaymentsExpanded,
                                order.totalQuantity,
                                order.totalPrice,
                                { handleAction(OrderDetailAction.PaymentClick(it.orEmpty())) },
                                { handleAction(OrderDetailAction.SbpPayClick) },
                                { handleAction(OrderDetailAction.ReloadOrder) },
                            )
                        }
                    }
                }
            }
        }
        // zIndex 2f draws the snackbar above the list and the flying block in the same Box. The
        // paddings add up to 88 dp above the bottom edge and 16 dp at the sides.
        TPSnackbarHost(
            snackBarState,
            Modifier
                .zIndex(2f)
                .fillMaxWidth()
                .padding(16.dp)
                .padding(bottom = 72.dp),
        )
    }
}
