/*
 * An implementer must provide only a single read-only factory property.
 */
package ru.ixvaza.common.viewModel

import androidx.lifecycle.ViewModelProvider

/**
 * An activity that builds the view models its screens share (favourites, compare, the cart's
 * items) with a factory of its own.
 */
interface SharedViewModelKeeper {
    val sharedViewModelFactory: ViewModelProvider.Factory
}
