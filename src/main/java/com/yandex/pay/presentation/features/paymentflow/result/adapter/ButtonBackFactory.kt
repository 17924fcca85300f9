/*
 * Creates the back button row's binding for the list adapter. The view is inflated against the
 * parent but not attached to it, because the list adds the row view itself.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.ButtonBackBinding

/**
 * Inflates the back button binding
 */
internal object ButtonBackFactory : (LayoutInflater, ViewGroup) -> ButtonBackBinding {

    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): ButtonBackBinding {
        return ButtonBackBinding.inflate(layoutInflater, root, false)
    }
}
