/*
 * Shows a paged list of operations with amounts, with two operation-type chips, a date-filter
 * icon, and separate loading, error and empty states. PrivilegesHistoryScreen collects the view
 * model's state and turns its paging flow into LazyPagingItems. It then works out error, loading
 * and empty flags from both sources and hands them to PrivilegesHistory with one lambda per user
 * action. PrivilegesHistory picks a single body, and TimeList draws the items as one rounded card
 * per calendar day. Every click goes back to the view model as a HistoryIntent through
 * handleAction.
 */
package ru.ixvaza.privileges.presentation.history

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import errors.ErrorMapper
import errors.ErrorState
import formatting.formatBonuses as formatAmount
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import historymvi.PrivilegesHistoryAction as HistoryIntent
import historymvi.PrivilegesHistoryItemState as HistoryOperation
import historymvi.PrivilegesHistoryState as HistoryState
import resources.R
import ru.ixvaza.compose.base.bottomNavBarPadding
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.GamePaddingValues
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.chip.TPChip
import ru.ixvaza.compose.components.layout.CollapsingLayout
import ru.ixvaza.compose.components.loader.LogoLoading
import ru.ixvaza.compose.components.overscroll.TPListingOverscrollHandler
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.compose.components.topbar.TopBarNavIcon
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.privileges.model.PrivilegesHistoryOperationEnum
import ru.ixvaza.privileges.presentation.history.mvi.PrivilegesHistoryOperationEnumState
import ru.ixvaza.privileges.presentation.history.mvi.PrivilegesPeriodFilterStateEnum
import ru.ixvaza.compose.theme.AppTheme

/**
 * Entry point bound to a view model; it owns state collection and turns each UI callback into a
 * HistoryIntent, so the composables below it hold no state of their own.
 */
@Composable
fun PrivilegesHistoryScreen(viewModel: PrivilegesHistoryViewModel) {
    // Collection stops while the lifecycle is below STARTED, so a screen in the background does
    // not recompose.
    val state by viewModel.mutableState.collectAsStateWithLifecycle()
    // Each new value of state.items gives a new flow, which the paging adapter collects in place
    // of the old one.
    val list = state.items.collectAsLazyPagingItems()
    val errorState = remember(state.error, list.loadError()) {
        // An error already in the view model state wins; a failed refresh of the pager is mapped
        // only when the state has none. Keying remember on both values re-runs the mapping only
        // when either one changes.
        state.error ?: list.loadError()?.let { ErrorMapper.map(it) }
    }
    // True while the view model reports loading or while the pager's refresh (not its append) is
    // in the Loading state.
    val isLoading = state.isLoading || list.isAppending()
    // Counts as empty only once a refresh has finished with zero items, so an empty list that is
    // still loading or has failed is not shown as empty.
    val isEmpty = list.loadState.refresh is LoadState.NotLoading && list.itemCount == 0

    Column(
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        TPTopBar(
            modifier = Modifier,
            navIcon = {
                TopBarNavIcon(R.drawable.ic_back) {
                    viewModel.handleAction(HistoryIntent.ClickBack)
                }
            },
            title = {
                Text(stringResource(R.string.title))
            },
            actions = {
                Image(
                    painterResource(
                        if (state.periodFilterState == PrivilegesPeriodFilterStateEnum.PERIOD && state.startDate.time == 0L) {
                            // The plain icon shows only when the period filter is PERIOD and the
                            // start date's epoch millis are 0; any other combination shows the
                            // active icon.
                            R.drawable.ic_filter
                        } else {
                            R.drawable.ic_filter_active
                        }
                    ),
                    "",
                    Modifier
                        .padding(horizontal = 16.dp)
                        .clickable {
                            viewModel.handleAction(HistoryIntent.ClickCalendar)
                        }
                )
            }
        )
        PrivilegesHistory(
            state = state,
            openCatalog = { viewModel.handleAction(HistoryIntent.ClickCatalog) },
            accrualFilterHandle = { viewModel.handleAction(HistoryIntent.ClickAccrual) },
            writeOffFilterHandle = { viewModel.handleAction(HistoryIntent.ClickWriteOff) },
            resetHandle = { viewModel.handleAction(HistoryIntent.Reset) },
            list = list,
            isEmpty = isEmpty,
            isLoading = isLoading,
            errorState = errorState,
            onGameClick = { viewModel.handleAction(HistoryIntent.ClickGame) }
        )
    }
}

/**
 * Stateless body: all data arrives as parameters and every interaction leaves through the
 * callbacks, so it can be previewed without a view model.
 */
@Composable
fun PrivilegesHistory(
    state: HistoryState,
    openCatalog: () -> Unit,
    accrualFilterHandle: () -> Unit,
    writeOffFilterHandle: () -> Unit,
    resetHandle: () -> Unit,
    list: LazyPagingItems<HistoryOperation>,
    isEmpty: Boolean,
    isLoading: Boolean,
    errorState: ErrorState?,
    onGameClick: () -> Unit,
) {
    // The chip row goes in the enterAlwaysContent slot and the list or state view in bodyContent;
    // the pull-down slot is left empty.
    CollapsingLayout(
        modifier = Modifier.fillMaxSize(),
        pullDownContent = {},
        enterAlwaysContent = {
            Row(
                Modifier.padding(start = 16.dp, bottom = 16.dp)
            ) {
                // Each chip is selected only when operationState equals its own value, so at most
                // one of the two is highlighted, and neither when the state holds another value.
                TPChip(
                    text = AnnotatedString(stringResource(R.string.accrual)),
                    selected = state.operationState == PrivilegesHistoryOperationEnumState.ACCRUAL,
                    onClick = { accrualFilterHandle() },
                )
                Spacer(Modifier.width(8.dp))
                TPChip(
                    text = AnnotatedString(stringResource(R.string.write_off)),
                    selected = state.operationState == PrivilegesHistoryOperationEnumState.WRITE_OFF,
                    onClick = { writeOffFilterHandle() },
                )
            }
        },
        bodyContent = {
            Column(
                Modifier.padding(horizontal = 16.dp)
            ) {
                // Order of branches sets priority: loading hides an error, and an error hides the
                // empty view. A failed refresh that retries therefore shows the loader until it
                // settles.
                when {
                    isLoading -> {
                        LogoLoading(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(LocalTPColors.current.background)
                                .bottomNavBarPadding()
                                .padding(bottom = 16.dp)
                        )
                    }

                    errorState != null -> {
                        // The error view's click sends Reset, not a paging retry, so recovery goes
                        // through the view model.
                        ErrorFlipperComponent(
                            Modifier
                                .fillMaxSize()
                                .background(LocalTPColors.current.background)
                                .bottomNavBarPadding()
                                .padding(16.dp),
                            errorState,
                            onClick = { resetHandle() }
                        )
                    }

                    // isEmpty needs a finished refresh, so this branch cannot fire while the first
                    // page is loading.
                    isEmpty -> {
                        Box(
                            Modifier
                                .fillMaxSize()
                                .bottomNavBarPadding()
                                .padding(16.dp)
                                .padding(bottom = 16.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            HistoryEmpty(
                                modifier = Modifier,
                                onClick = openCatalog,
                                icon = R.drawable.ic_empty,
                                title = stringResource(R.string.empty_title),
                                subtitle = stringResource(R.string.empty_subtitle),
                                buttonText = stringResource(R.string.empty_button)
                            )
                        }
                    }

                    else -> {
                        // Reached only when not loading, with no error and a non-empty or not yet
                        // settled list.
                        TimeList(list)
                    }
                }
            }

            state.title?.let { text ->
                TPGameButton(
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(GamePaddingValues()),
                    text,
                    onClick = onGameClick,
                )
            }
        }
    )
    Column(
        Modifier.padding(horizontal = 16.dp)
    ) {}
}

/**
 * Draws the items as day cards. Each item checks its previous and next neighbours, so the grouping
 * needs items in date order, because equal days that are not adjacent form separate cards.
 */
@Composable
fun TimeList(operations: LazyPagingItems<HistoryOperation>) {
    Column(
        Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        // Gets the append load state, the pager's load state for the end of the list, not the
        // refresh state used by the screen.
        TPListingOverscrollHandler(
            operations.loadState.append,
            content = {
                LazyColumn {
                    // Placeholder slots (null items) draw nothing, so a card edge can be missing
                    // until the neighbour loads.
                    items(operations.itemCount) {
                        operations[it]?.let { operation ->
                            val prev = if (it > 0) operations[it - 1] else null
                            // Neighbours are read with get, which counts as an item access for the
                            // pager just like reading the current item.
                            val next = if (it < operations.itemCount - 1) operations[it + 1] else null
                            // Example with three items where A and B share a day and C is later. A
                            // has no previous item, so null != day and A gets a header. B matches
                            // A, so it gets none, and C differs from B, so C gets one. If
                            // createdAt is null on both, null == null and the item is grouped with
                            // its neighbour.
                            val shouldDisplayHeader = prev?.createdAt?.day() != operation.createdAt?.day()

                            // Operations of one day form a card: rounded top, dividers between, rounded bottom
                            if (shouldDisplayHeader) {
                                // An item with a null createdAt that starts a group still gets the
                                // rounded top cap, but no date text.
                                operation.createdAt?.let { date -> DateHeader(date) }
                                // 16dp surface strip with rounded top corners; this opens the
                                // day's card above its first operation.
                                Box(
                                    Modifier
                                        .fillMaxWidth()
                                        .height(16.dp)
                                        .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                                        .background(AppTheme.colors.surface)
                                )
                            }
                            OperationItem(operation)
                            // Same day as the next item: a 16dp gap, a divider and another 16dp
                            // gap keep the card's surface unbroken between the two rows.
                            if (next?.createdAt?.day() == operation.createdAt?.day()) {
                                Column(
                                    Modifier
                                        .fillMaxWidth()
                                        .background(AppTheme.colors.surface)
                                ) {
                                    Spacer(Modifier.height(16.dp))
                                    Divider(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(1.dp)
                                            .background(AppTheme.colors.surface)
                                            .padding(horizontal = 16.dp),
                                        color = LocalTPColors.current.divider
                                    )
                                    Spacer(Modifier.height(16.dp))
                                }
                            }
                            // The exact negation of the check above, so each item ends with either
                            // a divider block or a bottom cap, never both. The last item compares
                            // against null and therefore always closes its card.
                            if (next?.createdAt?.day() != operation.createdAt?.day()) {
                                Box(
                                    Modifier
                                        .fillMaxWidth()
                                        .height(16.dp)
                                        .clip(RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp))
                                        .background(AppTheme.colors.surface)
                                )
                            }
                        }
                    }
                    // Trailing spacer after all items, so the last card does not sit against the
                    // bottom edge.
                    item {
                        Spacer(Modifier.height(16.dp))
                    }
                }
            }
        )
    }
}

/**
 * Centred empty view: a 100dp circle holding a 60dp tinted icon, then a title, a subtitle and a
 * full-width primary button that calls onClick.
 */
@Composable
fun HistoryEmpty(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    icon: Int,
    title: String,
    subtitle: String,
    buttonText: String,
) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // clip comes before background, so the surface colour is drawn inside the circle and not
        // as a square.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .background(AppTheme.colors.surface)
                .size(100.dp)
        ) {
            Image(
                painterResource(icon),
                "",
                modifier = Modifier
                    .size(60.dp)
                    .align(Alignment.Center),
                colorFilter = ColorFilter.tint(colorResource(R.color.empty_icon_tint))
            )
        }
        Spacer(Modifier.height(16.dp))
        Text(
            text = title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = subtitle,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 12.dp)
        )
        Spacer(Modifier.height(32.dp))
        primaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = buttonText,
            onClick = { onClick() }
        )
    }
}

/**
 * One operation row on the card surface: name and signed amount on the left, expiry text at the
 * top right.
 */
@Composable
fun OperationItem(operation: HistoryOperation) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this column all the width the expiry text does not need, which pins
        // that text to the right edge.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                operation.name,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body,
                textAlign = TextAlign.Start,
            )
            Row(
                modifier = Modifier.padding(top = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // ACCRUAL picks the accrual string and accent colour. Any other operationType
                // falls to the write-off string and primary text colour. The same formatted amount
                // goes into either string.
                Text(
                    if (operation.operationType == PrivilegesHistoryOperationEnum.ACCRUAL) stringResource(R.string.accrual_amount, formatAmount(operation.amount)) else stringResource(R.string.write_off_amount, formatAmount(operation.amount)),
                    color = if (operation.operationType == PrivilegesHistoryOperationEnum.ACCRUAL) AppTheme.colors.accent else AppTheme.colors.textPrimary,
                    style = AppTheme.typography.bodyBold,
                    textAlign = TextAlign.Center,
                )
                // The arrow's tint follows the same ACCRUAL check as the amount text, so the two
                // always match in colour.
                Icon(
                    ImageVector.vectorResource(R.drawable.ic_arrow),
                    null,
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .size(14.dp),
                    tint = if (operation.operationType == PrivilegesHistoryOperationEnum.ACCRUAL) AppTheme.colors.accent else LocalTPColors.current.textPrimary
                )
            }
        }
        // A null expiredText gives an empty Text, which still takes the row's right slot; it
        // aligns to the top and not to the row's centre.
        Text(
            operation.expiredText ?: "",
            Modifier.align(Alignment.Top),
            color = Color.Gray,
            style = AppTheme.typography.footnote,
        )
    }
}

/**
 * Converts the date in the device's time zone, the same zone that day() uses for grouping, so a
 * header always matches the day its card was grouped by.
 */
@Composable
fun DateHeader(date: Date) {
    val localDate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
    // Russian locale with the pattern "d MMMM yyyy": the day with no leading zero, the full month
    // name and a four-digit year.
    val text = localDate.format(DateTimeFormatter.ofPattern("d MMMM yyyy", Locale("ru")))
    Text(
        text,
        Modifier.padding(start = 16.dp, top = 16.dp, bottom = 8.dp),
        color = AppTheme.colors.textSecondary,
        style = AppTheme.typography.caption,
        textAlign = TextAlign.Center,
    )
}

/**
 * Only a refresh error is returned; append errors are left to the overscroll handler, which gets
 * the append state.
 */
private fun LazyPagingItems<*>.loadError(): Throwable? =
    (loadState.refresh as? LoadState.Error)?.error

/**
 * Reports true only while the refresh load state is Loading; append progress is not checked here.
 */
private fun LazyPagingItems<*>.isAppending(): Boolean =
    loadState.refresh is LoadState.Loading

/** The calendar day of an operation, in the device's zone (the list groups operations by it). */
private fun Date.day() = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
