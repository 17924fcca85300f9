package com.yandex.pay.base.architecture.boilerplates

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import lazy.LazyBox

class InjectedViewModelStore16(private val owner: LazyBox<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The owner is read from the box on every call, not cached.
        return owner.value
            .viewModelStore
    }
}
