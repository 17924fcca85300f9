/*
 * Exposes the view model store of a lazily resolved owner as a function value.
 */
package com.yandex.pay.base.architecture.boilerplates

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class InjectedViewModelStore16(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The owner is only resolved on the first call, and later calls reuse the same Lazy
        // instance.
        return owner.value
            .viewModelStore
    }
}
