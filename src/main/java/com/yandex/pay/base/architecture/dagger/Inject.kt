package com.yandex.pay.base.architecture.dagger

import androidx.lifecycle.ViewModelStoreOwner
import lazy.LazyBox

/** A component kept in this owner's view model store, made by [componentProvider] on first read. */
internal fun <T : Any> ViewModelStoreOwner.inject(componentProvider: () -> T): LazyBox<T> =
    ScopedComponentDelegate(this, componentProvider)

/** A component kept in [owner]'s view model store, made by [componentProvider] on first read. */
internal fun <T : Any> component(owner: ViewModelStoreOwner, componentProvider: () -> T): LazyBox<T> =
    ScopedComponentDelegate(owner, componentProvider)
