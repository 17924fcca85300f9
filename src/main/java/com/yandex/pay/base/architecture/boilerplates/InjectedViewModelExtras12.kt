/*
 * Supplies view model creation extras on demand by trying the given producer first, then the
 * owner's default extras, then CreationExtras.Empty.
 */
package com.yandex.pay.base.architecture.boilerplates

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStoreOwner

class InjectedViewModelExtras12(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The lazy owner is only read when the producer is null or returns null.
        return extrasProducer?.invoke()
            ?: (
                owner.value
                as? HasDefaultViewModelProviderFactory
            )?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
