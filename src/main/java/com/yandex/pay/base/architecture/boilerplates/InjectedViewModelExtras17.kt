package com.yandex.pay.base.architecture.boilerplates

import androidx.fragment.app.FragmentViewModelLazyKt
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import extras.CreationExtras
import lazy.LazyBox

class InjectedViewModelExtras17 (
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: LazyBox
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Order of fallback: producer result, owner's default extras when it has a factory, then
        // empty.
        return extrasProducer?.invoke()
            ?: (FragmentViewModelLazyKt.a(owner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
