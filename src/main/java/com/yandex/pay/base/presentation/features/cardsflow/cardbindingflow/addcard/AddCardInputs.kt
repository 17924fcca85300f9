package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard

import com.yandex.pay.base.presentation.views.cardbinding.CardInputView

/** Opens the card fields for typing, or closes them. */
internal fun CardInputView.setInputState(enabled: Boolean) = setLocked(!enabled)
