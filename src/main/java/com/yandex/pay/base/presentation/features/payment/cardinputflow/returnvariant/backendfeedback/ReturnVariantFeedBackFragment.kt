package com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.backendfeedback

import com.yandex.pay.base.architecture.boilerplates.injectedViewModel
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback.BackedFeedBackFragment
import feedback.FeedBackViewModel
import navgraph.NavGraphIds

/**
 * Feedback screen of the return-variant flow, taking its view model from that flow's graph rather
 * than its own.
 */
internal class ReturnVariantFeedBackFragment : BackedFeedBackFragment() {
    override val feedBackViewModel: FeedBackViewModel by injectedViewModel<FeedBackViewModel>(NavGraphIds.returnVariantGraph) {
        feedBackViewModelFactory()
    }
}
