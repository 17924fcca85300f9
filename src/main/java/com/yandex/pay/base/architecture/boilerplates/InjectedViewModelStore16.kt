package com.yandex.pay.base.architecture.boilerplates

import androidx.fragment.app.FragmentViewModelLazyKt
import androidx.lifecycle.ViewModelStore
import lazy.LazyBox

class InjectedViewModelStore16(private val owner: LazyBox) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The owner is read from the box on every call, not cached.
        return FragmentViewModelLazyKt.a(owner)
            .viewModelStore
    }
}
