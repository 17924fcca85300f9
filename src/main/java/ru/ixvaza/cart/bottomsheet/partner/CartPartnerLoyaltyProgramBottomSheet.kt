/*
 * A bottom sheet fragment that hosts the partner loyalty program screen. In onCreate it passes the
 * navigation params to the view model. Screen then wraps the view in the sheet dialog container.
 * The view model is built with the inherited viewModelFactory.
 */
package ru.ixvaza.cart.bottomsheet.partner

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import navigation.CartPartnerLoyaltyProgramBottomSheetArgs
import ru.ixvaza.compose.base.ComposeBottomSheetFragment
import ru.ixvaza.compose.components.sheet.TPBottomSheetDialog
import ru.ixvaza.facade.models.common.ScreenName

class CartPartnerLoyaltyProgramBottomSheet : ComposeBottomSheetFragment() {

    override var screenName: ScreenName? = null

    override val viewModel by viewModels<CartPartnerLoyaltyProgramViewModel> { viewModelFactory }
    private val navArgs: CartPartnerLoyaltyProgramBottomSheetArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The args are set in onCreate, before Screen is composed, so the view model has its
        // params before the view reads state. The call repeats whenever the fragment is recreated.
        viewModel.setArgs(navArgs.params)
    }

    @Composable
    override fun Screen() {
        TPBottomSheetDialog {
            CartPartnerLoyaltyProgramView(viewModel = viewModel)
        }
    }
}
