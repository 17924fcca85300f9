package ni

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/** How the component makes a screen's view model: with its saved state, or without. */
internal sealed interface ViewModelSource {
    interface HandleViewModelSource : ViewModelSource {
        fun create(savedStateHandle: SavedStateHandle): ViewModel
    }

    interface DirectViewModelSource : ViewModelSource {
        fun create(): ViewModel
    }

    interface Dependencies : DirectViewModelSource
}
