/*
 * Renders a catalog subsection in Jetpack Compose from a view model's state and sends user taps
 * back to it as actions. The public composable collects state with lifecycle awareness and shows
 * error snackbars from a separate one-shot event flow. It then hands plain values and callbacks to
 * a private stateless overload. That overload shows one of three bodies (loading, error or
 * content) under a top bar, with a snackbar host drawn above them at the bottom. The content body
 * lays out banners, category tiles and brands in a lazy list, with an optional play button
 * floating at the top end.
 */
package ru.ixvaza.app.presentation.catalog.subsection.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.catalog.common.compose.Banners
import ru.ixvaza.app.presentation.catalog.common.compose.CatalogCategoryTile
import ru.ixvaza.app.presentation.catalog.subsection.CatalogSubSectionViewModel
import ru.ixvaza.common.model.catalog.CatalogSection
import ru.ixvaza.common.model.catalog.menu.CatalogMenuBanner
import ru.ixvaza.common.model.catalog.menu.CatalogMenuBrand
import ru.ixvaza.compose.base.LocalBottomNavBarHeightProvider
import ru.ixvaza.compose.base.bottomNavBarPadding
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.gamePaddingValues
import ru.ixvaza.compose.components.loader.logoLoading
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.topBarStyled
import ru.ixvaza.compose.theme.LocalTPColors as localColors

import catalogsubsection.CatalogSubSectionAction
import catalogsubsection.CatalogSubSectionEvent
import catalogsubsection.CatalogSubSectionState
import dimens.pxToDp
import errors.CatalogSubSectionErrorState

@Composable
fun CatalogSubSectionScreen(viewModel: CatalogSubSectionViewModel) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // is not read while the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // remember keeps one host state across recompositions, so the event collector below and the
    // TPSnackbarHost share the same instance.
    val snackbarState = remember { TPSnackbarHostState() }
    // The effect is keyed on the view model, so collection restarts only when a different view
    // model is passed. Events other than ShowErrorMessage are ignored here.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                is CatalogSubSectionEvent.ShowErrorMessage -> {
                    snackbarState.showErrorSnackbar(event.message.text, null)
                }
                else -> Unit
            }
        }
    }
    // Each callback dispatches exactly one matching action. The click callbacks forward the tapped
    // banner, section or brand inside the action.
    CatalogSubSectionScreen(
        state = state,
        snackbarState = snackbarState,
        onRetry = { viewModel.dispatch(CatalogSubSectionAction.Retry) },
        onBack = { viewModel.dispatch(CatalogSubSectionAction.Back) },
        onSearch = { viewModel.dispatch(CatalogSubSectionAction.Search) },
        onBannerClick = { viewModel.dispatch(CatalogSubSectionAction.BannerClick(it)) },
        onSectionClick = { viewModel.dispatch(CatalogSubSectionAction.SectionClick(it)) },
        onBrandClick = { viewModel.dispatch(CatalogSubSectionAction.BrandClick(it)) },
        onAllBrandsClick = { viewModel.dispatch(CatalogSubSectionAction.AllBrandsClick) },
        onPlayClick = { viewModel.dispatch(CatalogSubSectionAction.PlayClick) }
    )
}

@Composable
private fun CatalogSubSectionScreen(
    state: CatalogSubSectionState,
    snackbarState: TPSnackbarHostState,
    onRetry: () -> Unit,
    onBack: () -> Unit,
    onSearch: () -> Unit,
    onBannerClick: (CatalogMenuBanner) -> Unit,
    onSectionClick: (CatalogSection) -> Unit,
    onBrandClick: (CatalogMenuBrand) -> Unit,
    onAllBrandsClick: () -> Unit,
    onPlayClick: () -> Unit
) {
    // Content and snackbar are siblings in this Box, so the snackbar is drawn over the column.
    // safeDrawingPadding keeps both out of system bars and display cutouts.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(localColors.current.background)
            .safeDrawingPadding()
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            topBarStyled(
                title = state.title,
                actionIcon = R.drawable.ic_search_catalog,
                onNavClick = onBack,
                onActionClick = onSearch
            )
            // Loading is checked first, so when isLoading is true and error is set, the loader
            // still wins. The effect dismisses any visible snackbar. Because it is keyed on
            // currentSnackbarData, a snackbar that appears while this branch is shown is dismissed
            // as well.
            if (state.isLoading) {
                LaunchedEffect(snackbarState.currentSnackbarData) { snackbarState.currentSnackbarData?.dismiss() }
                LoadingScreen()
            } else if (state.error != null) {
                LaunchedEffect(snackbarState.currentSnackbarData) { snackbarState.currentSnackbarData?.dismiss() }
                ErrorScreen(error = state.error, onRetry = onRetry)
            } else {
                SuccessScreen(
                    state = state,
                    onBannerClick = onBannerClick,
                    onSectionClick = onSectionClick,
                    onBrandClick = onBrandClick,
                    onAllBrandsClick = onAllBrandsClick,
                    onPlayClick = onPlayClick
                )
            }
        }
        // Declared after the Column, so it paints on top of the content. The stacked paddings lift
        // it 16dp above the bottom and inset it 8dp on each side before bottomNavBarPadding is
        // applied.
        TPSnackbarHost(
            state = snackbarState,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp)
                .padding(horizontal = 8.dp)
                .bottomNavBarPadding()
        )
    }
}

/**
 * Fills the space left under the top bar and passes the error state and retry callback straight to
 * ErrorFlipperComponent.
 */
@Composable
private fun ErrorScreen(error: CatalogSubSectionErrorState, onRetry: () -> Unit) {
    ErrorFlipperComponent(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .bottomNavBarPadding(),
        state = error,
        onRetry = onRetry
    )
}

@Composable
private fun LoadingScreen() {
    // Centers the loader in the space under the top bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .bottomNavBarPadding(),
        contentAlignment = Alignment.Center
    ) {
        logoLoading()
    }
}

@Composable
private fun SuccessScreen(
    state: CatalogSubSectionState,
    onBannerClick: (CatalogMenuBanner) -> Unit,
    onSectionClick: (CatalogSection) -> Unit,
    onBrandClick: (CatalogMenuBrand) -> Unit,
    onAllBrandsClick: () -> Unit,
    onPlayClick: () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The value is used as pixels, converted with pxToDp, and added to the list's bottom
        // padding so the last items can scroll clear of the bar. With a height of 0, the bottom
        // padding is just 16dp.
        val bottomNavHeight = LocalBottomNavBarHeightProvider.current
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                top = 16.dp,
                bottom = 16.dp + pxToDp(bottomNavHeight)
            )
        ) {
            // These flags decide the spacers below. A spacer is added only when something is laid
            // out above it.
            val hasBanners = state.banners.isNotEmpty()
            val hasCategories = state.categories.isNotEmpty()
            if (hasBanners) {
                // The contentType values let LazyColumn reuse compositions only between items of
                // the same kind.
                item(contentType = "BANNERS") {
                    Banners(
                        modifier = Modifier
                            .fillParentMaxWidth()
                            .height(87.dp),
                        banners = state.banners,
                        onBannerClick = onBannerClick
                    )
                }
            }
            // The 16dp spacer appears only before the first category, and only when banners sit
            // above it. hasDivider is false only for the last tile: with three categories, indices
            // 0 and 1 get dividers and index 2 does not.
            items(
                count = state.categories.size,
                contentType = { "CATEGORY" }
            ) { index ->
                if (index == 0 && hasBanners) Spacer(modifier = Modifier.height(16.dp))
                // The section is captured for this row, so onClick reports the tapped section
                // rather than an index.
                val section = state.categories[index]
                CatalogCategoryTile(
                    modifier = Modifier.fillParentMaxWidth(),
                    title = section.name,
                    hasDivider = index < state.categories.lastIndex,
                    onClick = { onSectionClick(section) }
                )
            }
            // All brands go into one list item. The 28dp gap is skipped when neither banners nor
            // categories come before it.
            if (state.brands.isNotEmpty()) {
                item(contentType = "BRANDS") {
                    if (hasCategories || hasBanners) Spacer(modifier = Modifier.height(28.dp))
                    Brands(
                        modifier = Modifier.fillParentMaxWidth(),
                        brands = state.brands,
                        onBrandClick = onBrandClick,
                        onAllBrandsClick = onAllBrandsClick
                    )
                }
            }
        }
        // Copying to a local val allows the null check to smart-cast. The button is declared after
        // the list, so it floats over the list's top end.
        val buttonText = state.buttonText
        if (buttonText != null) {
            TPGameButton(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(gamePaddingValues()),
                text = buttonText,
                onClick = onPlayClick
            )
        }
    }
}
