/*
 * Inflates the amount row layout for a cashback entry; discount rows use the same layout. The view
 * is left unattached, because the list adds it itself.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.AmountRowBinding

/**
 * Inflates the amount row binding for cashback
 */
internal object CashbackFactory : (LayoutInflater, ViewGroup) -> AmountRowBinding {

    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): AmountRowBinding {
        return AmountRowBinding.inflate(layoutInflater, root, false)
    }
}
