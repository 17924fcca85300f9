/*
 * Creates a SummaryRowBinding for the summary delegate. Passing false keeps it unattached, so the
 * caller adds it to root.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.SummaryRowBinding

internal object SummaryRowInflater {

    operator fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): SummaryRowBinding {
        return SummaryRowBinding.inflate(layoutInflater, root, false)
    }
}
