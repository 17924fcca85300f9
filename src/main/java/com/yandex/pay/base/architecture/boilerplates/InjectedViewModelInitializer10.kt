/*
 * Forwards to the given owner producer on every call, returning whatever ViewModelStoreOwner it
 * yields without caching it.
 */
package com.yandex.pay.base.architecture.boilerplates

import androidx.lifecycle.ViewModelStoreOwner

class InjectedViewModelInitializer10(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
