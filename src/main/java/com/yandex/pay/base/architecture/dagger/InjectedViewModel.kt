/*
 * Builds the fragment's view model through a saved-state factory tied to the fragment's arguments.
 */
package com.yandex.pay.base.architecture.dagger

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import ni.SavedStateFactory
import ni.ViewModelSource

/** The screen's view model, made by the source its component gives; a handle source gets the screen's arguments. */
internal inline fun <reified VM : ViewModel> Fragment.injectedViewModel(
    noinline sourceProducer: Fragment.() -> ViewModelSource,
): Lazy<VM> = viewModels {
    // The source is fetched only when a view model is created; the when has no else branch, so
    // every kind of source needs its own branch.
    SavedStateFactory(this, arguments) { handle ->
        when (val source = sourceProducer()) {
            is ViewModelSource.DirectViewModelSource -> source.create()
            is ViewModelSource.HandleViewModelSource -> source.create(handle)
        }
    }
}
