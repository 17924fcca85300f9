package com.yandex.pay.base.architecture.boilerplates

import androidx.fragment.app.FragmentViewModelLazyKt
import androidx.lifecycle.ViewModelStore
import lazy.LazyBox

class InjectedViewModelGraphStore2(
    private val owner: LazyBox
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // The owner is looked up per call, so the store tracks whichever owner the box holds.
        val lazyViewModel = FragmentViewModelLazyKt.a(owner)
        return lazyViewModel.viewModelStore
    }
}
