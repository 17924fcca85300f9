/*
 * Hosts the blocked-phone-change screen in a bottom-sheet dialog fragment, with its view model
 * built lazily from the inherited factory and scoped to this fragment.
 */
package ru.ixvaza.cart.bottomsheet.changephoneblocked

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import phonechangeblocked.PhoneChangeBlockedViewModel
import ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment
import ru.ixvaza.facade.models.common.ScreenName

class PhoneChangeBlockedBottomSheet : ComposeBottomSheetDialogFragment() {
    override val viewModel: PhoneChangeBlockedViewModel by viewModels<PhoneChangeBlockedViewModel> { viewModelFactory }
    override val screenName = ScreenName.DISABLE_PHONE_SHEET

    @Composable
    override fun Screen() {
        PhoneChangeBlockedScreen()
    }
}
