package com.yandex.pay.base.architecture.boilerplates

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import lazy.LazyBox

class InjectedViewModelGraphStore(
    private val owner: LazyBox<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // The owner is looked up per call, so the store tracks whichever owner the box holds.
        return owner.value.viewModelStore
    }
}
