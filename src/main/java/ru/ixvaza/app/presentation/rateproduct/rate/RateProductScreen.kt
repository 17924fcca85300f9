/*
 * Renders a product-rating bottom sheet in Jetpack Compose from a RateProductState held by a view
 * model. RateProductScreen collects that state and passes it, with the article, to Screen. Screen
 * draws the sheet background and grabber and picks one of four bodies: success result, loader,
 * error with retry, or the rating form. User input goes back only as RateProductAction values sent
 * to the view model's handleAction: RateChanged and Submit from the form, Retry carrying the
 * article from the error body, and Done from the result. The branch order in Screen decides which
 * body shows when several state flags hold at once.
 */
package ru.ixvaza.app.presentation.rateproduct.rate

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import images.format
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.rateproduct.rate.mvi.RateProductAction
import ru.ixvaza.app.presentation.rateproduct.rate.mvi.RateProductState
import ru.ixvaza.compose.components.bottomSheet.BottomSheetGrabber
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.loader.logoLoading
import ru.ixvaza.compose.components.rateButtons.rateButtons
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.base.bottomNavBarHeightProvider
import ru.ixvaza.compose.theme.AppTheme

/**
 * Shared minimum height for the outer sheet, the error body and the rating form, so the sheet
 * stays at least 400 dp tall whichever body it shows.
 */
private val maxHeight = 400.dp

/**
 * Error body with a cross badge, a title and a retry button; the button's isActionEnabled reads
 * the same state flag as the submit button in RateScreen.
 */
@Composable
private fun ErrorScreen(state: RateProductState, onRetry: () -> Unit) {

    Column(
        modifier = Modifier
            .background(
                color = AppTheme.colors.background,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .padding(start = 16.dp, end = 16.dp)
            .heightIn(min = maxHeight)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 100 dp circle holding a 60 dp icon leaves a 20 dp ring of surface colour on each side;
        // the result screen uses the same sizes.
        Box(
            modifier = Modifier
                .size(100.dp)
                .clip(CircleShape)
                .background(AppTheme.colors.surface),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_cross),
                contentDescription = null,
                modifier = Modifier
                    .size(60.dp)
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(id = R.string.rate_product_error_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.headline
        )
        Spacer(modifier = Modifier.height(24.dp))
        primaryButton(
            text = stringResource(id = R.string.rate_product_error_button),
            enabled = true,
            isAccent = true,
            isActionEnabled = state.isActionEnabled,
            onClick = onRetry,
        )
    }

}

/**
 * Centres the logo loader in a Box whose size comes from the bottomNavBarHeightProvider modifier.
 */
@Composable
private fun LoadingScreen() {
    Box(
        modifier = Modifier.bottomNavBarHeightProvider(),
        contentAlignment = Alignment.Center,
    ) {
        logoLoading()
    }
}

/**
 * Public success body that takes a plain callback; Screen wraps it so the button sends
 * RateProductAction.Done. Unlike the error and rating bodies, it sets no minimum height of its
 * own.
 */
@Composable
fun RateProductResultScreen(handleAction: () -> Unit) {

    Column(
        modifier = Modifier
            .background(
                color = AppTheme.colors.background,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier
                .size(100.dp)
                .clip(CircleShape)
                .background(AppTheme.colors.surface),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier
                    .size(60.dp)
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(id = R.string.rate_product_successfully_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.headline
        )
        Spacer(modifier = Modifier.height(24.dp))
        primaryButton(
            text = stringResource(id = R.string.rate_product_successfully_fine),
            enabled = true,
            onClick = handleAction,
        )
    }

}

/**
 * Entry point. collectAsStateWithLifecycle re-reads the view model's state on each emission and
 * pauses collection while the lifecycle is below STARTED. The article is used only to build the
 * Retry action.
 */
@Composable
fun RateProductScreen(
    viewModel: RateProductViewModel,
    article: String
) {

    val state by viewModel.state.collectAsStateWithLifecycle()
    Screen(
        state = state,
        article = article,
        handleAction = viewModel::handleAction,
    )
}

/**
 * Rating form. It shows only state: the picked rate and the product come from state, and every
 * user choice is sent back as an action rather than kept locally.
 */
@Composable
private fun RateScreen(state: RateProductState, handleAction: (RateProductAction) -> Unit) {

    Column(
        modifier = Modifier
            .heightIn(min = maxHeight)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 120 dp tile with 10 dp inner padding leaves exactly 100 dp, which matches the
        // AsyncImage size below.
        Box(
            modifier = Modifier
                .size(120.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(AppTheme.colors.textPrimary)
                .padding(10.dp)
        ) {
            // Uses only the first media entry. A null product or media list, an empty list or a
            // null src sends null to imagePainter.
            AsyncImage(
                model = imagePainter(state.product?.media?.firstOrNull()?.src?.format()),
                contentDescription = null,
                modifier = Modifier
                    .size(100.dp)
                    .align(Alignment.Center),
                contentScale = ContentScale.Fit
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // A missing product or name shows an empty line rather than failing.
        Text(
            text = state.product?.name?.full ?: "",
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(21.dp))
        Text(
            text = stringResource(id = R.string.rate_product_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.headline,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(21.dp))
        // The shown rate is read back from state.rating.rate, so a tap only appears selected once
        // the view model emits a state with the new rate from RateChanged.
        rateButtons(
            rate = state.rating.rate,
            onRateChanged = { handleAction.invoke(RateProductAction.RateChanged(it)) },
            modifier = Modifier,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // SpaceBetween pins the two labels to the left and right ends under the rate buttons.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = stringResource(id = R.string.rate_product_not),
                color = AppTheme.colors.accent,
                style = AppTheme.typography.body
            )
            Text(
                text = stringResource(id = R.string.rate_product_yes),
                color = AppTheme.colors.accent,
                style = AppTheme.typography.body
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // Submit carries no payload, so the rating sent is whatever the view model already holds
        // in its state.
        primaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.rate_product_action),
            enabled = true,
            isAccent = true,
            isActionEnabled = state.isActionEnabled,
            onClick = { handleAction.invoke(RateProductAction.Submit) },
        )
    }

}

/**
 * Outer sheet. It applies the rounded background, side and bottom padding, and the minimum height,
 * then layers the grabber over the chosen body.
 */
@Composable
private fun Screen(
    state: RateProductState,
    article: String,
    handleAction: (RateProductAction) -> Unit
) {
    Box(
        modifier = Modifier
            .background(
                color = AppTheme.colors.background,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
            .heightIn(min = maxHeight)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {

        // Aligned to the top centre, while the body is centred by the Box's contentAlignment.
        BottomSheetGrabber(
            modifier = Modifier.align(Alignment.TopCenter),
        )

        // The order of branches sets priority: isSuccess beats isLoading, which beats error. With
        // isLoading true and error set, the loader shows. The form appears only when none of the
        // three applies.
        when {
            state.isSuccess -> {
                RateProductResultScreen(
                    handleAction = { handleAction(RateProductAction.Done) }
                )
            }

            state.isLoading -> {
                LoadingScreen()
            }

            state.error != null -> {
                // Retry is built with the article passed into RateProductScreen, not with anything
                // read from state.
                ErrorScreen(
                    state = state,
                    onRetry = { handleAction(RateProductAction.Retry(article)) }
                )
            }

            else -> {
                RateScreen(
                    state = state,
                    handleAction = handleAction
                )
            }
        }
    }
}
