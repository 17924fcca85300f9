/*
 * Renders a shop-filter screen in Jetpack Compose: a search field, a lazy list of shops with some
 * rows pinned as sticky headers, an empty-result notice, a loading overlay and a snackbar host.
 * The public composable collects the view model's uiState and sends every user input (typing, shop
 * taps, toolbar back, system back) to handleAction as a CatalogFilterShopsAction. It also collects
 * the view model's one-off effects. The private overload draws only from the uiState it is given.
 * Error and alert effects become snackbars, and the finishing effect hands its two values to
 * onFinishWithShop. Search matches inside shop names are recolored without regard to case.
 */
package ru.ixvaza.app.presentation.catalog.filters.shopfilter.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.catalog.filters.shopfilter.CatalogFilterShopsViewModel
import ru.ixvaza.app.presentation.catalog.filters.shopfilter.compose.component.EmptySearchResult
import ru.ixvaza.app.presentation.catalog.filters.shopfilter.compose.component.ShopTile
import ru.ixvaza.compose.components.BackHandler
import ru.ixvaza.compose.components.loader.LogoLoading
import ru.ixvaza.compose.components.searchfield.TPSearchField
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.topBar
import ru.ixvaza.compose.theme.LocalTPColors

import shopfilter.CatalogFilterShopsAction
import shopfilter.CatalogFilterShopsEffect
import shopfilter.CatalogFilterShopsUiState

/**
 * Stateful entry point: it wires the view model to the stateless overload below, which is chosen
 * by its different parameter list.
 */
@Composable
fun CatalogFilterShopsScreen(
    modifier: Modifier = Modifier,
    viewModel: CatalogFilterShopsViewModel,
    onFinishWithShop: (CatalogFilterIds, CatalogShopFilter) -> Unit,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so no
    // state is read while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // remember keeps one host state across recompositions, so snackbars requested by
    // ObserveEffects are drawn by the same TPSnackbarHost passed below.
    val snackbarHostState = remember { TPSnackbarHostState() }
    // Effects are collected for as long as this composable stays in composition, independent of
    // what the UI below draws.
    ObserveEffects(viewModel, onFinishWithShop, snackbarHostState)

    // System back and the toolbar arrow both send Back, so the view model alone decides what
    // leaving the screen means.
    BackHandler {
        viewModel.handleAction(action = CatalogFilterShopsAction.Back)
    }

    CatalogFilterShopsScreen(
        modifier = modifier,
        uiState = uiState,
        snackbarHostState = snackbarHostState,
        onSearchTextChange = { viewModel.handleAction(CatalogFilterShopsAction.SearchTextChanged(it)) },
        onBackClick = { viewModel.handleAction(action = CatalogFilterShopsAction.Back) },
        onShopClick = { viewModel.handleAction(CatalogFilterShopsAction.ShopClicked(it)) }
    )
}

@Composable
@OptIn(ExperimentalFoundationApi::class)
private fun CatalogFilterShopsScreen(
    modifier: Modifier = Modifier,
    uiState: CatalogFilterShopsUiState,
    snackbarHostState: TPSnackbarHostState,
    onSearchTextChange: (String) -> Unit,
    onBackClick: () -> Unit,
    onShopClick: (CatalogFilterShopsUiState.Shop) -> Unit,
) {
    // The outer Box lets the snackbar host float over the column at the bottom; safeDrawingPadding
    // keeps all content clear of system bars and cutouts.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(bgColor)
            .safeDrawingPadding(),
    ) {
        Column(
            modifier = modifier.fillMaxSize(),
        ) {
            topBar(
                onBackClick = onBackClick,
                title = stringResource(R.string.catalog_filters_shops_screen_title),
            )

            Spacer(modifier = Modifier.height(12.dp))

            // This Box stacks the loading overlay over the search field and list, but not over the
            // top bar, which stays usable while loading.
            Box {
                Column {
                    TPSearchField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        value = uiState.searchText,
                        hint = stringResource(R.string.catalog_filters_shops_screen_search_hint),
                        onValueChange = onSearchTextChange,
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    // The focus manager is read during composition and captured by the remembered
                    // connection below.
                    val focusManager = LocalFocusManager.current
                    // Clear focus (and hide the keyboard) as soon as the list is scrolled
                    val nestedScrollConnection = remember {
                        object : NestedScrollConnection {
                            /**
                             * onPreScroll sees each scroll delta before the list uses it, so any
                             * vertical drag clears focus first. Returning the super result
                             * consumes nothing, and the list still scrolls by the full amount.
                             */
                            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                                if (available.y != 0f) {
                                    focusManager.clearFocus(force = true)
                                }
                                return super.onPreScroll(available, source)
                            }
                        }
                    }

                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .nestedScroll(nestedScrollConnection),
                        verticalArrangement = Arrangement.Top,
                    ) {
                        // Each shop becomes one list entry keyed by its id, which keeps rows and
                        // scroll position tied to the same shops when the list changes. LazyColumn
                        // fails on duplicate keys, so ids must be unique within the list.
                        uiState.shops.forEach { shop ->
                            if (shop.isSticky) {
                                // A sticky row stays pinned at the top while later rows scroll
                                // beneath it, until the next sticky row pushes it out. The opaque
                                // bgColor background stops rows underneath from showing through.
                                // The separate contentType means only rows of the same kind reuse
                                // each other's compositions.
                                stickyHeader(key = shop.id, contentType = "shop_sticky") {
                                    ShopTile(
                                        modifier = Modifier
                                            .fillParentMaxWidth()
                                            .background(bgColor),
                                        title = highlight(
                                            text = shop.name,
                                            query = uiState.searchText,
                                            color = LocalTPColors.current.textPrimary,
                                        ),
                                        isChecked = shop.isSelected,
                                        isSticky = true,
                                        onClick = { onShopClick(shop) },
                                    )
                                }
                            } else {
                                // Regular rows have no background of their own and show the screen
                                // background behind them.
                                item(key = shop.id, contentType = "shop") {
                                    ShopTile(
                                        modifier = Modifier.fillParentMaxWidth(),
                                        title = highlight(
                                            text = shop.name,
                                            query = uiState.searchText,
                                            color = LocalTPColors.current.textPrimary,
                                        ),
                                        isChecked = shop.isSelected,
                                        isSticky = false,
                                        onClick = { onShopClick(shop) },
                                    )
                                }
                            }
                        }
                    }

                    // The notice is laid out below the list in the same Column. imePadding lifts
                    // it above the keyboard, which is often open while searching.
                    if (uiState.isEmptySearchResult) {
                        EmptySearchResult(
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(horizontal = 44.dp)
                                .imePadding(),
                        )
                    }
                }

                // The 0.8 alpha dims the content underneath without hiding it.
                if (uiState.isLoading) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = LocalTPColors.current.background.copy(alpha = 0.8f))
                            // Swallows clicks to the content underneath while loading
                            .clickable(onClick = {}),
                        contentAlignment = Alignment.Center,
                    ) {
                        // A 98 dp rounded square with 20 dp padding on every side leaves a 58 dp
                        // area for the loader.
                        Box(
                            modifier = Modifier
                                .size(98.dp)
                                .background(
                                    color = LocalTPColors.current.background.copy(alpha = 0.8f),
                                    shape = RoundedCornerShape(20.dp),
                                )
                                .padding(20.dp),
                        ) {
                            LogoLoading()
                        }
                    }
                }
            }
        }

        // This host is drawn last in the outer Box, so snackbars appear above the list and above
        // the loading overlay.
        TPSnackbarHost(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 8.dp),
            hostState = snackbarHostState,
        )
    }
}

@Composable
private fun ObserveEffects(
    viewModel: CatalogFilterShopsViewModel,
    onFinishWithShop: (CatalogFilterIds, CatalogShopFilter) -> Unit,
    snackbarHostState: TPSnackbarHostState,
) {
    // Collection restarts whenever the view model or the callback instance changes. A caller that
    // passes a new lambda on every recomposition therefore restarts it each time.
    LaunchedEffect(viewModel, onFinishWithShop) {
        // Effects are handled one at a time in the order they are emitted. The finishing effect
        // passes first and second to the callback unchanged.
        viewModel.effects.collect { effect ->
            when (effect) {
                is CatalogFilterShopsEffect.ShowError ->
                    snackbarHostState.showErrorSnackbar(effect.snackbar.message, null)

                is CatalogFilterShopsEffect.ShowAlert ->
                    snackbarHostState.showAlertSnackbar(effect.message, null)

                is CatalogFilterShopsEffect.FinishWithShop ->
                    onFinishWithShop(effect.first, effect.second)
            }
        }
    }
}

/**
 * Appends the full text, then applies a color span to each case-insensitive occurrence of the
 * trimmed query. Example: text "Mega Market" with query " mar " trims to "mar", which matches
 * "Mar" at indices 5..7, so the span covers [5, 8).
 */
@Composable
@ReadOnlyComposable
private fun highlight(text: String, query: String, color: Color): AnnotatedString {
    return buildAnnotatedString {
        append(text)

        // Escaping makes the query match literally, so characters such as "." or "(" typed by the
        // user are not treated as regex syntax. Trimming keeps surrounding spaces from blocking a
        // match.
        val regex = Regex.escape(query.trim()).toRegex(RegexOption.IGNORE_CASE)
        regex.findAll(text).forEach { matchResult ->
            matchResult.groups.forEach { group ->
                group?.let {
                    // IntRange.last is inclusive but addStyle's end is exclusive, hence the +1.
                    // The escaped pattern has no capture groups, so the only group styled is the
                    // whole match.
                    addStyle(
                        style = SpanStyle(
                            color = color,
                        ),
                        start = it.range.first,
                        end = it.range.last + 1,
                    )
                }
            }
        }
    }
}

/**
 * One getter for the theme background, shared by the screen and the sticky rows so pinned rows
 * match the surface they cover.
 */
private val bgColor @Composable @ReadOnlyComposable get() =  LocalTPColors.current.background
