/*
 * Shows the game offer as a full-height Compose bottom sheet. GameOfferScreen gets the view model
 * and two callbacks: one opens a url in the web view, the other closes the sheet.
 */
package ru.ixvaza.game.presentation.offer

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import android.net.Uri
import androidx.navigation.fragment.findNavController
import ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment
import ru.ixvaza.app.R
import ru.ixvaza.facade.models.common.ScreenName
import url.UrlHelper

class GameOfferFragment : ComposeBottomSheetDialogFragment() {

    //ViewModels
    override val viewModel: GameOfferViewModel by viewModels { viewModelFactory }

    /**
     * Returns true to the base sheet's full-height check.
     */
    override fun isFullHeight(): Boolean = true

    override val screenName: ScreenName = ScreenName.GAME

    // Graphics
    @Composable
    override fun Screen() {
        // The callbacks are function references, so the screen reaches navigation and dismissal
        // only through them.
        GameOfferScreen(
            viewModel,
            ::openWebView,
            ::dismiss
        )
    }

    // Routes
    private fun openWebView(url: String) {
        // Navigates to the web view's deep link with the given url from this fragment's controller.
        findNavController().navigate(Uri.parse(getString(R.string.deeplink_webview_template, UrlHelper.encode(url))))
    }
}
