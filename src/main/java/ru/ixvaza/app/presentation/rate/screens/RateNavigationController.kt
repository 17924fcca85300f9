/*
 * Turns the rate view model's state and one-shot effects into the visible rating screen and sends
 * each user action back as a RateEvent. The view model answers with a new state, whose
 * currentScreen() picks the composable to draw, or with an effect the host handles through
 * closeDialog or requestReviewFlow. Navigation decisions live in the view model; this function
 * only maps screens to composables.
 */
package ru.ixvaza.app.presentation.rate.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.rate.RateViewModel
import ru.ixvaza.app.presentation.rate.mvi.RateCurrentScreen
import ru.ixvaza.compose.components.BackHandler

import rating.RateEffect
import rating.RateEvent

@Composable
fun RateNavigationController(
    viewModel: RateViewModel,
    closeDialog: () -> Unit,
    requestReviewFlow: () -> Unit
) {
    // Back goes to the view model instead of closing the dialog, so the view model decides what
    // back means on each screen.
    BackHandler(onBack = { viewModel.onEvent(RateEvent.BackPressed) })

    // Keyed on the view model, so collection restarts only for a new instance and stops when this
    // composable leaves the composition.
    LaunchedEffect(viewModel) {
        viewModel.effects().collect {
            when (it) {
                RateEffect.Close -> closeDialog.invoke()
                RateEffect.RequestReview -> requestReviewFlow.invoke()
            }
        }
    }

    // Lifecycle-aware collection pauses while the host is below STARTED.
    val state = viewModel.state().collectAsStateWithLifecycle()

    when (state.value.currentScreen()) {
        RateCurrentScreen.OPEN -> {
            RateScreen(
                laterClick = { viewModel.onEvent(RateEvent.Dismiss) },
                nowClick = { viewModel.onEvent(RateEvent.RateNow) }
            )
        }
        RateCurrentScreen.RATE -> {
            // Gets the State holder rather than a snapshot, so the callee reads the current value
            // itself.
            RateValuesScreen(
                state = state,
                ratingClicked = { viewModel.onEvent(RateEvent.RatingSelected(it)) },
                ratingChanged = { viewModel.onEvent(RateEvent.RatingChanged(it)) }
            )
        }
        RateCurrentScreen.TEXT_FIELD -> {
            RateTextFieldScreen(
                state = state.value,
                textChanged = { viewModel.onEvent(RateEvent.TextChanged(it)) },
                textEntered = { feedback, rating -> viewModel.onEvent(RateEvent.TextEntered(feedback, rating)) },
            )
        }
        RateCurrentScreen.THANK_YOU -> {
            RateLastScreen(
                state = state,
                primaryButtonClick = { viewModel.onEvent(RateEvent.Dismiss) }
            )
        }
        RateCurrentScreen.ERROR_MESSAGE -> {
            RateLastScreen(
                state = state,
                primaryButtonClick = { viewModel.onEvent(RateEvent.ErrorClick) },
                secondaryButton = true,
                title = R.string.rate_product_error_message_title
            )
        }
        // Differs from ERROR_MESSAGE only in its title; both send ErrorClick.
        RateCurrentScreen.ERROR -> {
            RateLastScreen(
                state = state,
                primaryButtonClick = { viewModel.onEvent(RateEvent.ErrorClick) },
                secondaryButton = true,
                title = R.string.rate_product_error_title
            )
        }
    }
}
