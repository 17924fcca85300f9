package com.yandex.pay.base.architecture.boilerplates

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import delegate.ViewBindingDelegate
import androidx.viewbinding.ViewBinding

// The lifecycle owner is picked once, when the delegate is created: a dialog fragment
// that has no view yet is its own owner, otherwise the view lifecycle owner is used.
private fun Fragment.lifecycleSupplier(): () -> LifecycleOwner {
    // Only a dialog fragment without a view falls back to itself, since it may never have one.
    if (this is DialogFragment) {
        return if (this.view == null) ({ this }) else ({ this.viewLifecycleOwner })
    }
    return { this.viewLifecycleOwner }
}

/**
 * Binding is built from requireView, so reading it before the view exists or after it is destroyed
 * throws.
 */
fun <V: ViewBinding> Fragment.viewBinding(viewBindingProducer: (view: View) -> V): ViewBindingDelegate<V> =
    LifecycleViewBindingDelegate(
        lifecycleSupplier(),
        { viewBindingProducer(this.requireView()) },
    )
