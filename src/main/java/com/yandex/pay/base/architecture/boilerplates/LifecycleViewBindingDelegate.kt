/*
 * Backs a fragment's view binding property: it creates the binding from the producer and drops it
 * when the supplied lifecycle owner reaches onDestroy.
 */
package com.yandex.pay.base.architecture.boilerplates

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import delegate.ViewBindingDelegate
import kotlin.reflect.KProperty

/**
 * Makes the binding on first read and keeps it until the owner given by [lifecycleSupplier] is
 * destroyed or the fragment has another view; the next read after that makes a new one.
 */
internal class LifecycleViewBindingDelegate<V : ViewBinding>(
    private val lifecycleSupplier: () -> LifecycleOwner,
    private val bindingProducer: () -> V,
) : ViewBindingDelegate<V> {
    /**
     * Null before the first read and after each onDestroy; otherwise the last binding made.
     */
    private var binding: V? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): V {
        // A read after the owner's end (in onDestroyView) binds the going view: kept, it would
        // stand for the next view, so a binding of another view is not returned.
        binding?.let { if (it.root === thisRef.view) return it }
        // Reached when nothing is kept or the kept root is not the fragment's current view; with
        // no view at all, every read comes here and adds another observer.
        val created = bindingProducer()
        lifecycleSupplier().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Each observer acts once: it unregisters itself before clearing the field.
                owner.lifecycle.removeObserver(this)
                binding = null
            }
        })
        binding = created
        return created
    }
}
