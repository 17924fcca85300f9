/*
 * Shows the loyalty information sheet in Compose and forwards the details click to the view model
 * as an OpenDetails event. The view model comes from the fragment's viewModelFactory.
 */
package ru.ixvaza.cart.bottomsheet.loyalty.about

import aboutloyalty.CartAboutLoyaltyUseCase
import aboutloyaltyevent.CartAboutLoyaltyEvent
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment
import ru.ixvaza.compose.components.sheet.TPBottomSheetDialog
import ru.ixvaza.facade.models.common.ScreenName

class CartAboutLoyaltyBottomSheet : ComposeBottomSheetDialogFragment() {

    private var draggable: Boolean = false

    override val screenName: ScreenName = ScreenName.ABOUT_LOYALTY

    override val viewModel: CartAboutLoyaltyUseCase by viewModels { viewModelFactory }

    @Composable
    override fun Screen() {
        TPBottomSheetDialog {
            CartAboutLoyaltyView(
                onLoyaltyDetailsClick = { viewModel.onEvent(CartAboutLoyaltyEvent.OpenDetails) },
            )
        }
    }

    /**
     * Full height follows draggable, which starts as false.
     */
    override fun isFullHeight(): Boolean = draggable
}
