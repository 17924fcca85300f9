package ru.ixvaza.profile.edit

import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import profileedit.LayoutRes
import sharedviewmodel.SharedViewModelKeeper
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.repo.shared.FeaturedProductsSharedViewModel

class ProfileEditFragment : ComposeFragment() {

    private val viewModel by viewModels<ProfileEditViewModel> { viewModelFactory }
    override fun getViewModel(): ProfileEditViewModel = viewModel
    override fun getLayoutResId(): Int = LayoutRes.profileEdit
    /**
     * Returning null gives this screen no screen name.
     */
    override fun getScreenName(): ScreenName? = null

    // Activities that keep shared view models supply their own factory
    private val sharedViewModel by activityViewModels<FeaturedProductsSharedViewModel> {
        // The factory lambda runs on the first access to sharedViewModel, so the activity must be
        // attached by then.
        if (requireActivity() is SharedViewModelKeeper) {
            (requireActivity() as SharedViewModelKeeper).sharedViewModelFactory
        } else {
            // Without a keeper activity the default factory is used, so
            // FeaturedProductsSharedViewModel must be constructible by it.
            requireActivity().defaultViewModelProviderFactory
        }
    }

    override fun isToolbarVisible(): Boolean = false

    @Composable
    override fun Content() {
        ProfileEditScreen(
            viewModel = getViewModel(),
            onRefresh = { sharedViewModel.updatePricesForTrackedProducts() }
        )
    }
}
