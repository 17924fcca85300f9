/*
 * Supplies the fragment's own ViewModelStore lazily, so view models from viewModels() are scoped
 * to that fragment.
 */
package ru.ixvaza.app.presentation.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.viewModelStore
    }

}
