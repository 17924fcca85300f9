/*
 * Wraps a view model store owner producer as a plain function, for places that take `() ->
 * ViewModelStoreOwner`.
 */
package com.yandex.pay.base.architecture.boilerplates

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Each call runs the producer again; the owner is not stored.
 */
class InjectedViewModelGraphInitializer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
