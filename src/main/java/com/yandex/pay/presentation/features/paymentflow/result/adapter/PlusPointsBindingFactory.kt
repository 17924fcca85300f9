/*
 * Inflates the plus points row's view binding from an inflater and the parent that supplies its
 * layout params.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.PlusPointsBinding

internal object PlusPointsBindingFactory : (LayoutInflater, ViewGroup) -> PlusPointsBinding {

    override fun invoke(
        layoutInflater: LayoutInflater,
        root: ViewGroup
    ): PlusPointsBinding {
        // With attachToRoot false, the inflated view is not added to the parent; the caller does
        // that.
        return PlusPointsBinding.inflate(
            layoutInflater,
            root,
            /* attachToRoot = */ false
        )
    }
}
