/*
 * Returns the view model store of an owner that is resolved lazily.
 */
package com.yandex.pay.base.architecture.boilerplates

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class InjectedViewModelStore11(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Reading owner.value here resolves the owner, so that work waits until the store is first
        // requested.
        return owner.value.viewModelStore
    }
}
