/*
 * Renders the catalog categories screen from a view model: the stateful entry point collects state
 * with lifecycle awareness, routes one-shot events to a snackbar collector, and turns each user
 * gesture into a CatalogCategoriesAction sent back through dispatch. The stateless overload draws
 * a top bar, then exactly one of the loading, error or content branches, with the snackbar host
 * laid over the bottom of the same Box. Loading takes priority over error, and error over content,
 * so a state with both isLoading and an error shows only the loader. The content branch lists
 * optional banners and titled category groups with their sections, plus an optional floating
 * button.
 */
package ru.ixvaza.app.presentation.catalog.categories.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.c
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.ripple as rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import categories.CatalogCategoriesAction
import categories.CatalogCategoriesState
import errors.ErrorState
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.catalog.categories.CatalogCategoriesViewModel
import ru.ixvaza.app.presentation.catalog.common.compose.Banners
import ru.ixvaza.common.model.catalog.CatalogSubCategory
import ru.ixvaza.common.model.catalog.menu.CatalogMenuBanner
import ru.ixvaza.compose.base.LocalBottomNavBarHeightProvider
import ru.ixvaza.compose.base.bottomNavBarPadding
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.gamePaddingValues
import ru.ixvaza.compose.components.loader.LogoLoading
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.topBarStyled
import ru.ixvaza.compose.theme.LocalTPColors as LocalColors
import ru.ixvaza.compose.theme.LocalTPTypography as LocalTypography
import units.pxToDp

@Composable
fun ComposeCategoriesScreen(viewModel: CatalogCategoriesViewModel) {
    // Collection pauses while the lifecycle is below STARTED, so state changes made in the
    // background are drawn once the screen is visible again.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Remembered so the same host, and any snackbar it is showing, survives recomposition; the
    // event collector and the inner screen must share this one instance.
    val snackbarHostState = remember { TPSnackbarHostState() }
    // A new collector is built on each recomposition, but the running LaunchedEffect keeps the one
    // it captured, which still targets the same remembered host.
    val eventsCollector = SnackbarEventCollector(snackbarHostState)

    // Keyed on the view model, so event collection restarts only when a different view model is
    // passed in, and it is cancelled when this composable leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.events.collect(eventsCollector)
    }

    // Each callback maps one to one onto a view model action; only BannerClick and CategoryClick
    // carry the tapped item.
    ComposeCategoriesScreen(
        state = state,
        snackbarHostState = snackbarHostState,
        onNavigateBack = { viewModel.dispatch(CatalogCategoriesAction.NavigateBack) },
        onSearchClick = { viewModel.dispatch(CatalogCategoriesAction.Search) },
        onRetryClick = { viewModel.dispatch(CatalogCategoriesAction.Retry) },
        onBannerClick = { banner -> viewModel.dispatch(CatalogCategoriesAction.BannerClick(banner)) },
        onCategoryClick = { subCategory -> viewModel.dispatch(CatalogCategoriesAction.CategoryClick(subCategory)) },
        onButtonClick = { viewModel.dispatch(CatalogCategoriesAction.ButtonClick) },
    )
}

@Composable
private fun ComposeCategoriesScreen(
    state: CatalogCategoriesState,
    snackbarHostState: TPSnackbarHostState,
    onNavigateBack: () -> Unit,
    onSearchClick: () -> Unit,
    onRetryClick: () -> Unit,
    onBannerClick: (CatalogMenuBanner) -> Unit,
    onCategoryClick: (CatalogSubCategory) -> Unit,
    onButtonClick: () -> Unit,
) {
    // The outer Box lets the snackbar host be drawn on top of the Column instead of being laid out
    // after it.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(color = LocalColors.current.background)
                .c(),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            topBarStyled(
                title = stringResource(R.string.catalog_categories),
                subtitle = state.subtitle,
                endIcon = R.drawable.ic_search_catalog,
                onClickBack = onNavigateBack,
                onEndIconClick = onSearchClick,
            )

            when {
                state.isLoading -> {
                    // Hide a visible snackbar while the content is not shown
                    LaunchedEffect(snackbarHostState.currentSnackbarData) {
                        snackbarHostState.currentSnackbarData?.dismiss()
                    }
                    LoadingScreen()
                }

                state.error != null -> {
                    // Keyed on the current snackbar data, so a snackbar that appears while the
                    // error screen is up is dismissed as soon as it shows, as in the loading
                    // branch.
                    LaunchedEffect(snackbarHostState.currentSnackbarData) {
                        snackbarHostState.currentSnackbarData?.dismiss()
                    }
                    ErrorScreen(state.error, onRetryClick)
                }

                else -> SuccessScreen(
                    state = state,
                    onBannerClick = onBannerClick,
                    onCategoryClick = onCategoryClick,
                    onButtonClick = onButtonClick,
                )
            }
        }
        // Placed after the Column so it stacks above the content; bottomNavBarPadding lifts it
        // clear of the bottom bar in addition to the fixed 16 dp.
        TPSnackbarHost(
            hostState = snackbarHostState,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 16.dp)
                    .padding(horizontal = 8.dp)
                    .bottomNavBarPadding(),
        )
    }
}

@Composable
private fun LoadingScreen() {
    // Padded by the bottom bar so the loader is centred in the visible area rather than the full
    // height.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .bottomNavBarPadding(),
        contentAlignment = Alignment.Center,
    ) {
        LogoLoading()
    }
}

@Composable
private fun ErrorScreen(
    errorState: ErrorState,
    onRetryClick: () -> Unit,
) {
    // Retry is passed straight through; the component decides when onRetry is called.
    ErrorFlipperComponent(
        modifier =
            Modifier
                .fillMaxSize()
                .bottomNavBarPadding()
                .padding(horizontal = 16.dp),
        errorState = errorState,
        onRetry = onRetryClick,
    )
}

@Composable
private fun SuccessScreen(
    state: CatalogCategoriesState,
    onBannerClick: (CatalogMenuBanner) -> Unit,
    onCategoryClick: (CatalogSubCategory) -> Unit,
    onButtonClick: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Bottom bar height in pixels, converted with pxToDp for the list's bottom padding so the
        // last rows can scroll above the bar.
        val bottomNavBarHeightPx = LocalBottomNavBarHeightProvider.current
        val banners = state.banners
        val containsBanners = banners.isNotEmpty()

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding =
                PaddingValues(
                    top = 16.dp,
                    bottom = 16.dp + pxToDp(px = bottomNavBarHeightPx),
                ),
        ) {
            // The banner row is added only when there is at least one banner; containsBanners also
            // decides whether the first title gets a spacer.
            if (containsBanners) {
                item(contentType = "BANNERS") {
                    Banners(
                        banners = banners,
                        modifier =
                            Modifier
                                .height(87.dp)
                                .fillParentMaxWidth(),
                        onBannerClick = onBannerClick,
                    )
                }
            }
            // Each category adds one title item followed by one row per section to the same list;
            // titles are keyed by name, so names must be unique, since LazyColumn throws on
            // duplicate keys.
            state.categories.forEachIndexed { index, category ->
                item(key = category.name, contentType = "CATEGORY_TITLE") {
                    // The first title gets a 16 dp spacer only when banners sit above it, each
                    // later title gets a divider, and a first title without banners gets neither;
                    // with banners, titles 0, 1 and 2 show spacer, divider, divider.
                    if (index == 0 && containsBanners) {
                        Spacer(modifier = Modifier.height(16.dp))
                    } else if (index > 0) {
                        Divider(
                            color = LocalColors.current.divider,
                            modifier = Modifier.padding(16.dp),
                        )
                    }
                    Text(
                        text = category.name,
                        color = LocalColors.current.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = LocalTypography.current.title,
                        modifier =
                            Modifier
                                .padding(horizontal = 16.dp, vertical = 10.dp),
                    )
                }
                // Section rows have no key, so they are tracked by position; this index is the
                // section's position within the category and shadows the outer category index.
                items(
                    count = category.sections.size,
                    contentType = { "CATEGORY_TILE" },
                    itemContent = { index ->
                        val item = category.sections[index]
                        val interactionSource = remember { MutableInteractionSource() }
                        Text(
                            text = item.name,
                            color = LocalColors.current.textPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalTypography.current.body,
                            modifier =
                                Modifier
                                    .fillParentMaxWidth()
                                    .clickable(
                                        interactionSource = interactionSource,
                                        indication = rememberRipple(),
                                        onClick = { onCategoryClick(item) },
                                    )
                                    .padding(horizontal = 16.dp, vertical = 9.dp),
                        )
                    },
                )
            }
        }
        // Shown only when buttonText is non-null; it is aligned to the top end of the Box rather
        // than placed in the list, so it stays put while the list scrolls.
        state.buttonText?.let {
            TPGameButton(
                text = it,
                modifier =
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(gamePaddingValues()),
                onClick = onButtonClick,
            )
        }
    }
}
