/*
 * Renders the comparison categories screen: a top bar above a loading, error or list body, all
 * wrapped in a modal bottom sheet that offers per-category actions. Every user interaction becomes
 * a CompareCategoriesAction sent through handleAction, so the screen keeps no data of its own
 * beyond the sheet's animation state. The sheet's content follows state.sheet, while whether it is
 * shown follows sheetState, and a confirmed transition to Hidden reports HideSheet. Changes in the
 * sheet's target value go to setBottomSheetVisibility. The private Success composable draws the
 * category list or an empty placeholder, plus an optional floating button.
 */
package ru.ixvaza.compare.categories

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.runtime.snapshotFlow
import compare.CompareCategory
import compareui.CompareCategoriesAction
import compareui.CompareCategoriesState
import compareui.CompareCategoriesState.Sheet as CompareCategoriesSheetState
import ru.ixvaza.app.R
import dividers.bottomDivider
import ru.ixvaza.compare.categories.components.CompareCategoriesEmpty
import ru.ixvaza.compare.categories.components.CompareCategoriesSheet
import ru.ixvaza.compare.categories.components.CompareCategoryTile
import ru.ixvaza.compose.base.bottomNavBarPadding
import ru.ixvaza.compose.base.LocalBottomNavBarHeightProvider
import units.pxToDp
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.TPModalBottomSheetLayout
import ru.ixvaza.compose.components.GamePaddingValues
import ru.ixvaza.compose.components.bottomSheet.rememberTPModalBottomSheetState
import ru.ixvaza.compose.components.loader.LogoLoading
import ru.ixvaza.compose.components.topbar.TPTopBar
import errors.ErrorState
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.TPTheme

@Composable
fun CompareCategoriesScreen(
    modifier: Modifier = Modifier,
    state: CompareCategoriesState,
    handleAction: (CompareCategoriesAction) -> Unit,
    setBottomSheetVisibility: (Boolean) -> Unit,
) {
    // sheetState.hide() suspends, but click callbacks are plain lambdas, so hiding is launched in
    // this composition-bound scope.
    val scope = rememberCoroutineScope()
    // The confirm lambda is remembered so the same instance survives recompositions, and it never
    // vetoes a change because it always returns true.
    val sheetState = rememberTPModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmStateChange = remember {
            { newValue: ModalBottomSheetValue ->
                if (newValue == ModalBottomSheetValue.Hidden) {
                    // Any transition the sheet state confirms toward Hidden is reported, which
                    // lets the state owner clear state.sheet as well.
                    handleAction(CompareCategoriesAction.HideSheet)
                }
                true
            }
        },
        skipHalfExpanded = true,
    )
    // Keyed on sheetState so the lambda is rebuilt only if the sheet state object changes; it
    // launches the hide and returns without waiting for the animation.
    val hideSheet = remember(sheetState) {
        { scope.launch { sheetState.hide() } }
    }
    // The nav bar height provider gives pixels; converting to dp here lets it be used as the
    // list's bottom content padding.
    val bottomNavBarHeight = LocalBottomNavBarHeightProvider.current.pxToDp()

    // snapshotFlow emits each new targetValue, so the callback fires when an animation starts
    // rather than when it ends; for example, starting to hide passes true, and heading to Expanded
    // passes false.
    LaunchedEffect(sheetState) {
        snapshotFlow { sheetState.targetValue }
            .collectLatest { value ->
                setBottomSheetVisibility(value == ModalBottomSheetValue.Hidden)
            }
    }

    // The layout hands state.sheet back as sheet, so only the Actions variant draws anything and
    // other values leave the sheet empty.
    TPModalBottomSheetLayout(
        modifier = modifier,
        sheetState = sheetState,
        sheetContentValue = state.sheet,
        sheetContent = { sheet ->
            if (sheet is CompareCategoriesSheetState.Actions) {
                // Both buttons send their action for the category held by the sheet and then close
                // the sheet.
                CompareCategoriesSheet(
                    addProductsClick = {
                        handleAction(CompareCategoriesAction.OpenSection(sheet.category))
                        hideSheet()
                    },
                    deleteClick = {
                        handleAction(CompareCategoriesAction.DeleteCategory(sheet.category))
                        hideSheet()
                    }
                )
            }
        }
    ) {
        Column(
            modifier = modifier
                .background(LocalTPColors.current.background)
                .systemBarsPadding()
        ) {
            TPTopBar(
                title = stringResource(R.string.compare_categories_title),
                onNavClick = { handleAction(CompareCategoriesAction.Back) }
            )

            // Branch order sets precedence: if isLoading is true and error is also non-null, only
            // the loader is shown.
            when {
                // weight(1f) makes each body variant fill the height left below the top bar.
                state.isLoading -> {
                    LogoLoading(
                        modifier = Modifier.weight(1f).fillMaxWidth().bottomNavBarPadding()
                    )
                }

                state.error != null -> {
                    ErrorFlipperComponent(
                        modifier = Modifier.weight(1f).fillMaxWidth().bottomNavBarPadding(),
                        parsedError = state.error,
                        onClick = { handleAction(CompareCategoriesAction.Refresh) }
                    )
                }

                else -> {
                    // The list gets the nav bar height as padding instead of the modifier, so
                    // items can scroll behind the nav bar but the last one can still scroll above
                    // it.
                    Success(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        list = state.categories,
                        showEmpty = !state.signedIn,
                        title = state.personalAccountUrl,
                        bottomPadding = bottomNavBarHeight,
                        handleAction = handleAction
                    )
                }
            }
        }
    }
}

/**
 * Lays out either the empty placeholder or the category tiles in one LazyColumn, with a button
 * overlaid at the bottom when title is non-null.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun Success(
    modifier: Modifier = Modifier,
    list: List<CompareCategory>,
    showEmpty: Boolean,
    title: String?,
    bottomPadding: Dp,
    handleAction: (CompareCategoriesAction) -> Unit
) {
    // The Box lets the floating button sit on top of the list instead of below it.
    Box {
        LazyColumn(
            modifier = modifier,
            contentPadding = PaddingValues(bottom = bottomPadding)
        ) {
            // An empty list becomes a single full-size item with a fixed key, so it animates like
            // any other item when categories appear.
            if (list.isEmpty()) {
                item(key = "empty", contentType = "empty") {
                    // hideAuthButton receives the negation of showEmpty, which is the signedIn
                    // flag itself, so signed-in users see no auth button.
                    CompareCategoriesEmpty(
                        modifier = Modifier.fillParentMaxSize().animateItemPlacement(),
                        hideAuthButton = !showEmpty,
                        toCatalogClick = { handleAction(CompareCategoriesAction.Home) },
                        authClick = { handleAction(CompareCategoriesAction.Search) }
                    )
                }
            } else {
                // Items are keyed by id so animateItemPlacement can track moves; LazyColumn does
                // not accept two items with the same key, so ids must be unique.
                itemsIndexed(
                    items = list,
                    key = { _, item -> item.id },
                    contentType = { _, _ -> "category" }
                ) { index, item ->
                    var itemModifier = Modifier
                        .fillParentMaxWidth()
                        .background(LocalTPColors.current.background)
                        .animateItemPlacement()
                        .clipToBounds()
                    // Every tile except the last one gets a divider below it
                    if (index < list.lastIndex) {
                        // For a list of three tiles, indices 0 and 1 get a divider inset by 16 dp,
                        // and index 2, equal to lastIndex, gets none.
                        itemModifier = itemModifier.then(
                            Modifier.bottomDivider(color = TPTheme.colors.divider, startPadding = 16.dp)
                        )
                    }
                    // Tapping the tile compares its products, and the menu icon asks for the
                    // actions sheet for this category.
                    CompareCategoryTile(
                        modifier = itemModifier,
                        category = item,
                        onClick = { handleAction(CompareCategoriesAction.CompareProducts(item)) },
                        onMenuClick = { handleAction(CompareCategoriesAction.ShowActions(item)) }
                    )
                }
            }
        }

        // The button appears only when a URL is present, and that URL is used as its animation
        // source.
        if (title != null) {
            TPGameButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(GamePaddingValues())
                    .systemBarsPadding(),
                animationUrl = title,
                onClick = { handleAction(CompareCategoriesAction.Internal) }
            )
        }
    }
}
