package com.yandex.pay.presentation.features.paymentflow.result.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Provides a layout inflater from the parent's context
 */
internal object ButtonBackInflater : (ViewGroup) -> LayoutInflater {

    /**
     * Uses the parent's context so inflated views pick up the theme of the list they are placed
     * in.
     */
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
