package hl

import androidx.lifecycle.ViewModelProvider

/** The session component's part that makes the view models of the sheet's screens. */
internal interface ViewModelComponent {
    fun cartComponent(): ScreenComponentFactory
}

internal fun interface ScreenComponentFactory {
    fun create(): ScreenComponent
}

/** A screen's own component: the factory of its view model. */
internal fun interface ScreenComponent {
    fun viewModelFactory(): ViewModelProvider.Factory
}
