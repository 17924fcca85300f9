/*
 * Renders the search-history block for a loaded query list: a header with a clear-all action, the
 * first three entries as swipeable rows, an animated section for the rest of the list, and a
 * toggle row with a rotating arrow. A single process-wide mutable state holds the id of the row
 * whose swipe actions are open. SearchHistory reads that state, which subscribes it to changes,
 * and republishes the value through a CompositionLocal. Each row's createSwipeableState compares
 * that value with its own id and animates open or closed. Deleting a row, by swipe or by its
 * delete action, passes the caller's callback to searchItemStateAnimation together with the row's
 * height and alpha animatables.
 */
package ru.ixvaza.app.presentation.search.searchHistory

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ru.ixvaza.app.R
import ru.ixvaza.compose.components.swipetoshowactionsanddelete.TPSwipeToShowActionsAndDelete
import ru.ixvaza.compose.components.swipetoshowactionsanddelete.TPSwipeToShowActionsAndDeleteState
import ru.ixvaza.compose.components.swipetoshowactionsanddelete.TPSwipeToShowActionsStateAndDeleteValue
import ru.ixvaza.compose.components.swipetoshowactionsanddelete.rememberTPSwipeToShowActionsAndDeleteState
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.AppTheme

/**
 * Глобальное состояние: id элемента с открытыми действиями
 */
private val swipedItemId = mutableStateOf<String?>(null)

/**
 * Reads the live value outside composition, so a coroutine such as the LaunchedEffect in
 * createSwipeableState sees the current id rather than one captured at composition time.
 */
fun getSwipedItemId(): String? = swipedItemId.value

/**
 * Writing here changes the id that SearchHistory publishes, so every row's effect re-runs and
 * compares the new id with its own.
 */
fun setSwipedItemId(id: String?) {
    swipedItemId.value = id
}

/**
 * CompositionLocal для передачи текущего id открытого элемента
 */
private val LocalCurrentSwipedHistoryItemId = compositionLocalOf<String?> { null }

/**
 * Toggle row whose arrow sits at 0 degrees when state is true and at 180 degrees when false, with
 * animateFloatAsState animating between the two on each change.
 */
@Composable
fun OpenMore(
    open: () -> Unit,
    state: Boolean
) {
    val angel = animateFloatAsState(
        targetValue = if (state) 0f else 180f
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The two dividers both take weight 1f, so they split the remaining width equally and keep
        // the clickable label centred.
        Divider(
            modifier = Modifier
                .weight(1f)
                .background(AppTheme.colors.divider),
        )
        // Clipping before clickable bounds the ripple to the rounded shape; the outer padding lies
        // outside the touch area and the inner padding inside it.
        Row(
            modifier = Modifier
                .padding(start = 4.dp, top = 9.dp, end = 4.dp, bottom = 5.dp)
                .clip(RoundedCornerShape(36.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(),
                ) {
                    open()
                }
                .padding(start = 2.dp, top = 4.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                modifier = Modifier.padding(start = 6.dp, end = 4.dp),
                text = stringResource(id = R.string.search_open_more),
                color = AppTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.caption,
            )
            Image(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .rotate(angel.value),
                painter = painterResource(id = R.drawable.ic_arrow_up),
                contentDescription = "ic_arrow_more",
                colorFilter = ColorFilter.tint(color = AppTheme.colors.textSecondary),
            )
        }
        Divider(
            modifier = Modifier
                .weight(1f)
                .background(AppTheme.colors.divider),
        )
    }
}

/**
 * Draws content only for SearchQueryState.Loaded; every other state renders nothing.
 */
@Composable
fun SearchHistory(
    queryList: SearchQueryState,
    onNameClick: (String) -> Unit,
    onClearAllClick: () -> Unit,
    onClearClick: (String) -> Unit,
    historyKey: Int,
    reset: () -> Unit
) {
    when (queryList) {
        is SearchQueryState.Loaded -> {
            val list = queryList.items
            // Keyed on list.size, so the flag is rebuilt from the new list whenever the size
            // changes; if the size stays the same, a locally set true survives.
            val isEmpty = remember(list.size) {
                mutableStateOf(list.isEmpty())
            }
            // Remembered outside key(historyKey), so the expanded flag outlives a change of
            // historyKey.
            val expanded = remember { mutableStateOf(false) }
            // With exactly three items no toggle appears; with four or more it does.
            val needToShowExpandButton = list.size > 3

            // Reading swipedItemId.value here makes this composable recompose whenever any row
            // sets or changes the open id.
            CompositionLocalProvider(LocalCurrentSwipedHistoryItemId provides swipedItemId.value) {
                // A new historyKey discards and recreates everything inside, including each row's
                // remembered animatables and swipe state.
                key(historyKey) {
                    if (!isEmpty.value) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Row(
                                modifier = Modifier.padding(start = 16.dp, end = 8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    modifier = Modifier
                                        .padding(vertical = 9.5.dp)
                                        .weight(1f),
                                    text = stringResource(id = R.string.search_history),
                                    color = AppTheme.colors.textPrimary,
                                    textAlign = TextAlign.Start,
                                    style = AppTheme.typography.title,
                                )
                                Text(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(36.dp))
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = rememberRipple(),
                                        ) {
                                            onClearAllClick()
                                            // Hides the block at once, without waiting for the
                                            // caller to deliver an empty list.
                                            isEmpty.value = true
                                        }
                                        .padding(horizontal = 8.dp, vertical = 8.5.dp),
                                    text = stringResource(id = R.string.search_history_remove_all),
                                    color = AppTheme.colors.textSecondary,
                                    textAlign = TextAlign.Start,
                                    style = AppTheme.typography.label,
                                )
                            }
                            // take(3) limits this loop to indexes 0, 1 and 2.
                            list.take(3).forEachIndexed { index, item ->
                                // Показываем до 3 элементов всегда, или до 5 если expanded
                                val shouldShow = index < 3 || (expanded.value && index < 5)
                                if (shouldShow) {
                                    // Keying by item.id ties remembered animation and swipe state
                                    // to the item, so removing one row does not hand its state to
                                    // a neighbour.
                                    key(item.id) {
                                        // Only the displayed text is capitalised, for example
                                        // "pizza" becomes "Pizza"; both callbacks still receive
                                        // the original item.name.
                                        val name = item.name.replaceFirstChar { it.uppercaseChar() }
                                        val onName = { onNameClick(item.name) }
                                        // list.size is the size at composition, so the block is
                                        // hidden locally only when the deleted item was the sole
                                        // entry.
                                        val onItemDelete = {
                                            onClearClick(item.name)
                                            if (list.size == 1) isEmpty.value = true
                                            reset()
                                        }
                                        val deleteAction = {
                                            onClearClick(item.name)
                                            if (list.size == 1) isEmpty.value = true
                                            reset()
                                        }
                                        // For item id "42" the row id is "42bundleId", and that
                                        // string is what gets stored as the open id.
                                        SearchItem(
                                            name = name,
                                            onNameClick = onName,
                                            cartId = "${item.id}bundleId",
                                            onItemDelete = onItemDelete,
                                            deleteAction = deleteAction,
                                        )
                                    }
                                }
                            }

                            // Receives the whole list together with the shared isEmpty state and
                            // reset, and animates in from and out towards the top.
                            AnimatedVisibility(
                                visible = expanded.value,
                                enter = fadeIn() + expandVertically(
                                    expandFrom = Alignment.Top
                                ),
                                exit = fadeOut() + shrinkVertically(
                                    shrinkTowards = Alignment.Top
                                )
                            ) {
                                ExpandedHistoryItems(
                                    list,
                                    onNameClick,
                                    onClearClick,
                                    isEmpty,
                                    reset
                                )
                            }
                            if (needToShowExpandButton) {
                                // Remembered without keys, so one lambda object is passed on every
                                // recomposition; it flips the same expanded state each time.
                                val toggleExpand = remember {
                                    { expanded.value = !expanded.value }
                                }
                                OpenMore(toggleExpand, expanded.value)
                            }
                        }
                    }
                }
            }

        }

        else -> {}
    }
}

/**
 * Row with a height animatable starting at 0 and an alpha animatable starting at 1; the row stays
 * shown only while the height value is exactly 0.
 */
@Composable
fun SearchItem(
    name: String,
    onNameClick: () -> Unit,
    onItemDelete: () -> Unit,
    cartId: String,
    deleteAction: () -> Unit
) {
    val animHeight = remember { Animatable(0f) }
    val animAlpha = remember { Animatable(1f) }
    val scope = rememberCoroutineScope()

    // The swipe-to-delete path ends in deleteAction, while the delete button path below ends in
    // onItemDelete; both first go through searchItemStateAnimation.
    val swipeableState = createSwipeableState(cartId) {
        scope.launch {
            searchItemStateAnimation(
                animHeight,
                animAlpha,
                deleteAction
            )
        }
    }
    // As soon as the animation moves animHeight away from 0, the row leaves with a fade and
    // shrinks towards the top.
    AnimatedVisibility(
        visible = animHeight.value == 0f,
        enter = fadeIn() + expandVertically(
            expandFrom = Alignment.Top
        ),
        exit = fadeOut() + shrinkVertically(
            shrinkTowards = Alignment.Top
        )
    ) {
        // scaleY follows animAlpha, so the row starts at full height and flattens vertically as
        // that value falls towards 0.
        TPSwipeToShowActionsAndDelete(
            modifier = Modifier
                .height(48.dp)
                .scale(scaleX = 1f, scaleY = animAlpha.value),
            actionContent = {
                searchItemContent(
                    onNameClick = onNameClick,
                    stateSwap = swipeableState,
                    animHeight = animHeight,
                    name = name
                )
            },
            actionDelete = {
                searchItemActionDelete(
                    onClick = {
                        scope.launch {
                            searchItemStateAnimation(
                                animHeight,
                                animAlpha,
                                onItemDelete
                            )
                        }
                    },
                    animHeight = animHeight,
                )
            },
            state = swipeableState,
            actionDeleteBgColor = DeleteIconBgColor
        )
    }
}

/**
 * Full-height icon button with no ripple, because indication is null; the icon is tinted with the
 * theme's primary text colour.
 */
@Composable
private fun SearchItemAction(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxHeight()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(
                horizontal = 22.dp,
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(id = icon),
            contentDescription = null,
            tint = LocalTPColors.current.textPrimary,
        )
    }
}

/**
 * Builds a row's swipe state, starting open only if the published open id equals this row's
 * cartId.
 */
@Composable
fun createSwipeableState(
    cartId: String,
    deleteAction: () -> Unit
): TPSwipeToShowActionsAndDeleteState {
    val currentSwipedItemId = LocalCurrentSwipedHistoryItemId.current
    val state = if (currentSwipedItemId == cartId)
        TPSwipeToShowActionsStateAndDeleteValue.ACTIONS_VISIBLE
    else TPSwipeToShowActionsStateAndDeleteValue.ACTIONS_HIDDEN

    // The change callback returns true, so no transition is refused. Reaching ACTIONS_VISIBLE
    // records this row as the open one, and reaching ACTIONS_DELETED runs deleteAction. Hiding a
    // row does not clear the stored id.
    val stateSwipeableState = rememberTPSwipeToShowActionsAndDeleteState(
        state,
        remember(
            cartId,
            deleteAction
        ) {
            {
                if (it == TPSwipeToShowActionsStateAndDeleteValue.ACTIONS_VISIBLE) {
                    setSwipedItemId(cartId)
                }
                if (it == TPSwipeToShowActionsStateAndDeleteValue.ACTIONS_DELETED) {
                    deleteAction()
                }
                true
            }
        }
    )
    // Re-runs whenever the published id changes. For example, if row A opens and stores "Abundle",
    // row B's effect animates B to hidden while A's effect keeps A visible.
    LaunchedEffect(currentSwipedItemId) {
        stateSwipeableState.animateTo(
            if (getSwipedItemId() == cartId)
                TPSwipeToShowActionsStateAndDeleteValue.ACTIONS_VISIBLE
            else TPSwipeToShowActionsStateAndDeleteValue.ACTIONS_HIDDEN
        )
    }
    return stateSwipeableState
}

val DeleteIconBgColor: Color
    @Composable
    get() = LocalTPColors.current.deleteIconBackground
