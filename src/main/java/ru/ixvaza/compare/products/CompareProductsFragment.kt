/*
 * Hosts the compare-products Compose screen inside a fragment. On creation it hands the navigation
 * arguments to the view model, and Screen() draws the UI from that view model. Once the view is
 * ready, it listens for results from the authorization, registration and arrival flows and turns
 * each into a CompareAction.
 */
package ru.ixvaza.compare.products

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import contract.CompareAction as CompareProductsViewAction

import navargs.CompareProductsFragmentArgs

import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

class CompareProductsFragment : ComposeFragment() {

    override val screenName: ScreenName = ScreenName.COMPARE
    override var isSheetHidden: Boolean = true

    override val viewModel: CompareProductsViewModel by viewModels { viewModelFactory }
    private val navArgs: CompareProductsFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every fragment creation, including recreation. A view model obtained
        // through viewModels outlives that recreation, so init can receive the same arguments more
        // than once. categoryAlias is passed as the category id.
        viewModel.init(
            categoryId = navArgs.categoryAlias,
            categoryName = navArgs.categoryName
        )
    }

    @Composable
    override fun Screen() {
        CompareProductsScreen(
            viewModel = viewModel
        )
    }

    override fun onViewReady() {
        super.onViewReady()

        // Results are matched by these literal request keys, which must equal the keys the sending
        // screens use. This listener ignores the bundle's contents.
        setFragmentResultListener(
            requestKey = "request_auth_bottom_sheet_success",
        ) { _, _ ->
            viewModel.handleAction(CompareProductsViewAction.AuthConfirmed)
        }
        // If the auth id or the phone is missing from the bundle, the result is dropped and no
        // action is sent.
        setFragmentResultListener(
            requestKey = "REGISTRATION_BOTTOM_SHEET_KEY"
        ) { _, bundle ->
            val authId = bundle.getString("REGISTRATION_BOTTOM_SHEET_AUTH_ID")
                ?: return@setFragmentResultListener
            val phone = bundle.getString("REGISTRATION_BOTTOM_SHEET_PHONE")
                ?: return@setFragmentResultListener
            // The auth id is passed to the view model as the code.
            viewModel.handleAction(
                CompareProductsViewAction.OpenRegistration(
                    phone = phone,
                    code = authId
                )
            )
        }
        setFragmentResultListener(
            requestKey = "ARRIVAL_SUCCESS_KEY"
        ) { _, bundle ->
            // The products' subscription flags follow the subscriptions list; the screen reloads its products.
            viewModel.handleAction(CompareProductsViewAction.Refresh)
        }
    }
}
