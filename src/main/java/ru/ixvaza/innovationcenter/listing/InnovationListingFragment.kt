/*
 * Hosts a Compose listing screen whose fragment-scoped view model receives the navigation params
 * on creation, alongside a featured-products view model shared through the activity. An effect
 * collector remembers the article of the latest add-to-cart. Three fragment-result listeners then
 * react: a registration result asks the view model to open auth, an auth success refreshes shared
 * data and opens the remembered article once resumed, and an arrival success clears pending
 * values, refreshes and opens the updating flow.
 */
package ru.ixvaza.innovationcenter.listing

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.navArgs
import extensions.orNotNull
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.ixvaza.common.viewModel.SharedViewModelKeeper
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName
import innovationlisting.InnovationListingEffect
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import innovationlisting.InnovationListingFragmentArgs

class InnovationListingFragment : ComposeFragment() {

    /**
     * Scoped to this fragment, unlike featuredProductsViewModel, which lives in the activity's
     * store and is shared with other fragments of that activity.
     */
    override val viewModel: InnovationListingViewModel by viewModels { viewModelFactory }
    override val screenName: ScreenName = ScreenName.INNOVATION_LISTING

    // Prefer the activity's shared factory when the activity provides one
    private val featuredProductsViewModel: FeaturedProductsSharedViewModel by activityViewModels {
        // The factory lambda runs on first access of the property, and requireActivity throws if
        // the fragment is not attached then.
        if (requireActivity() is SharedViewModelKeeper) {
            (requireActivity() as SharedViewModelKeeper).sharedViewModelFactory
        } else {
            requireActivity().defaultViewModelProviderFactory
        }
    }
    override val isNavigationHidden = true
    override val isSheetHidden: Boolean = true

    private val navArgs: InnovationListingFragmentArgs by navArgs()

    /**
     * Set by add-to-cart effects, cleared by the arrival result and read when auth succeeds.
     */
    private var pendingId: String? = null
    private var pendingPhone: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Args are handed over before the effect collection starts and before Screen composes,
        // since onCreate precedes view creation.
        viewModel.setArgs(navArgs.params)

        lifecycleScope.launch {
            // Only add-to-cart effects are kept, and each one overwrites the previous article. The
            // collection runs in the fragment's lifecycleScope, so it stops when the fragment is
            // destroyed.
            viewModel.getEffects().collect { state ->
                if (state is InnovationListingEffect.AddToCart) {
                    pendingId = state.product.article
                }
            }
        }
    }

    @Composable
    override fun Screen() {
        InnovationListingScreen(
            viewModel = viewModel,
            name = screenName,
            featuredProductsSharedViewModel = featuredProductsViewModel
        )
    }

    override fun onViewReady() {
        super.onViewReady()
        // Both keys must be present, so a bundle missing either is ignored, while a present key
        // holding null goes through orNotNull.
        setFragmentResultListener("REGISTRATION_BOTTOM_SHEET_KEY") { _, bundle ->
            if (
                bundle.containsKey("REGISTRATION_BOTTOM_SHEET_AUTH_ID") &&
                bundle.containsKey("REGISTRATION_BOTTOM_SHEET_PHONE")
                ) {
                val guid = bundle.getString("REGISTRATION_BOTTOM_SHEET_AUTH_ID").orNotNull()
                val phone = bundle.getString("REGISTRATION_BOTTOM_SHEET_PHONE").orNotNull()
                viewModel.openAuth(isRegistration = false, authId = guid, phone = phone)
            }
        }

        setFragmentResultListener("request_auth_bottom_sheet_success") { _, _ ->

            featuredProductsViewModel.refreshAll()
            featuredProductsViewModel.requestCartRefresh()
            featuredProductsViewModel.refreshCartIfRequested()

            lifecycleScope.launch {
                // withResumed suspends until the lifecycle is at least RESUMED, but its block
                // cannot suspend, so the inner launch starts a child coroutine of the outer one to
                // run the delay.
                lifecycle.withResumed {
                    launch {
                        // openArticle is therefore called at least 50 ms after the fragment is
                        // resumed.
                        delay(50L)
                        // pendingId comes from the last add-to-cart effect. If none has arrived,
                        // whatever orNotNull substitutes is passed on.
                        viewModel.openArticle(pendingId.orNotNull())
                    }
                }
            }
        }

        setFragmentResultListener("ARRIVAL_SUCCESS_KEY") { _, bundle ->
            pendingId =  null
            pendingPhone =  null

            featuredProductsViewModel.refreshAll()
            // Unlike the auth-success handler, this one does not call requestCartRefresh before
            // refreshCartIfRequested.
            featuredProductsViewModel.refreshCartIfRequested()

            // getBoolean returns false when the key is missing, so such a bundle opens with
            // isUpdating false.
            val isArrivalUpdating = bundle.getBoolean("IS_ARRIVAL_UPDATING")
            viewModel.openUpdating(isUpdating = isArrivalUpdating)
        }
    }
}
