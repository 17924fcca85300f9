package ru.ixvaza.profile.edit

import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel

class ProfileEditFragment : ComposeFragment() {

    override val viewModel by viewModels<ProfileEditViewModel> { viewModelFactory }
    /**
     * Null gives this screen no screen name.
     */
    override val screenName: ScreenName? = null

    // The featured products' shared view model of the activity, from the app's factory
    private val sharedViewModel by activityViewModels<FeaturedProductsSharedViewModel> { viewModelFactory }

    @Composable
    override fun Screen() {
        ProfileEditScreen(
            viewModel = viewModel,
            onLogout = { sharedViewModel.refreshAll() }
        )
    }
}
