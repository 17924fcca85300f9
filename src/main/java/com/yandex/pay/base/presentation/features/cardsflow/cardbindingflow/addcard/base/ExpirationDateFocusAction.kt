/*
 * A message callback that, when invoked, submits an ExpirationDateFocusBlock intent to the model.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import com.yandex.pay.core.mvi.components.intent

internal class ExpirationDateFocusAction(
    private val model: BaseAddCardViewModel,
) : () -> Unit {
    override fun invoke() {
        model.intent(ExpirationDateFocusBlock())
    }
}
