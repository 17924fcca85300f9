/*
 * Shows the login prompt before rating inside a Compose bottom sheet dialog fragment, with a view
 * model built by viewModelFactory. A tap on login first posts a fragment result under a fixed
 * request key, then sends the Login action to the view model.
 */
package ru.ixvaza.app.presentation.rateproduct.authorization

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels

import rateproductuia.RateProductAuthorizationUIA
import rateproductvm.RateProductAuthorizationVM

import ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment
import ru.ixvaza.facade.models.common.ScreenName

class RateProductAuthorizationFragment : ComposeBottomSheetDialogFragment() {

    companion object

    override val screenName: ScreenName? = null

    override val viewModel: RateProductAuthorizationVM by viewModels { viewModelFactory }

    @Composable
    override fun Screen() {
        RateProductAuthorizationScreen(
            onLoginClick = {
                setFragmentResult("RateProductAuthorizationFragment_Request_key", bundleOf())
                viewModel.onAction(RateProductAuthorizationUIA.Login)
            }
        )
    }
}
