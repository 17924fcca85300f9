/*
 * Creates an AmountRowBinding, the layout shared by product and total rows, without attaching it
 * to root.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.AmountRowBinding

internal object AmountRowInflater {

    operator fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): AmountRowBinding {
        // Passing false lets root supply layout params while the caller adds the view itself.
        return AmountRowBinding.inflate(layoutInflater, root, false)
    }
}
