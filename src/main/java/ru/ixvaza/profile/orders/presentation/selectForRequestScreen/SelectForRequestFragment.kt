/*
 * Hosts the screen registered as ORDER_CLAIM_PURCHASE_SELECTION. It passes its navigation
 * arguments to the view model, turns UI callbacks into SelectForRequestAction values and bridges
 * fragment results. A success result from the request flow is republished under this screen's own
 * key, and Back then follows. A quantity-picker result becomes a QuantityChanged action only when
 * the quantity is positive.
 */
package ru.ixvaza.profile.orders.presentation.selectForRequestScreen

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import args.SelectForRequestArgs
import requests.SelectForRequestAction
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

class SelectForRequestFragment : ComposeFragment() {

    // region private properties

    private val navArgs: SelectForRequestArgs by navArgs()

    // endregion private properties

    // region override methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are positional: order id, then the exchange, refund and service flags. This
        // runs on every onCreate, including recreation, so the view model receives them again each
        // time.
        viewModel.setArgs(
            navArgs.orderId,
            navArgs.exchange,
            navArgs.refund,
            navArgs.service,
        )
        // Registered in onCreate, so it is already in place when a later destination returns a
        // result.
        setFragmentResultListener("REQUEST_SUCCESS_KEY") { _, bundle ->
            val message: String? = bundle.getString("REQUEST_SUCCESS_MESSAGE_KEY")
            val heading: String? = bundle.getString("REQUEST_HEADING_KEY")
            // getBoolean returns false for a missing key, so an absent flag reads as neither
            // created nor updated. The message and heading may be null.
            val isCreated: Boolean = bundle.getBoolean("REQUEST_CREATED_KEY")
            val isUpdated: Boolean = bundle.getBoolean("REQUEST_UPDATED_KEY")
            // Copies the four values under the same keys and republishes them for whoever listens
            // on SELECT_FOR_REQUEST_RESULT_SUCCESS_KEY.
            setFragmentResult(
                "SELECT_FOR_REQUEST_RESULT_SUCCESS_KEY",
                bundleOf(
                    "REQUEST_SUCCESS_MESSAGE_KEY" to message,
                    "REQUEST_HEADING_KEY" to heading,
                    "REQUEST_CREATED_KEY" to isCreated,
                    "REQUEST_UPDATED_KEY" to isUpdated,
                ),
            )
            // Back is sent only after the result has been set, so the result already exists when
            // the screen leaves.
            viewModel.onAction(action = SelectForRequestAction.Back)
        }
        setFragmentResultListener("QuantityPickerBottomSheet_RequestKey") { _, bundle ->
            val purchaseItemId: String = bundle.getString("purchaseItemId") ?: return@setFragmentResultListener
            // The -1 default and the check below drop quantities that are absent, zero or
            // negative. For example, id "a" with quantity 3 produces QuantityChanged("a", 3).
            val quantity: Int = bundle.getInt("QuantityPickerBottomSheet_QuantityKey", -1)
            if (quantity > 0) {
                viewModel.onAction(action = SelectForRequestAction.QuantityChanged(purchaseId = purchaseItemId, quantity = quantity))
            }
        }
    }

    @Composable
    override fun Screen() {
        // Each callback goes through viewModel.onAction, and the screen draws from
        // viewModel.mutableState.
        SelectForRequestScreen(
            navigateUp = { viewModel.onAction(action = SelectForRequestAction.Back) },
            onRetry = { viewModel.onAction(action = SelectForRequestAction.Retry) },
            openQuantityPicker = { purchaseId -> viewModel.onAction(action = SelectForRequestAction.QuantityClicked(purchaseId = purchaseId)) },
            navigateNext = { purchases -> viewModel.onAction(action = SelectForRequestAction.PurchasesSelected(purchases = purchases)) },
            selectForRequestState = viewModel.mutableState,
        )
    }

    // endregion override methods

    // region companion

    companion object {}

    // endregion companion

    // region override properties
    override val screenName = ScreenName.ORDER_CLAIM_PURCHASE_SELECTION

    /**
     * Built by the inherited viewModelFactory and scoped to this fragment.
     */
    override val viewModel: SelectForRequestViewModel by viewModels { viewModelFactory }

    // endregion override properties
}
