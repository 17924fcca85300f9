package ru.ixvaza.game.presentation.offer

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment
import ru.ixvaza.facade.models.common.ScreenName

/**
 * Bottom sheet hosting the game offer screen, opened at full height.
 */
class GameOfferFragment : ComposeBottomSheetDialogFragment() {

    //ViewModels
    override val viewModel: GameOfferViewModel by viewModels { viewModelFactory }

    override val isFullHeight: Boolean = true

    override val screenName: ScreenName = ScreenName.GAME

    // Graphics
    @Composable
    override fun Screen() {
        // Navigation and dismissal are passed in as callbacks, so the screen never touches the nav
        // controller itself.
        GameOfferScreen(
            viewModel,
            ::openWebView,
            ::dismiss
        )
    }

    // Routes
    private fun openWebView(deeplink: NavDirections) {
        // Navigates with the given directions from this fragment's controller.
        findNavController().navigate(deeplink)
    }
}
