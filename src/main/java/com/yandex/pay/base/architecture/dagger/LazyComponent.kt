package com.yandex.pay.base.architecture.dagger

import androidx.lifecycle.ViewModelStoreOwner

/** A screen's component, made once per [owner]'s view model store (see ScopedComponentDelegate). */
internal fun <T : Any> lazyComponent(owner: ViewModelStoreOwner, provider: () -> T): Lazy<T> =
    ScopedComponentDelegate(owner, provider)
