package com.yandex.pay.base.architecture.boilerplates

import androidx.fragment.app.FragmentViewModelLazyKt
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import extras.CreationExtras
import lazy.LazyBox

class InjectedViewModelGraphExtras3(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: LazyBox
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // A null from the producer falls through to the owner's default extras, and finally to
        // empty extras.
        return extrasProducer?.invoke() ?: run {
            val lazyViewModel = FragmentViewModelLazyKt.a(owner)
            (lazyViewModel as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        } ?: CreationExtras.Empty
    }
}
