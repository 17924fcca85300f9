package com.yandex.pay.base.architecture.dagger

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import factory.SingleViewModelFactory
import holder.ComponentHolderViewModel

/**
 * Lazy delegate that returns or creates a Dagger component which is bound to a [ViewModelStoreOwner]:
 * the component is kept in a ViewModel of the owner's store and lives as long as that store.
 */
internal class ScopedComponentDelegate<out T : Any>(
    private val storeOwner: ViewModelStoreOwner,
    private val componentProvider: () -> T
) : Lazy<T> {

    /**
     * Stays null until the first read; reads after that skip the ViewModelProvider lookup.
     */
    private var cachedValue: T? = null

    override val value: T
        get() {
            // Returns cached value or provides wrapper-ViewModel which will serve until the owner isn't destroyed.

            val cached = cachedValue
            if (cached != null) {
                return cached
            }

            // The factory runs only when the owner's store has no ComponentHolderViewModel yet, so
            // componentProvider is called at most once per store.
            val bridge =
                ViewModelProvider(
                    storeOwner,
                    SingleViewModelFactory {
                        ComponentHolderViewModel(componentProvider())
                    }
                ).get(ComponentHolderViewModel::class.java)

            // The cast is unchecked, so every delegate sharing one store gets the same component,
            // whatever T it asks for.
            @Suppress("UNCHECKED_CAST")
            return (bridge.component as T).also { cachedValue = it }
        }

    override fun isInitialized(): Boolean = (cachedValue != null)
}
