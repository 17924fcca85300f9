/*
 * Creates the card row binding from the given inflater and parent. The view is not attached to the
 * parent, because the list adds it itself.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.CardBinding

/**
 * Inflates the card binding
 */
internal object CardFactory : (LayoutInflater, ViewGroup) -> CardBinding {

    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): CardBinding {
        return CardBinding.inflate(layoutInflater, root, false)
    }
}
