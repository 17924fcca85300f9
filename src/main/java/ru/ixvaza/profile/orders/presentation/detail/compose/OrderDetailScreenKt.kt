package ru.ixvaza.profile.orders.presentation.detail.compose

import actions.OrderDetailAction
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
import payments.getPaymentButtonState
import resources.R
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.fixedStatusBarsPadding
import ru.ixvaza.compose.components.gamePaddingValues
import ru.ixvaza.compose.components.progress.TPFullscreenProgressBar
import ru.ixvaza.compose.components.pullrefresh.TPPullRefreshIndicator
import ru.ixvaza.compose.components.pullrefresh.getIndicatorSize
import ru.ixvaza.compose.components.snackbar.SnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.TPTopbar
import ru.ixvaza.compose.components.topbar.getTopBarHeight
import ru.ixvaza.compose.components.utils.TPNetworkErrorScreen
import ru.ixvaza.profile.orders.presentation.detail.OrderDetailFragment
import ru.ixvaza.profile.orders.presentation.detail.compose.payment.ButtonState
import ru.ixvaza.profile.orders.presentation.detail.compose.payment.FlyingPaymentsBlock
import ru.ixvaza.profile.orders.presentation.detail.compose.payment.OrderPaymentsBlock
import ru.ixvaza.profile.orders.presentation.detail.compose.payment.PaymentButtonPlace
import ru.ixvaza.repo.orders.model.UserOrderFull
import ru.ixvaza.compose.theme.AppTheme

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
    // BottomCenter alignment anchors the SnackbarHost, and any child without its own alignment, to
    // the bottom of the screen.
    Box(
        contentAlignment = Alignment.BottomCenter,
    ) {
        // In this state only the top bar and the retry screen are shown. The title uses the passed
        // orderId because order may not be available.
        if (showStatusBarPadding) {
            Column(
                modifier = Modifier.fixedStatusBarsPadding(),
            ) {
                TPTopbar(
                    title = stringResource(R.string.order_detail_title, orderId),
                    actions = remember { listOf(R.drawable.ic_topbar_action) },
                    onNavIconClick = { handleAction(OrderDetailAction.Back) },
                    onActionClick = { handleAction(OrderDetailAction.Help(orderId)) },
                )
                TPNetworkErrorScreen(
                    onRetry = { handleAction(OrderDetailAction.Retry) },
                )
            }
        } else {
            if (order == null) {
                TPFullscreenProgressBar(
                    color = AppTheme.colors.background,
                )
                // Nothing else is shown until the order is loaded
                return
            }
            // This flag is written only by the OrderPaymentsBlock callback. It stays false when
            // that block is not composed, for example for paid or cancelled orders.
            var isPaymentsBlockShown by remember { mutableStateOf(false) }
            // The same indicator size is used for both the trigger distance and the resting
            // offset, so the indicator stops where the refresh starts.
            val pullRefreshState = rememberPullRefreshState(
                refreshing = isRefreshing,
                onRefresh = { handleAction(OrderDetailAction.Refresh) },
                refreshThreshold = getIndicatorSize(),
                refreshingOffset = getIndicatorSize()
            )
            Box(
                Modifier
                    .background(AppTheme.colors.background)
                    .fixedStatusBarsPadding()
                    .pullRefresh(
                        state = pullRefreshState,
                        enabled = !isRefreshing,
                    )
            ) {
                // Expansion is local UI state kept across recompositions. It is not part of the
                // screen arguments, and it also controls the flying block below.
                var isProductsExpanded by remember { mutableStateOf(false) }
                Column {
                    TPPullRefreshIndicator(
                        modifier = Modifier.fillMaxWidth(),
                        state = pullRefreshState,
                        refreshing = isRefreshing,
                    )
                    TPTopbar(
                        title = stringResource(R.string.order_detail_title, order.id),
                        subtitle = stringResource(R.string.order_detail_subtitle, order.date),
                        actions = remember { listOf(R.drawable.ic_topbar_action) },
                        onNavIconClick = { handleAction(OrderDetailAction.Back) },
                        onActionClick = { handleAction(OrderDetailAction.Help(order.id)) },
                    )
                    LazyColumn(
                        contentPadding = PaddingValues(
                            start = 0.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 100.dp,
                        ),
                    ) {
                        item {
                            OrderStatusBlock(order.isPaid, order.status)
                        }
                        item {
                            OrderProductsBlock(
                                isPaid = order.isPaid,
                                purchases = order.purchases,
                                price = order.price,
                                totalPrice = order.totalPrice,
                                discountPrice = order.discountPrice,
                                totalQuantity = order.totalQuantity,
                                totalBonuses = order.totalBonuses,
                                deliveryPrice = order.deliveryPrice,
                                discounts = order.discounts,
                                isPaymentsExpanded = isProductsExpanded,
                                onProductClick = {
                                    handleAction(OrderDetailAction.Product(it))
                                },
                                onToggle = {
                                    isProductsExpanded = !isProductsExpanded
                                },
                            )
                        }
                        // Paid or cancelled orders get only a placeholder instead of the
                        // interactive payments block, so payment actions are not offered for them.
                        if (order.isPaid || order.cancelReason != null) {
                            item {
                                PaymentButtonPlace()
                            }
                        } else {
                            item {
                                OrderPaymentsBlock(
                                    Modifier,
                                    isSupportEnabled,
                                    order.payments,
                                    order.isPaymentAvailable,
                                    isPaymentsExpanded,
                                    { handleAction(OrderDetailAction.ChangePaymentMethod) },
                                    { handleAction(OrderDetailAction.CancelPayment) },
                                    { handleAction(OrderDetailAction.CheckPayment) },
                                    { handleAction(OrderDetailAction.PaymentHelp) },
                                    { handleAction(OrderDetailAction.OpenPaymentLink(it)) },
                                    { handleAction(OrderDetailAction.OpenPaymentDetails(it)) },
                                    { handleAction(OrderDetailAction.Pay) },
                                    { isPaymentsBlockShown = it },
                                )
                            }
                        }
                        item {
                            // statusCode and receiptLink are null when the order has no status or
                            // receipt.
                            OrderInfoBlock(
                                isPaid = order.isPaid,
                                statusCode = order.status?.code,
                                payments = order.payments,
                                receiptLink = order.receipt?.url,
                                contacts = order.contacts,
                                delivery = order.delivery,
                                pickup = order.pickup,
                                comments = order.comment,
                                transportInfo = order.transportInfo,
                                onPickupClick = { handleAction(OrderDetailAction.OpenMap(it)) },
                                onLink = { handleAction(OrderDetailAction.Link(it)) },
                                onTextClick = { handleAction(OrderDetailAction.Help(it)) },
                            )
                        }
                        item {
                            // These dates come from the first purchase that has one. If no
                            // purchase has a date, the message argument falls back to orDefault().
                            val shipmentDate = order.purchases.firstNotNullOfOrNull { it.shipmentDate }
                            val contactTitle = stringResource(R.string.order_support_request_title)
                            val contactMessage = stringResource(
                                R.string.order_support_request_message,
                                shipmentDate?.let { OrderDetailFragment.dateFormat.format(it) }.orDefault(),
                            )
                            val deliveryDate = order.purchases.firstNotNullOfOrNull { it.deliveryDate }
                            val problemTitle = stringResource(R.string.order_support_request_title)
                            val problemMessage = stringResource(
                                R.string.order_support_delivery_message,
                                deliveryDate?.let { OrderDetailFragment.dateFormat.format(it) }.orDefault(),
                            )
                            // This reads deliveryDate, the same field used for the problem message
                            // above, and fills the generic request message template.
                            val returnDate = order.purchases.firstNotNullOfOrNull { it.deliveryDate }
                            val returnTitle = stringResource(R.string.order_support_request_title)
                            val returnMessage = stringResource(
                                R.string.order_support_request_message,
                                returnDate?.let { OrderDetailFragment.dateFormat.format(it) }.orDefault(),
                            )
                            val isSupportAvailable = order.isSupportAvailable
                            // Each support option is offered when at least one purchase allows it.
                            // For an empty purchase list, all three are false.
                            val canContactSupport = order.purchases.any { it.canContactSupport }
                            val canReportProblem = order.purchases.any { it.canReportProblem }
                            val canReturn = order.purchases.any { it.canReturn }
                            OrderSupportBlock(
                                isSupportAvailable,
                                canContactSupport,
                                canReportProblem,
                                canReturn,
                                { handleAction(OrderDetailAction.Call) },
                                { handleAction(OrderDetailAction.Chat) },
                                { handleAction(OrderDetailAction.ContactSupport(contactTitle, contactMessage)) },
                                { handleAction(OrderDetailAction.ReportProblem(problemTitle, problemMessage)) },
                                { handleAction(OrderDetailAction.RequestReturn(returnTitle, returnMessage)) },
                            )
                        }
                    }
                }
                if (gameButtonText != null) {
                    TPGameButton(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(gamePaddingValues())
                            .padding(top = getTopBarHeight()),
                        text = gameButtonText,
                        onClick = { handleAction(OrderDetailAction.GamePlay) },
                    )
                }
                // The flying payment block appears only when the order has more than one purchase
                // or the product list is expanded.
                if (order.purchases.size > 1 || isProductsExpanded) {
                    val activePayment = order.payments.firstOrNull { it.isActive }
                    // The flying block needs an active payment whose button state is not None.
                    // With no active payment, firstOrNull gives null and getPaymentButtonState
                    // decides from that.
                    if (getPaymentButtonState(activePayment) != ButtonState.None) {
                        AnimatedVisibility(
                            visible = !isPaymentsBlockShown,
                            modifier = Modifier.align(Alignment.BottomCenter),
                            enter = slideInVertically { it },
                            exit = slideOutVertically { it },
                        ) {
                            FlyingPaymentsBlock(
                                order.payments,
                                isPaymentsExpanded,
                                order.totalQuantity,
                                order.totalPrice,
                                { handleAction(OrderDetailAction.OpenPaymentLink(it)) },
                                { handleAction(OrderDetailAction.OpenPaymentDetails(it)) },
                                { handleAction(OrderDetailAction.Pay) },
                            )
                        }
                    }
                }
            }
        }
        // zIndex 2 draws snackbars above the flying payment block. The extra 72.dp bottom padding
        // lifts them clear of that block.
        SnackbarHost(
            Modifier
                .zIndex(2f)
                .fillMaxWidth()
                .padding(16.dp)
                .padding(bottom = 72.dp),
            snackBarState,
        )
    }
}
