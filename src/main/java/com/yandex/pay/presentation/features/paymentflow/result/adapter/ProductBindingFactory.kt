/*
 * Inflates the amount row binding used for product rows, with the parent supplying its layout
 * params.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.AmountRowBinding

internal object ProductBindingFactory : (LayoutInflater, ViewGroup) -> AmountRowBinding {

    override fun invoke(
        layoutInflater: LayoutInflater,
        root: ViewGroup
    ): AmountRowBinding {
        // With attachToRoot false, the inflated view is not added to the parent; the caller does
        // that.
        return AmountRowBinding.inflate(
            layoutInflater,
            root,
            /* attachToRoot = */ false
        )
    }
}
