/*
 * Reuses the generic backend feedback screen for the return-variant flow, swapping in a view model
 * built from the return-variant feedback component and scoped to that navigation graph.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.backendfeedback

import com.yandex.pay.base.architecture.boilerplates.injectedViewModel
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback.BackedFeedBackFragment
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback.BackedFeedBackViewModel
import graphs.NavGraphIds
import hl.sessionViewModels

internal class ReturnVariantFeedBackFragment : BackedFeedBackFragment() {
    /**
     * The trailing lambda takes viewModelSource from the freshly built component.
     */
    override val viewModel: BackedFeedBackViewModel by injectedViewModel(NavGraphIds.returnVariantGraph, {
        sessionViewModels().returnVariantFeedbackComponentBuilder().build()
    }) { viewModelSource }
}
