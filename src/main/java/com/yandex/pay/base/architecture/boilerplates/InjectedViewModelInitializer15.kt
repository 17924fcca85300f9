/*
 * Delegates to the supplied owner producer each time it is invoked; the result is not cached here.
 */
package com.yandex.pay.base.architecture.boilerplates

import androidx.lifecycle.ViewModelStoreOwner

class InjectedViewModelInitializer15(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
