/*
 * Supplies the creation extras a view model is built with, trying the given producer first, then
 * the owner's defaults.
 */
package com.yandex.pay.base.architecture.boilerplates

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The owner sits in a Lazy, so it is resolved only when the producer is absent or returns null.
 */
class InjectedViewModelGraphExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // A null from the producer falls through to the owner's default extras, and finally to
        // empty extras.
        return extrasProducer?.invoke() ?: run {
            (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        } ?: CreationExtras.Empty
    }
}
