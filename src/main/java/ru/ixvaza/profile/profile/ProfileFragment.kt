package ru.ixvaza.profile.profile

import actions.ProfileAction
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.setFragmentResultListener
import resources.ProfileLayouts
import ru.ixvaza.common.viewModel.activityViewModels
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.compose.base.viewModels
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.profile.profile.compose.showProfileScreen
import ru.ixvaza.repo.shared.FeaturedProductsSharedViewModel

class ProfileFragment : ComposeFragment<ProfileViewModel>() {

    override val isSheetHidden: Boolean = true

    override val screenName = ScreenName.PROFILE

    override val layoutResId = ProfileLayouts.profileScreen

    override val viewModel: ProfileViewModel by viewModels()

    private val featuredProductsViewModel by activityViewModels<FeaturedProductsSharedViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one the auth screen uses when it sets its result; on that result
        // the view model is sent SignIn, and the bundle is ignored.
        setFragmentResultListener("request_auth_success") { _, _ ->
            viewModel.handleAction(ProfileAction.SignIn)
        }
    }

    override fun c1() {
        super.c1()
        // Sends the visibility action after the base class has handled c1, on every call.
        viewModel.handleAction(ProfileAction.OnProfileFragmentVisibility)
    }

    @Composable
    override fun Content() {
        showProfileScreen(
            viewModel = viewModel,
            onOpenFeaturedProducts = {
                featuredProductsViewModel.updatePricesForTrackedProducts()
            }
        )
    }
}
