/*
 * Builds the product comparison screen in Compose: the internal entry point collects the view
 * model's state and one-off effects, then hands plain state and an action callback to a stateless
 * overload. That overload shows a loader, an error view or the success content below a top bar.
 * The success content uses a custom Layout in which a sliders header sits above a lazy list of
 * spec groups. The header's height is worked out in the measure block from an offset in a layout
 * state that it shares with the list's nested scroll connection. A game button and a snackbar host
 * are drawn on top of that layout.
 */
package ru.ixvaza.compare.products

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastFirst
import androidx.compose.ui.util.fastFirstOrNull
import androidx.compose.ui.util.fastForEach
import androidx.compose.ui.util.fastForEachIndexed
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import borders.bottomBorder
import borders.topBorder
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import ru.ixvaza.compare.products.components.CompareProductsDifferent
import ru.ixvaza.compare.products.components.CompareProductsNoDiffs
import ru.ixvaza.compare.products.components.CompareProductsSliders
import ru.ixvaza.compare.products.components.CompareProductsSpec
import ru.ixvaza.compare.products.components.CompareProductsSpecTitle
import ru.ixvaza.compare.products.components.PreviewFooterHeight
import ru.ixvaza.compare.products.components.PreviewSubtitleHeight
import ru.ixvaza.compare.products.components.PreviewTitleHeight
import ru.ixvaza.compare.products.components.SlidersBaseHeight
import ru.ixvaza.compare.products.components.rememberCompareLayoutState
import contract.CompareAction as CompareProductsAction
import contract.CompareEffect as CompareProductsEffect
import contract.CompareState as CompareProductsUiState
import ru.ixvaza.compose.base.LocalBottomNavBarHeightProvider
import ru.ixvaza.compose.base.bottomNavBarPadding
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.GamePaddingValues
import ru.ixvaza.compose.components.loader.LogoLoading
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.compose.theme.TPTheme
import units.pxToDp

@Composable
internal fun CompareProductsScreen(
    viewModel: CompareProductsViewModel,
) {
    // Collected with collectAsStateWithLifecycle, so state updates are only gathered while the
    // lifecycle is at least STARTED.
    val state by viewModel.mutableState.collectAsStateWithLifecycle()
    // Kept in remember so the same snackbar host state survives recomposition and is shared by the
    // effect collector and the host drawn in Success.
    val snackbarHostState = remember { TPSnackbarHostState() }

    val context = LocalContext.current

    // Keyed on the view model, so effect collection starts once and restarts only if a different
    // view model instance is passed in.
    LaunchedEffect(viewModel) {
        viewModel.getEffects().collect { effect ->
            if (effect is CompareProductsEffect.ErrorMessage) {
                // Each error is shown in its own child coroutine, so collecting later effects does
                // not wait for the snackbar call to return.
                launch {
                    snackbarHostState.showErrorSnackbar(
                        message = effect.message.orEmpty()
                    )
                }
            }
        }
    }

    // Forwards to the stateless overload, with the view model's handleAction as the single sink
    // for every user action.
    CompareProductsScreen(
        modifier = Modifier.fillMaxSize(),
        state = state,
        snackbarState = snackbarHostState,
        onAction = viewModel::handleAction
    )
}

@Composable
private fun CompareProductsScreen(
    modifier: Modifier = Modifier,
    state: CompareProductsUiState,
    snackbarState: TPSnackbarHostState,
    onAction: (CompareProductsAction) -> Unit
) {
    // The top bar is measured first, and whichever content branch follows fills the height that is
    // left below it.
    Column {
        // The surface colour is used only for the success branch. There, Success paints a 16 dp
        // surface strip at its top, so the bar blends into it, while loading and error keep the
        // plain background.
        val topBarColor = if (!state.isEmpty && state.error == null) {
            TPTheme.colors.surface
        } else {
            TPTheme.colors.background
        }
        TPTopBar(
            modifier = Modifier
                .background(topBarColor)
                .statusBarsPadding()
                .layoutId("topBar"),
            title = state.categoryName,
            onNavClick = { onAction(CompareProductsAction.Back) }
        )

        // Branch order matters: if the state is empty and also carries an error, the loader wins
        // and the error view is not shown.
        when {
            state.isEmpty -> {
                LogoLoading(
                    modifier = modifier
                        .fillMaxSize()
                        .background(TPTheme.colors.background)
                        .bottomNavBarPadding()
                        .padding(16.dp),
                )
            }

            state.error != null -> {
                // Tapping the error view sends Refresh, which is the only retry path from this
                // screen.
                ErrorFlipperComponent(
                    modifier = modifier
                        .fillMaxSize()
                        .background(TPTheme.colors.background)
                        .bottomNavBarPadding()
                        .padding(16.dp),
                    parsedError = state.error,
                    onClick = { onAction(CompareProductsAction.Refresh) }
                )
            }

            else -> {
                Success(
                    modifier = modifier.fillMaxSize(),
                    state = state,
                    snackbarState = snackbarState,
                    onAction = onAction
                )
            }
        }
    }
}

/**
 * Renders loaded comparison data; animateItemPlacement, used on the list rows, is why the
 * experimental foundation opt-in is needed.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun Success(
    modifier: Modifier,
    state: CompareProductsUiState,
    snackbarState: TPSnackbarHostState,
    onAction: (CompareProductsAction) -> Unit
) {
    // Read once here so every list row paints the same opaque colour behind itself.
    val backgroundColor = TPTheme.colors.background

    // The backgrounds are layered as surface, then 16 dp of top padding, then background, which
    // leaves a surface-coloured strip under the top bar.
    Box(
        modifier = modifier
            .background(TPTheme.colors.surface)
            .padding(top = 16.dp)
            .background(backgroundColor)
    ) {
        // One layout state links the list's nested scroll connection and the measure block below,
        // which reads its offset and writes its minOffset.
        val layoutState = rememberCompareLayoutState()

        Layout(
            modifier = Modifier.fillMaxSize(),
            content = {
                CompareProductsSliders(
                    modifier = Modifier
                        .fillMaxWidth()
                        .layoutId("sliders"),
                    progress = layoutState.progress,
                    state = state,
                    handleAction = onAction
                )

                val specsListState = rememberLazyListState()

                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .layoutId("specs")
                        .nestedScroll(layoutState.nestedScrollConnection),
                    state = specsListState,
                    contentPadding = PaddingValues(
                        top = 16.dp,
                        bottom = 16.dp + LocalBottomNavBarHeightProvider.current.pxToDp()
                    )
                ) {
                    // The filter toggle is always the first list item; it is disabled when the
                    // state reports no differences, but it still shows the current checked value.
                    item(
                        contentType = "show_only_different"
                    ) {
                        CompareProductsDifferent(
                            modifier = Modifier
                                .padding(bottom = 16.dp)
                                .bottomBorder(color = TPTheme.colors.divider, padding = 16.dp),
                            checked = state.isCompareEnabled,
                            enabled = state.hasDifferences,
                            onChanged = { isDifferent ->
                                onAction(CompareProductsAction.SetCompareEnabled(isDifferent))
                            }
                        )
                    }

                    // Lazy keys must be unique within the list, so group titles must not repeat,
                    // and no title plus spec name may equal another such pair.
                    state.specGroups.fastForEachIndexed { index, group ->
                        var expanded by group.expanded
                        item(
                            key = group.title,
                            contentType = "spec_group_title"
                        ) {
                            // The interaction source is remembered per title item; with a null
                            // indication, tapping the title gives no ripple.
                            val interactionSource = remember { MutableInteractionSource() }
                            CompareProductsSpecTitle(
                                modifier = Modifier
                                    .animateItemPlacement()
                                    .background(backgroundColor)
                                    .let {
                                        // Every group title except the first is separated from the one above
                                        if (index > 0) {
                                            it.then(Modifier.topBorder(color = TPTheme.colors.divider, padding = 16.dp))
                                        } else {
                                            it
                                        }
                                    }
                                    .clickable(
                                        interactionSource = interactionSource,
                                        indication = null,
                                        onClick = { expanded = !expanded }
                                    ),
                                title = group.title,
                                expanded = expanded,
                            )
                        }
                        // A collapsed group adds only its title item to the list.
                        if (expanded) {
                            group.specs.fastForEach { specGroup ->
                                item(
                                    key = group.title + specGroup.name,
                                    contentType = "spec_title"
                                ) {
                                    CompareProductsSpec(
                                       modifier = Modifier
                                           .animateItemPlacement()
                                           .background(backgroundColor),
                                       title = specGroup.name,
                                       leftSpec = specGroup.leftSpec,
                                       rightSpec = specGroup.rightSpec,
                                    )
                                }
                            }
                        }
                    }
                }

                if (state.specGroups.isEmpty()) {
                    // The placeholder is only composed when there are no groups; the measure block
                    // therefore finds it with fastFirstOrNull and may get null.
                    CompareProductsNoDiffs(
                        modifier = Modifier
                            .fillMaxWidth()
                            .layoutId("empty")
                    )
                }
            }
        ) { measurables, constraints ->
            val sliders = measurables.fastFirst { it.layoutId == "sliders" }
            val specs = measurables.fastFirst { it.layoutId == "specs" }
            val empty = measurables.fastFirstOrNull { it.layoutId == "empty" }

            // Sliders height follows the specs scroll offset, between the collapsed and the expanded height
            val imageHeight = (constraints.maxWidth - 48.dp.roundToPx()) / 2
            // The collapsed header keeps the image row plus the base slider height, and the
            // expanded one adds the preview title, subtitle and footer heights.
            val collapsedHeight = SlidersBaseHeight.roundToPx() + imageHeight
            val expandedHeight = imageHeight +
                (SlidersBaseHeight + PreviewTitleHeight + PreviewSubtitleHeight + PreviewFooterHeight).roundToPx()
            // Worked example: with maxWidth 1080 px and 48 dp equal to 144 px, imageHeight is
            // (1080 - 144) / 2 = 468. If the base height were 100 px and the three extras 200 px,
            // the header would range from 568 to 768 px. An offset of 0 gives 768, -50 gives 718,
            // and -300 is clamped to 568.
            val slidersHeight = (layoutState.offset.roundToInt() + expandedHeight)
                .coerceIn(collapsedHeight, expandedHeight)
            // This is written back on every measure pass and equals minus the extra preview
            // heights, which is -200 in the example above.
            layoutState.minOffset = collapsedHeight - expandedHeight

            // The header is measured at exactly the computed height, so its content must cope with
            // any height between collapsed and expanded.
            val slidersPlaceable = sliders.measure(
                constraints.copy(minHeight = slidersHeight, maxHeight = slidersHeight)
            )
            // The list takes all the height left below the header, so it grows as the header
            // collapses and the two together always fill the container.
            val specsHeight = constraints.maxHeight - slidersPlaceable.height
            val specsPlaceable = specs.measure(
                constraints.copy(minHeight = specsHeight, maxHeight = specsHeight)
            )
            // Only the minimum height is relaxed, so the placeholder wraps its content height but
            // may not exceed the container.
            val emptyPlaceable = empty?.measure(constraints.copy(minHeight = 0))

            layout(constraints.maxWidth, constraints.maxHeight) {
                // The header is placed at the top, and the list starts directly at its bottom
                // edge.
                slidersPlaceable.place(0, 0)
                val specsTop = slidersPlaceable.height
                specsPlaceable.place(0, specsTop)
                // The placeholder is centered over the specs list
                emptyPlaceable?.place(0, specsTop + specsPlaceable.height / 2 - emptyPlaceable.height / 2)
            }
        }

        // The game button is drawn only when the state supplies its animation and sits at the top
        // end over the sliders.
        state.accountUrl?.let {
            // It is composed after the Layout, so it draws above the sliders, and a tap sends
            // OpenInternal.
            TPGameButton(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(GamePaddingValues()),
                animationUrl = it,
                onClick = { onAction(CompareProductsAction.OpenInternal) }
            )
        }

        // The host is composed last so snackbars draw above everything else. Its extra bottom
        // padding, converted from the navigation bar height in pixels, lifts them clear of the
        // bottom navigation bar.
        TPSnackbarHost(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(16.dp)
                .padding(bottom = LocalBottomNavBarHeightProvider.current.pxToDp()),
            hostState = snackbarState,
        )
    }
}
