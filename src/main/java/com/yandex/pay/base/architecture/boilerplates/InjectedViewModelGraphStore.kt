/*
 * Reads the view model store of an owner held in a Lazy; the first call forces that Lazy to
 * produce the owner.
 */
package com.yandex.pay.base.architecture.boilerplates

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class InjectedViewModelGraphStore(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // The owner is looked up per call, so the store tracks whichever owner the box holds.
        return owner.value.viewModelStore
    }
}
