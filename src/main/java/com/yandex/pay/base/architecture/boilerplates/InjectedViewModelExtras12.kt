package com.yandex.pay.base.architecture.boilerplates

import androidx.fragment.app.FragmentViewModelLazyKt
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import extras.CreationExtras
import lazy.LazyBox

class InjectedViewModelExtras12(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: LazyBox
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The explicit producer wins; then the owner's default extras if it provides a factory;
        // otherwise empty extras, never null.
        return extrasProducer?.invoke()
            ?: (
                FragmentViewModelLazyKt
                    .a(owner)
                as? HasDefaultViewModelProviderFactory
            )?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
