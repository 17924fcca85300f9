/*
 * Renders an offer bottom sheet from the view model's state and routes its one-shot effects to
 * navigation callbacks. GameOfferScreen collects viewModel.effects through
 * GameOfferActionCollector inside a LaunchedEffect, and hands lifecycle-aware state plus
 * handleAction to OfferContent. OfferContent draws the animation, name, description and button
 * text from the state, and turns its two buttons into Agree and Refusal actions. Any navigation
 * then comes back as effects from the view model rather than from the buttons directly.
 */
package ru.ixvaza.game.presentation.offer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

import resources.R

import ru.ixvaza.compose.components.buttons.TPTextButton
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.game.presentation.offer.mvi.GameOfferAction
import ru.ixvaza.game.presentation.offer.mvi.GameOfferState

import ru.ixvaza.compose.theme.AppTheme

@Composable
fun GameOfferScreen(
    viewModel: GameOfferViewModel,
    openWebView: (url: String) -> Unit,
    dismiss: () -> Unit
) {
    // The effect is keyed only on viewModel, so the running collector keeps the openWebView and
    // dismiss lambdas it captured at launch; new lambdas passed on a later recomposition are not
    // used until the view model changes.
    LaunchedEffect(viewModel) {
        // collect suspends for as long as the screen stays in composition, and leaving composition
        // cancels it.
        viewModel.effects.collect(
            GameOfferActionCollector(
                openWebView = openWebView,
                dismiss = dismiss
            )
        )
    }

    // The State object is passed instead of its value, so state.value is read inside OfferContent;
    // collection pauses while the lifecycle is below STARTED.
    OfferContent(
        state = viewModel.state.collectAsStateWithLifecycle(),
        onAction = viewModel::handleAction
    )
}

@Composable
private fun OfferContent(
    state: State<GameOfferState>,
    onAction: (GameOfferAction) -> Unit
) {
    // The same radius sets both the top corner rounding and the horizontal padding, so changing it
    // changes both.
    val radius = 16.dp

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.secondary,
                shape = RoundedCornerShape(topStart = radius, topEnd = radius)
            )
            .padding(horizontal = radius),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Drag handle at the top of the sheet
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp),
            contentAlignment = Alignment.Center
        ) {
            // A 33 by 4 dp bar in the primary colour at 25% alpha, centred in the 20 dp row.
            Box(
                modifier = Modifier
                    .width(33.dp)
                    .height(4.dp)
                    .background(
                        color = AppTheme.colors.primary.copy(alpha = 0.25f),
                        shape = RoundedCornerShape(2.dp)
                    )
            )
        }

        // Dividers act as vertical spacers; they use the sheet's own background colour, so only
        // the gap shows.
        Divider(
            modifier = Modifier.height(8.dp),
            color = AppTheme.colors.secondary
        )

        // The composition is null until the raw resource loads, and LottieAnimation draws nothing
        // until then; a new animationRes in the state triggers a new load.
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(state.value.animationRes))
        // The animation plays 20 times and then stops instead of looping forever.
        val progress by animateLottieCompositionAsState(
            composition = composition,
            iterations = 20,
        )

        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = Modifier.size(120.dp),
        )

        Divider(modifier = Modifier.height(24.dp), color = AppTheme.colors.secondary)

        Text(
            text = state.value.name,
            style = AppTheme.typography.h3,
            color = AppTheme.colors.primary,
            textAlign = TextAlign.Center
        )

        Divider(modifier = Modifier.height(12.dp), color = AppTheme.colors.secondary)

        Text(
            text = state.value.description,
            style = AppTheme.typography.body,
            color = AppTheme.colors.primary,
            textAlign = TextAlign.Center
        )

        Divider(modifier = Modifier.height(24.dp), color = AppTheme.colors.secondary)

        // The click only reports Agree; what happens next depends on the effects the view model
        // emits.
        primaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = state.value.buttonText,
            onClick = {
                onAction(GameOfferAction.Agree)
            }
        )

        Divider(modifier = Modifier.height(24.dp), color = AppTheme.colors.secondary)

        // Unlike the primary button, the refusal label comes from string resources rather than
        // from the state.
        TPTextButton(
            text = stringResource(R.string.fragment_game_offer_refusal_button),
            onClick = {
                onAction(GameOfferAction.Refusal)
            }
        )

        Divider(modifier = Modifier.height(24.dp), color = AppTheme.colors.secondary)
    }
}
