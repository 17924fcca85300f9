/*
 * Supplies the fragment's viewModelFactory lazily, only when viewModels() first builds a view
 * model.
 */
package ru.ixvaza.app.presentation.base

import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val fragment: BaseFragment) :
    ()-> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.viewModelFactory
    }

}
