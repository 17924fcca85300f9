/*
 * Hosts the favorites screen as a Compose fragment, drawing FavoritesScreen over the whole area
 * with a FavoritesViewModel built from viewModelFactory. Once the view is ready, it listens for
 * results from the auth, registration and arrival sheets and passes each one to the view model as
 * a FavoritesAction.
 */
package ru.ixvaza.favorites

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import ru.ixvaza.compose.base.ComposeFragment
import favoritesui.FavoritesAction
import ru.ixvaza.facade.models.common.ScreenName

internal class FavoritesFragment : ComposeFragment() {

    private val viewModelDelegate: FavoritesViewModel by viewModels { viewModelFactory }

    override val screenName = ScreenName.FAVORITES

    /**
     * Returns the lazily created delegate, so the base class and Screen share one instance.
     */
    override val viewModel: FavoritesViewModel get() = viewModelDelegate

    override val isSheetHidden = true

    @Composable
    override fun Screen() {
        FavoritesScreen(
            modifier = Modifier.fillMaxSize(),
            viewModel = viewModel,
        )
    }

    override fun onViewReady() {
        super.onViewReady()

        setFragmentResultListener("request_auth_bottom_sheet_success") { _, _ ->
            viewModel.onAction(FavoritesAction.AuthSuccess)
        }
        setFragmentResultListener("REGISTRATION_BOTTOM_SHEET_KEY") { _, bundle ->
            val authId = bundle.getString("REGISTRATION_BOTTOM_SHEET_AUTH_ID") ?: return@setFragmentResultListener
            val phone = bundle.getString("REGISTRATION_BOTTOM_SHEET_PHONE") ?: return@setFragmentResultListener
            viewModel.onAction(FavoritesAction.RegistrationSuccess(authId, phone))
        }
        setFragmentResultListener("ARRIVAL_SUCCESS_KEY") { _, bundle ->
            val isArrivalUpdating = bundle.getBoolean("IS_ARRIVAL_UPDATING")
            viewModel.onAction(FavoritesAction.ArrivalSuccess(isArrivalUpdating = isArrivalUpdating))
        }
    }
}
