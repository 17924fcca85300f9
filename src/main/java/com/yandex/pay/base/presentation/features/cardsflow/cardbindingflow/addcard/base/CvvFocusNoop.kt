/*
 * Does nothing when invoked; CvvFocusReducer uses it as its dialog callback.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

internal object CvvFocusNoop : () -> Unit {
    override fun invoke() = Unit
}
