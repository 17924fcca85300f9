package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard

import addcard.AddCardFlowComponent
import androidx.fragment.app.Fragment
import hl.sessionViewModels

/** The add-card flow's component of this screen's payment session. */
internal fun Fragment.addCardComponentFactory(): AddCardFlowComponent.Factory = sessionViewModels().addCardComponentFactory()
