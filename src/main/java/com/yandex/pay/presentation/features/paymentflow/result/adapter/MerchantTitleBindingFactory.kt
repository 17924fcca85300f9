/*
 * Inflates the merchant title row's view binding from an inflater and the parent that supplies its
 * layout params.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.MerchantTitleBinding

internal object MerchantTitleBindingFactory : (LayoutInflater, ViewGroup) -> MerchantTitleBinding {

    override fun invoke(
        layoutInflater: LayoutInflater,
        root: ViewGroup
    ): MerchantTitleBinding {
        // With attachToRoot false, the inflated view is not added to the parent; the caller does
        // that.
        return MerchantTitleBinding.inflate(
            layoutInflater,
            root,
            /* attachToRoot = */ false
        )
    }
}
