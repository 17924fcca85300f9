/*
 * Scopes view models to a navigation graph's back stack entry and builds them from the flow's
 * component only when that entry's store has none of the type yet.
 */
package com.yandex.pay.base.architecture.boilerplates

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.navigation.NavBackStackEntry
import ni.SavedStateFactory
import ni.ViewModelSource

/**
 * A view model shared by the screens of the flow graph [navGraphId] (kept while the graph is on
 * the back stack), made by the source that [viewModelSource] picks from the flow's component.
 */
internal inline fun <reified VM : ViewModel, C> Fragment.injectedViewModel(
    navGraphId: Int,
    noinline componentFactory: () -> C,
    noinline viewModelSource: C.() -> ViewModelSource,
): Lazy<VM> {
    val owner = InjectedViewModelGraphEntry(this, navGraphId)
    // The factory lambda runs only on first creation in the entry's store, so componentFactory is
    // not called for later lookups.
    return viewModels(ownerProducer = owner) {
        // The owner must be a NavBackStackEntry, or this cast throws ClassCastException; its
        // arguments are handed to SavedStateFactory.
        val entry = owner() as NavBackStackEntry
        // Direct sources get no handle, while handle sources receive the one SavedStateFactory
        // supplies.
        SavedStateFactory(entry, entry.arguments) { handle ->
            when (val source = componentFactory().viewModelSource()) {
                is ViewModelSource.DirectViewModelSource -> source.create()
                is ViewModelSource.HandleViewModelSource -> source.create(handle)
            }
        }
    }
}

/** The flow's own view model (its navigation between the flow's screens), kept as [injectedViewModel] keeps one. */
internal inline fun <reified VM : ViewModel, C> Fragment.injectedViewModelGraph(
    navGraphId: Int,
    noinline componentFactory: () -> C,
    noinline viewModelSource: C.() -> ViewModelSource,
): Lazy<VM> = injectedViewModel(navGraphId, componentFactory, viewModelSource)
