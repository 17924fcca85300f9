package com.yandex.pay.base.architecture.dagger

import androidx.lifecycle.ViewModelStoreOwner

/** A component kept in this owner's view model store, made by [componentProvider] on first read. */
internal fun <T : Any> ViewModelStoreOwner.inject(componentProvider: () -> T): Lazy<T> =
    ScopedComponentDelegate(this, componentProvider)

/** A component kept in [owner]'s view model store, made by [componentProvider] on first read. */
internal fun <T : Any> component(owner: ViewModelStoreOwner, componentProvider: () -> T): Lazy<T> =
    ScopedComponentDelegate(owner, componentProvider)
