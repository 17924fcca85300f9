/*
 * A callback that does nothing when invoked.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

internal object ThreeDSChallengeNoop : () -> Unit {
    override fun invoke() = Unit
}
