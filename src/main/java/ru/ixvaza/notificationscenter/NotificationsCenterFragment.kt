/*
 * Shows NotificationCenter in a bottom-sheet dialog whose accept action navigates up through the
 * Navigation component. The view model is built lazily from the base class's viewModelFactory and
 * is exposed through the viewModel override.
 */
package ru.ixvaza.notificationscenter

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import presentation.NotificationsCenterViewModel
import ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment
import ru.ixvaza.facade.models.common.ScreenName

class NotificationsCenterFragment : ComposeBottomSheetDialogFragment() {
    private val viewModelDelegate by viewModels<NotificationsCenterViewModel> { viewModelFactory }
    /**
     * Null: this sheet has no screen name.
     */
    override val screenName: ScreenName? = null

    override val viewModel get() = viewModelDelegate

    @Composable
    override fun Screen() {
        NotificationCenter(onAcceptClick = { findNavController().navigateUp() })
    }
}
