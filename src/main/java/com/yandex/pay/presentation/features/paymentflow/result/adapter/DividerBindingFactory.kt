/*
 * Inflates the divider row's view binding from an inflater and parent, as a function object usable
 * wherever such a factory lambda is expected.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.DividerBinding

internal object DividerBindingFactory : (LayoutInflater, ViewGroup) -> DividerBinding {

    override fun invoke(
        layoutInflater: LayoutInflater,
        root: ViewGroup
    ): DividerBinding {
        // Passing the parent with attachToRoot false gives the view matching layout params but
        // leaves adding it to the caller.
        return DividerBinding.inflate(
            layoutInflater,
            root,
            /* attachToRoot = */ false
        )
    }
}
