/*
 * Resolves the view model store owner scoped to a navigation graph, looking it up through the
 * fragment's nav controller on every call.
 */
package com.yandex.pay.base.architecture.boilerplates

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.NavHostFragment

class InjectedViewModelGraphEntry(
    private val fragment: Fragment,
    private val graphId: Int
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        // The fragment must sit inside a NavHostFragment whose back stack holds graphId, or the
        // lookup throws.
        return NavHostFragment.findNavController(fragment)
            .getViewModelStoreOwner(graphId)
    }
}
