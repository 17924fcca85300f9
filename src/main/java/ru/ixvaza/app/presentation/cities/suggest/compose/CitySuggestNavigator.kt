/*
 * Picks the city-suggestion screen from the view model's location state. It collects that state
 * with collectAsStateWithLifecycle, so collection pauses when the lifecycle drops below STARTED.
 * The button callbacks pass straight through to the chosen screen.
 */
package ru.ixvaza.app.presentation.cities.suggest.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.ixvaza.app.presentation.cities.suggest.CitiesSuggestViewModel
import ru.ixvaza.compose.components.utils.TPNetworkErrorScreen
import ru.ixvaza.repo.shared.UiState

@Composable
fun CitySuggestNavigator(
    viewModel: CitiesSuggestViewModel,
    allowClicked: () -> Unit,
    laterClicked: () -> Unit,
    retryClicked: () -> Unit
) {
    val state by viewModel.locationState.collectAsStateWithLifecycle()

    // Success shows the suggestion, Error shows a retry screen and Loading shows the loader, while
    // any other UiState subtype renders nothing.
    when (val snapshot = state) {
        is UiState.Success -> {
            // snapshot.data is asserted non-null, so a Success carrying null data throws.
            CitySuggestScreen(
                location = snapshot.data!!,
                allowClicked = allowClicked,
                laterClicked = laterClicked,
            )
        }

        is UiState.Error -> {
            TPNetworkErrorScreen(onRetry = { retryClicked() })
        }

        is UiState.Loading -> {
            CitySuggestLoader()
        }

        else -> {}
    }
}
