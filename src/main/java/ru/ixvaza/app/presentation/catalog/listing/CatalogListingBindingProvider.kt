/*
 * Builds a catalog listing binding over the root view that the given base fragment has already
 * inflated.
 */
package ru.ixvaza.app.presentation.catalog.listing

import androidx.viewbinding.ViewBinding
import app.binding.CatalogListingBinding
import ru.ixvaza.app.presentation.base.BaseFragment

class CatalogListingBindingProvider : (BaseFragment) -> ViewBinding {

    override fun invoke(fragment: BaseFragment): ViewBinding {
        // requireView throws IllegalStateException when the fragment has no view yet or its view
        // is already destroyed.
        return CatalogListingBinding.bind(fragment.requireView())
    }
}
