/*
 * Hosts the profile Compose screen in a fragment, using a fragment-scoped ProfileViewModel and a
 * featured-products view model shared across the activity. Auth success results and every resume
 * are forwarded to the profile view model as actions. Logout triggers a refresh of the shared
 * featured-products data.
 */
package ru.ixvaza.profile.profile

import n90.ProfileAction
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.profile.profile.compose.ProfileScreen
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel

class ProfileFragment : ComposeFragment() {

    override val isSheetHidden: Boolean = true

    override val screenName = ScreenName.PROFILE

    override val viewModel: ProfileViewModel by viewModels { viewModelFactory }

    /**
     * Activity-scoped, so the refresh on logout reaches the same instance that other screens in
     * the activity use.
     */
    private val featuredProductsViewModel by activityViewModels<FeaturedProductsSharedViewModel> { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so a result posted while this fragment was not started is
        // delivered once it starts again.
        setFragmentResultListener("request_auth_success") { _, _ ->
            viewModel.handleAction(ProfileAction.AuthSuccess)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.handleAction(ProfileAction.HideRefresh)
    }

    @Composable
    override fun Screen() {
        ProfileScreen(
            viewModel = viewModel,
            logoutClick = {
                featuredProductsViewModel.refreshAll()
            }
        )
    }
}
