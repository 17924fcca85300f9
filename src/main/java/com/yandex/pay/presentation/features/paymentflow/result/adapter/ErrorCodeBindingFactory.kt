/*
 * Inflates the error code row's view binding from an inflater and parent.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.ErrorCodeBinding

internal object ErrorCodeBindingFactory : (LayoutInflater, ViewGroup) -> ErrorCodeBinding {

    override fun invoke(
        layoutInflater: LayoutInflater,
        root: ViewGroup
    ): ErrorCodeBinding {
        // The parent supplies layout params, but attachToRoot false leaves adding the view to the
        // caller.
        return ErrorCodeBinding.inflate(
            layoutInflater,
            root,
            /* attachToRoot = */ false
        )
    }
}
