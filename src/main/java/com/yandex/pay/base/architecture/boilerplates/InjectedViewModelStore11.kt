package com.yandex.pay.base.architecture.boilerplates

import androidx.fragment.app.FragmentViewModelLazyKt
import androidx.lifecycle.ViewModelStore
import lazy.LazyBox

class InjectedViewModelStore11(
    private val owner: LazyBox
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Resolves the owner from the box on each call, so the store follows the current owner.
        val fragmentViewModelLazy = FragmentViewModelLazyKt.a(owner)
        return fragmentViewModelLazy.viewModelStore
    }
}
