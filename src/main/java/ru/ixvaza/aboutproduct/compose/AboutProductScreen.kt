/*
 * Shows product information driven by AboutProductViewModel: it reads the view model's state to
 * pick an error view, a fullscreen progress bar or the content, and collects its one-shot effects
 * to copy text and confirm with a snackbar. The content shows specifications, a description, or
 * both behind a two-tab segmented control, depending on which data the state carries. Taps go back
 * to the view model as AboutProductAction values through handleAction. One remembered WebView is
 * handed to every DescriptionScreen call.
 */
package ru.ixvaza.aboutproduct.compose

import aboutproductmodel.AboutProductAction
import aboutproductmodel.AboutProductEffect
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import resources.AboutProductStrings
import ru.ixvaza.aboutproduct.AboutProductViewModel
import ru.ixvaza.common.clipboard.copyToClipboard
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.gamePaddingValues
import ru.ixvaza.compose.components.progress.TPFullscreenProgressBar
import ru.ixvaza.compose.components.segmentedControl.segmentedControl
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.topBar
import ru.ixvaza.compose.theme.AppTheme

/**
 * Checks the error first and loading second, so a state with both an error and isLoaded false
 * shows the error view; each early return skips all composition below it.
 */
@Composable
fun AboutProductScreen(viewModel: AboutProductViewModel) {
    val context = LocalContext.current
    val snackbarState = remember { TPSnackbarHostState() }

    // Keyed on the view model, so collection restarts only when a different instance is passed in,
    // and it runs for as long as this screen stays in composition. Effects other than
    // CopyToClipboard are ignored here.
    LaunchedEffect(viewModel) {
        viewModel.effects.collect { effect ->
            if (effect is AboutProductEffect.CopyToClipboard) {
                // The success snackbar is launched from the copy callback, with its message read
                // from resources through the captured context at that moment.
                context.copyToClipboard(effect.text) {
                    launch {
                        snackbarState.showSuccessSnackbarWithDefaults(
                            message = context.getString(AboutProductStrings.copied)
                        )
                    }
                }
            }
        }
    }
    // Called before the branches and early returns, so this remember sits at the same slot in
    // every composition and the same WebView is kept across error, loading and content states.
    val webView = rememberWebView()
    // Reading value here makes the whole function recompose on each new state; collection pauses
    // while the lifecycle is below STARTED.
    val state = viewModel.mutableState.collectAsStateWithLifecycle().value
    val specifications = state.specifications

    if (state.error != null) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            topBar(
                title = stringResource(AboutProductStrings.title),
                onBackClick = { viewModel.handleAction(AboutProductAction.BackClicked) }
            )
            ErrorFlipperComponent(
                modifier = Modifier.fillMaxSize(),
                error = state.error,
                onRetry = { viewModel.handleAction(AboutProductAction.RetryClicked) }
            )
        }
        // The snackbar host is only composed in the content branch, so a copy effect arriving
        // while the error view is shown has no host on screen.
        return
    }

    if (!state.isLoaded) {
        TPFullscreenProgressBar(AppTheme.colors.background)
        return
    }

    Box {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            topBar(
                title = stringResource(AboutProductStrings.title),
                onBackClick = { viewModel.handleAction(AboutProductAction.BackClicked) }
            )

            // Index 0 is specifications and 1 is description, matching the order of tabs below.
            // Because it is remembered inside the content branch, it resets to 0 after the screen
            // passes through the error or loading state.
            var selectedTab by remember { mutableIntStateOf(0) }
            // Handed to the description screen before being set, so only its first display gets false
            var descriptionShown by remember { mutableStateOf(false) }

            // Three cases: specifications present and hasSpecifications true gives the tabbed
            // view; specifications null gives the description alone; specifications present with
            // hasSpecifications false gives the specifications alone with no tabs.
            if (specifications != null && state.hasSpecifications) {
                Column {
                    val tabs = listOf(
                        stringResource(AboutProductStrings.specifications),
                        stringResource(AboutProductStrings.description)
                    )

                    segmentedControl(
                        modifier = Modifier.padding(horizontal = 8.dp),
                        selectedIndex = selectedTab,
                        items = tabs,
                        onTabSelected = { index -> selectedTab = index }
                    )

                    // Any index other than 0 falls through to the description.
                    if (selectedTab == 0) {
                        SpecificationsScreen(
                            specifications = specifications,
                            onGroupArrowClick = { group ->
                                viewModel.handleAction(
                                    AboutProductAction.GroupArrowClicked(group)
                                )
                            },
                            onUrlClick = { url ->
                                viewModel.handleAction(
                                    AboutProductAction.UrlClicked(url, context.packageName)
                                )
                            },
                            onBarcodeClick = { barcode ->
                                viewModel.handleAction(
                                    AboutProductAction.BarcodeClicked(barcode)
                                )
                            }
                        )
                    } else {
                        // Only composed while the description tab is selected, so switching tabs
                        // removes and re-adds it while the remembered WebView is passed in again.
                        DescriptionScreen(
                            webView = webView,
                            description = state.description,
                            baseUrl = state.baseUrl,
                            isHtml = state.isHtmlDescription,
                            showProgress = descriptionShown
                        )
                        descriptionShown = true
                    }
                }
            } else if (specifications == null) {
                DescriptionScreen(
                    webView = webView,
                    description = state.description,
                    baseUrl = state.baseUrl,
                    isHtml = state.isHtmlDescription,
                    showProgress = descriptionShown
                )
                descriptionShown = true
            } else {
                SpecificationsScreen(
                    specifications = specifications,
                    onGroupArrowClick = { group ->
                        viewModel.handleAction(
                            AboutProductAction.GroupArrowClicked(group)
                        )
                    },
                    onUrlClick = { url ->
                        viewModel.handleAction(AboutProductAction.UrlClicked(url, context.packageName))
                    },
                    onBarcodeClick = { barcode ->
                        viewModel.handleAction(AboutProductAction.BarcodeClicked(barcode))
                    }
                )
            }
        }

        // Overlaid on the top end of the Box and drawn after the Column, so it sits over the top
        // bar area; it is left out entirely when buyButtonText is null.
        if (state.buyButtonText != null) {
            TPGameButton(
                modifier = Modifier
                    .padding(gamePaddingValues())
                    .align(Alignment.TopEnd),
                text = state.buyButtonText,
                onClick = {
                    viewModel.handleAction(AboutProductAction.BuyClicked)
                }
            )
        }

        // Last child of the Box, so snackbars draw above the content and the buy button; it shares
        // snackbarState with the effect collector above.
        TPSnackbarHost(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 8.dp),
            hostState = snackbarState
        )
    }
}

/**
 * Creates a WebView from the current Context on first composition and returns the same one on
 * every recomposition; a new one is created only if this call leaves composition and comes back.
 */
@Composable
fun rememberWebView(): WebView {
    val context = LocalContext.current
    return remember { WebView(context) }
}
