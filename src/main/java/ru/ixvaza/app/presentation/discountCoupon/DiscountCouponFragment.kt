/*
 * Runs the discount coupon flow as a Compose bottom sheet and passes lifecycle and UI events to
 * DiscountCouponViewModel as actions. On create it sends the navigation argument's result type;
 * once content is ready it sends ContentReady and starts listening for date picker results. While
 * composed, it watches the state's step and logs a screen-open analytics event whenever the step
 * changes to one with a mapped screen name. A successful login is passed on to two activity-scoped
 * view models.
 */
package ru.ixvaza.app.presentation.discountCoupon

import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import couponargs.DiscountCouponArgs
import ru.ixvaza.app.presentation.discountCoupon.mvi.DiscountCouponAction
import ru.ixvaza.app.presentation.discountCoupon.mvi.DiscountCouponState
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import java.time.LocalDate
import ru.ixvaza.app.presentation.discountCoupon.model.DiscountCouponStep
import ru.ixvaza.app.presentation.registration.RegistrationViewModel
import ru.ixvaza.common.viewModel.SharedViewModelKeeper
import ru.ixvaza.compose.base.ComposeBottomSheetFragment
import ru.ixvaza.facade.models.common.LoginInputType
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.facade.models.nativ.AnalyticsAction
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel

class DiscountCouponFragment : ComposeBottomSheetFragment() {

    private var analyticsScreenName: ScreenName? = null

    override val viewModel: DiscountCouponViewModel by viewModels { viewModelFactory }

    // Activities that keep shared view models supply their own factory
    private val featuredProductsViewModel by activityViewModels<FeaturedProductsSharedViewModel> {
        val activity = requireActivity()
        if (activity is SharedViewModelKeeper) {
            activity.sharedViewModelFactory
        } else {
            activity.defaultViewModelProviderFactory
        }
    }
    /**
     * Activity scope means other fragments of the same activity that use the same factory get this
     * same instance.
     */
    private val registrationViewModel by activityViewModels<RegistrationViewModel> {
        val activity = requireActivity()
        if (activity is SharedViewModelKeeper) {
            activity.sharedViewModelFactory
        } else {
            activity.defaultViewModelProviderFactory
        }
    }
    private val args by navArgs<DiscountCouponArgs>()

    /**
     * Passed to DiscountCouponScreen as a callback; it records a phone login and then asks the
     * registration flow to go back to its phone step.
     */
    private fun onLoggedIn() {
        featuredProductsViewModel.onLogin(type = LoginInputType.Phone)
        registrationViewModel.navigateBackToPhone()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs again after recreation while the view model survives, so ResultAction can
        // reach the same view model more than once.
        viewModel.handleAction(
            DiscountCouponAction.ResultAction(
                actionType = args.resultType,
            ),
        )
    }

    @Composable
    override fun Screen() {
        // Keyed on viewModel, so collection starts when Screen enters composition and is cancelled
        // when it leaves.
        LaunchedEffect(viewModel) {
            // distinctUntilChanged means steps PHONE, PHONE, PHONE_VERIFY produce two events, not
            // three; mapNotNull drops ALREADY_PARTICIPANT and FINISH, so they log nothing.
            viewModel.mutableState
                .map { state -> state.step }
                .distinctUntilChanged()
                .mapNotNull { step ->
                    when (step) {
                        DiscountCouponStep.PHONE -> ScreenName.WELCOME_BONUS_EMAIL
                        DiscountCouponStep.PHONE_VERIFY -> ScreenName.WELCOME_BONUS_CODE
                        DiscountCouponStep.INFO -> ScreenName.WELCOME_BONUS_USER_INFO
                        DiscountCouponStep.ALREADY_PARTICIPANT,
                        DiscountCouponStep.FINISH -> null
                    }
                }
                .collect { screenName ->
                    analyticsManager.track(
                        AnalyticsAction.ScreenOpen(
                            screenName = screenName,
                        ),
                    )
                }
        }

        DiscountCouponScreen(
            viewModel = viewModel,
            dismiss = ::requestDismiss,
            onLoggedIn = ::onLoggedIn,
        )
    }

    override val screenName: ScreenName?
        get() = analyticsScreenName

    override fun sendDismissResult() {
        // The base result is sent before the view model is told about the dismissal.
        super.sendDismissResult()
        viewModel.handleAction(DiscountCouponAction.Dismiss)
    }

    override fun onContentReady() {
        super.onContentReady()
        viewModel.handleAction(DiscountCouponAction.ContentReady)
        // Registering again for the same request key replaces the earlier listener, so repeated
        // ContentReady calls do not add more listeners.
        setupResultListeners()
    }

    private fun setupResultListeners() {
        setFragmentResultListener("date_picker_request_key") { _, bundle ->
            val selectedDate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable("date_picker_date_key", LocalDate::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable("date_picker_date_key") as? LocalDate
            } ?: return@setFragmentResultListener

            viewModel.handleAction(DiscountCouponAction.DateSelected(selectedDate))
        }
    }
}
