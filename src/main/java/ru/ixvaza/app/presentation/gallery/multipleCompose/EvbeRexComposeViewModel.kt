/*
 * Turns gallery actions into navigation and state changes. Both photo actions build a route from
 * the injected destinations and pass it to navigate, Load reduces the state through loadPhoto
 * inside viewModelScope, and Navigate posts an effect instead of navigating here.
 */
package ru.ixvaza.app.presentation.gallery.multipleCompose

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import qz.EvbeRexAction
import qz.EvbeRexState
import qz.StartTrxUseCase
import ru.ixvaza.compose.base.ComposeViewModel

class EvbeRexComposeViewModel(
    private val destinations: EvbeRexComposeDestinations,
) : ComposeViewModel<EvbeRexState, EvbeRexAction>(EvbeRexState()) {

    private fun openPhoto(url: String) {
        // Routes by url alone, to whatever destination threeDViewer builds for it.
        navigate(destinations.threeDViewer(url))
    }

    private fun openPhotoAt(url: String, index: Int) {
        // Keeps the index with the url, passing both to the videoPlayer destination.
        navigate(destinations.videoPlayer(url, index))
    }

    override fun handleAction(action: EvbeRexAction) {
        when (action) {
            is EvbeRexAction.OpenPhoto -> openPhoto(action.url)
            is EvbeRexAction.OpenPhotoAt -> openPhotoAt(action.url, action.index)
            EvbeRexAction.NavigateUp -> navigateUp()
            is EvbeRexAction.Load -> {
                // The reduce runs in a coroutine tied to the view model, so it is cancelled once
                // the view model is cleared.
                viewModelScope.launch {
                    reduce { state -> state.loadPhoto(action.url) }
                }
            }
            is EvbeRexAction.Navigate -> {
                // Goes out as a one-off effect, carrying the action's destination unchanged.
                effects.post(StartTrxUseCase.Navigate(action.destination))
            }
        }
    }
}
