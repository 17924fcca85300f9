/*
 * Inflates the amount row layout for a discount entry; cashback rows use the same layout. The view
 * is left unattached, because the list adds it itself.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.AmountRowBinding

/**
 * Inflates the amount row binding for discounts
 */
internal object DiscountFactory : (LayoutInflater, ViewGroup) -> AmountRowBinding {

    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): AmountRowBinding {
        return AmountRowBinding.inflate(layoutInflater, root, false)
    }
}
