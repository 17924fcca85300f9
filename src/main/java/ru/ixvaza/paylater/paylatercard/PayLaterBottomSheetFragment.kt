/*
 * Hosts PayLaterBottomSheetScreen in a bottom sheet and reports ScreenName.CREDIT as its screen
 * name. The PayLaterViewModel is created lazily with the base class's viewModelFactory the first
 * time viewModel is read.
 */
package ru.ixvaza.paylater.paylatercard

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import ru.ixvaza.compose.base.ComposeBottomSheetFragment
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.paylater.paylatercard.compose.PayLaterBottomSheetScreen

class PayLaterBottomSheetFragment : ComposeBottomSheetFragment() {
    private val viewModelDelegate by viewModels<PayLaterViewModel>(factoryProducer = { viewModelFactory })

    override val viewModel: PayLaterViewModel
        get() = viewModelDelegate

    override val screenName: ScreenName = ScreenName.CREDIT

    @Composable
    override fun Screen() {
        PayLaterBottomSheetScreen()
    }
}
