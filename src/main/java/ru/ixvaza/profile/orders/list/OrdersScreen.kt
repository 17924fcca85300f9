/*
 * Renders the orders screen in Compose from state that the caller passes in, and sends every user
 * event back as an OrdersAction through handleAction. The orders arrive as a paging Flow, which is
 * collected once into LazyPagingItems. Those items feed both the isEmptyState check and
 * OrdersList. The screen picks one body in order: a network-error screen, then an unauthorized
 * prompt, then an empty-state body when nothing loaded and no filter is set, and otherwise a
 * search field over the paged list. Pull-to-refresh, an optional game button and a snackbar host
 * are layered over the body in the outer Box.
 */
package ru.ixvaza.profile.orders.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

import java.util.Date

import kotlinx.coroutines.flow.Flow

import ru.ixvaza.profile.orders.list.mvi.OrdersAction
import ru.ixvaza.compose.theme.AppTheme
import resources.R
import scrollutils.rememberScreenNestedScrollConnection
import textutils.toAnnotatedString

import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.GamePaddingValues
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.chip.TPChipDefaults
import ru.ixvaza.compose.components.chip.TPChips
import ru.ixvaza.compose.components.orderpreview.UserOrderComponent
import ru.ixvaza.compose.components.progress.ProgressAnimation
import ru.ixvaza.compose.components.progress.TPFullscreenProgressBar
import ru.ixvaza.compose.components.pullrefresh.IndicatorSize
import ru.ixvaza.compose.components.pullrefresh.TPPullRefreshIndicator
import ru.ixvaza.compose.components.searchfield.TPSearchField
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.compose.components.topbar.TopBarNavIcon
import ru.ixvaza.compose.components.topbar.topBarHeight
import ru.ixvaza.compose.components.utils.TPNetworkErrorScreen
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.repo.orders.model.OrderPeriodType
import ru.ixvaza.repo.orders.model.UserOrderShort

/**
 * OrdersScreen uses this only when isEmptyState holds, and wires the button to OrdersAction.Retry.
 */
@Composable
fun EmptyOrderListBody(buttonClick: () -> Unit) {
    OrderBody(
        title = stringResource(R.string.empty_screen_title),
        subtitle = stringResource(R.string.empty_screen_subtitle),
        buttonText = stringResource(R.string.my_bookings),
        buttonClick = buttonClick
    )
}

/**
 * Centres two lines of text in a column of the given height. OrdersList passes its own maxHeight,
 * so the message fills the visible list area instead of hugging the chips.
 */
@Composable
fun NothingFoundBody(height: Dp) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(height),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            text = stringResource(R.string.nothing_found),
            style = AppTheme.typography.title,
            color = AppTheme.colors.textPrimary
        )

        Spacer(
            modifier = Modifier.height(12.dp)
        )

        Text(
            text = stringResource(R.string.search_suggest),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary
        )
    }
}

/**
 * Shared layout for the empty and unauthorized states. A blank box taking 20% of the available
 * height pushes the image, texts and full-width button down. For example, in an 800dp tall area
 * the image starts 160dp from the top.
 */
@Composable
fun OrderBody(title: String, subtitle: String, buttonText: String, buttonClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {

        Box(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.2f)
        )

        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(R.drawable.abc_vector_test), contentDescription = "")

            Spacer(
                modifier = Modifier.height(16.dp)
            )

            Text(
                text = title,
                style = AppTheme.typography.headline,
                color = AppTheme.colors.textPrimary
            )

            Spacer(
                modifier = Modifier.height(12.dp)
            )

            Text(
                text = subtitle,
                style = AppTheme.typography.body,
                color = AppTheme.colors.textPrimary
            )

            Spacer(Modifier.height(28.dp))

            primaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                text = buttonText,
                onClick = { buttonClick() }
            )
        }
    }
}

/**
 * Thin wrapper that forwards the order and both click callbacks unchanged to UserOrderComponent.
 */
@Composable
fun OrderPreview(
    order: UserOrderShort,
    numberClicked: (String) -> Unit,
    orderClicked: (UserOrderShort) -> Unit
) {
    UserOrderComponent(
        item = order,
        numberClicked = numberClicked,
        orderClicked = orderClicked,
    )
}

/**
 * Builds one LazyColumn inside BoxWithConstraints, so maxHeight can size the loading and
 * nothing-found items to the visible viewport. Items are emitted in this order: chips, the refresh
 * spinner, the orders, the append spinner, then the nothing-found message.
 */
@Composable
fun OrdersList(
    orders: LazyPagingItems<UserOrderShort>,
    selectedChip: Int,
    chipClicked: (Int) -> Unit,
    numberClicked: (String) -> Unit,
    orderClicked: (UserOrderShort) -> Unit
) {
    BoxWithConstraints {
        // Scrolling by the user is turned off while there are no items, so the full-height
        // placeholder items cannot be dragged around.
        LazyColumn(
            contentPadding = PaddingValues(bottom = 92.dp),
            userScrollEnabled = orders.itemCount > 0
        ) {

            // The chips are the first lazy item, so they scroll away with the list rather than
            // staying pinned.
            item {
                TPChips(
                    modifier =
                    Modifier
                        .padding(top = 8.dp)
                        .padding(bottom = 12.dp),
                    colors = TPChipDefaults.colors(
                        selectedBackgroundColor = LocalTPColors.current.accent,
                        selectedTextColor = LocalTPColors.current.textOnAccent
                    ),
                    paddingStart = 16.dp,
                    count = 4,
                    selectedIndex = selectedChip,
                    textProvider = { index ->
                        when (index) {
                            0 -> stringResource(R.string.all).toAnnotatedString()
                            1 -> stringResource(R.string.unconfirmed).toAnnotatedString()
                            2 -> stringResource(R.string.fulfilled).toAnnotatedString()
                            else -> stringResource(R.string.cancelled).toAnnotatedString()
                        }
                    },
                    onIndexSelected = { chipClicked(it) }
                )
            }

            // While the first page (or a refresh) is loading, a spinner item as tall as the
            // viewport sits between the chips and any items already present.
            if (orders.loadState.refresh == LoadState.Loading) {
                item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(maxHeight),
                        contentAlignment = Alignment.Center
                    ) { TPFullscreenProgressBar() }
                }
            }

            // Reading orders[index] through LazyPagingItems also tells Paging which position is
            // being shown, which is what triggers loading of further pages. A null placeholder
            // produces no row.
            items(orders.itemCount) { index ->
                val uos = orders[index]
                if (uos != null) {
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(vertical = 6.dp)
                    ) {
                        OrderPreview(
                            order = uos,
                            numberClicked = numberClicked,
                            orderClicked = orderClicked
                        )
                    }
                }
            }

            // Only a Loading append state adds a trailing spinner item. Error and NotLoading add
            // nothing, so a failed next page shows no message here.
            when (orders.loadState.append) {
                is LoadState.Error -> {}
                is LoadState.Loading -> item {
                    ProgressAnimation()
                }

                is LoadState.NotLoading -> {}
            }

            // Shown whenever the item count is zero. OrdersScreen reaches this list with zero
            // items only when some filter is active or the refresh is not NotLoading, because
            // otherwise isEmptyState picks EmptyOrderListBody.
            if (orders.itemCount <= 0) {
                item {
                    NothingFoundBody(maxHeight)
                }
            }
        }
    }
}

/**
 * OrdersScreen shows this when isAuthorized is false, and wires the button to
 * OrdersAction.RefreshClick.
 */
@Composable
fun UnauthorizedOrderBody(buttonClick: () -> Unit) {
    OrderBody(
        title = stringResource(R.string.unauthorized_error_title),
        subtitle = stringResource(R.string.unauthorized_error_subtitle),
        buttonText = stringResource(R.string.to_auth_button),
        buttonClick = buttonClick
    )
}

/**
 * Holds no screen state of its own apart from the remembered pull-refresh state and the collected
 * paging items. Every flag comes from the caller, and every interaction goes out through
 * handleAction.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OrdersScreen(
    isNetworkError: Boolean, isLoading: Boolean, isRefreshing: Boolean,
    isAuthorized: Boolean,
    periodType: OrderPeriodType?, dateFrom: Date?, dateTo: Date?,
    textFieldText: String, selectedChip: Int,
    ordersFlow: Flow<PagingData<UserOrderShort>>,
    buttonText: String?,
    snackbarState: TPSnackbarHostState,
    handleAction: (OrdersAction) -> Unit,
) {
    // A single collection that is shared by both isEmptyState calls and OrdersList, so all three
    // read the same load state and item count.
    val items: LazyPagingItems<UserOrderShort> = ordersFlow.collectAsLazyPagingItems()

    // A pull only sends PullToRefresh. The spinner is driven by isRefreshing coming back from the
    // caller, not by this state. The indicator size serves as both the trigger distance and the
    // resting offset.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { handleAction(OrdersAction.PullToRefresh) },
        refreshThreshold = IndicatorSize,
        refreshingOffset = IndicatorSize,
    )
    // The children stack in a Box aligned to BottomCenter, which places the snackbar host at the
    // bottom, while the game button overrides this with TopEnd. Pull-refresh is disabled while
    // isRefreshing, so a second pull cannot fire another PullToRefresh during a refresh.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .statusBarsPadding()
            .navigationBarsPadding()
            .nestedScroll(rememberScreenNestedScrollConnection())
            .pullRefresh(
                state = pullRefreshState,
                enabled = !isRefreshing
            ),
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(Modifier.fillMaxSize()) {
            // The network error screen replaces the whole column, top bar included, and its retry
            // sends OrdersAction.Reload.
            if (isNetworkError) {
                TPNetworkErrorScreen(
                    retryClicked = { handleAction(OrdersAction.Reload) },
                )

            } else {
                TPTopBar(
                    modifier = Modifier,
                    navIcon = {
                        TopBarNavIcon(
                            iconRes = R.drawable.ic_back,
                            onNavClick = { handleAction(OrdersAction.NavigateUp) }
                        )
                    },
                    title = {
                        Text(text = stringResource(R.string.orders_title))
                    },
                    actions = {
                        if (isAuthorized) {
                            // The filter icon appears only for authorized users. It has no ripple
                            // (indication = null), and a tap sends OpenScreen. For the active look
                            // only periodType and dateFrom are checked, so a dateTo alone keeps
                            // the plain icon.
                            Image(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = { handleAction(OrdersAction.OpenScreen) }
                                    ),
                                // The icon shows whether a period filter is set
                                painter = painterResource(
                                    if (periodType == null && dateFrom == null) R.drawable.ic_filter
                                    else R.drawable.ic_filter_active
                                ),
                                contentDescription = ""
                            )
                        }
                    }
                )

                // The return leaves OrdersScreen itself, not just the Column. For an unauthorized
                // user, the game button and the snackbar host further down are therefore not
                // composed at all.
                if (!isAuthorized) {
                    UnauthorizedOrderBody {
                        handleAction(OrdersAction.RefreshClick)
                    }
                    return
                }

                // The search field is shown exactly when the list is shown, because both use the
                // same isEmptyState result. In the empty state the screen shows only the top bar
                // and the empty body.
                if (!isEmptyState(
                        items = items, textFieldText = textFieldText,
                        dateFrom = dateFrom, dateTo = dateTo,
                        periodType = periodType, selectedChip = selectedChip
                    )
                ) {
                    TPSearchField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 6.dp),
                        query = textFieldText,
                        hint = stringResource(R.string.orders_hint),
                        onValueChange = { text -> handleAction(OrdersAction.TextChanged(text)) }
                    )
                }

                // The indicator sits in the column flow between the search field and the body,
                // rather than floating over the list.
                TPPullRefreshIndicator(
                    modifier = Modifier
                        .fillMaxWidth(),
                    state = pullRefreshState,
                    refreshing = isRefreshing
                )

                // Example: refresh is NotLoading, there are 0 items, the text is empty, no dates
                // or period are set and selectedChip is -1, so EmptyOrderListBody is shown. With
                // selectedChip 0 and everything else the same, OrdersList is shown instead, and it
                // displays NothingFoundBody.
                if (isEmptyState(
                        items = items, textFieldText = textFieldText,
                        dateFrom = dateFrom, dateTo = dateTo,
                        periodType = periodType, selectedChip = selectedChip
                    )
                ) {
                    EmptyOrderListBody {
                        handleAction(OrdersAction.Retry)
                    }
                } else {
                    // A chip index becomes ChipClick, a tapped number string becomes OpenOrder,
                    // and a tapped order object becomes OrderClick.
                    OrdersList(
                        orders = items,
                        selectedChip = selectedChip,
                        chipClicked = { handleAction(OrdersAction.ChipClick(it)) },
                        numberClicked = { number -> handleAction(OrdersAction.OpenOrder(number)) },
                        orderClicked = { id -> handleAction(OrdersAction.OrderClick(id)) }
                    )
                }
            }
        }


        // A non-null buttonText shows the game button and is passed on as its animationUrl. It is
        // aligned TopEnd, below the status bar, and pushed down by topBarHeight so it sits under
        // the top bar.
        if (buttonText != null) {
            TPGameButton(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .statusBarsPadding()
                    .padding(GamePaddingValues())
                    .padding(top = topBarHeight),
                animationUrl = buttonText,
                onClick = { handleAction(OrdersAction.OpenSupport) }
            )
        }

        // zIndex 2 draws the snackbars above the other children of the Box. The two paddings keep
        // them 16dp from the sides and 88dp from the bottom.
        TPSnackbarHost(
            modifier = Modifier
                .zIndex(2f)
                .fillMaxWidth()
                .padding(16.dp)
                .padding(bottom = 72.dp),
            hostState = snackbarState
        )


    }

}

/** True when the first page loaded empty and no search text, period or chip filter is applied. */
private fun isEmptyState(
    items: LazyPagingItems<UserOrderShort>,
    textFieldText: String,
    dateFrom: Date?,
    dateTo: Date?,
    periodType: OrderPeriodType?,
    selectedChip: Int
): Boolean {
    // A refresh that is still Loading or has ended in Error never counts as empty, so those cases
    // go to OrdersList instead.
    val isLoaded = items.loadState.refresh is LoadState.NotLoading
    val isEmptyResult = items.itemCount <= 0
    // Only a negative selectedChip counts as no chip filter. Any index from 0 to 3, including the
    // "all" chip, makes this false.
    val isNoFilters = textFieldText.isEmpty() && dateFrom == null && dateTo == null &&
            periodType == null && selectedChip < 0
    return isEmptyResult && isNoFilters && isLoaded
}
