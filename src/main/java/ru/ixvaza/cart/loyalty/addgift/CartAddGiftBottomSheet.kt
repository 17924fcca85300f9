/*
 * Shows the add-gift screen inside a bottom sheet dialog and backs it with a view model. A barcode
 * string returned as a fragment result is forwarded to the view model. When the screen calls back,
 * the sheet posts an empty result under its own request key and dismisses itself.
 */
package ru.ixvaza.cart.loyalty.addgift

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import extensions.orDefault
import ru.ixvaza.cart.loyalty.addgift.compose.CartAddGiftScreen
import ru.ixvaza.compose.base.ComposeBottomSheetFragment
import ru.ixvaza.compose.components.sheet.TPBottomSheetDialog
import ru.ixvaza.facade.models.common.ScreenName

class CartAddGiftBottomSheet : ComposeBottomSheetFragment() {

    companion object {
        /**
         * Being private, this key cannot be referenced outside the class, so callers cannot name
         * it when listening for the finish result.
         */
        private const val REQUEST_KEY = "CartAddGiftBottomSheet_requestKey"
        const val BARCODE_RESULT_KEY = "BARCODE_RESULT_KEY"
        const val BARCODE_RESULT_STRING_KEY = "BARCODE_RESULT_STRING_KEY"
    }

    override val viewModel: CartAddGiftViewModel by viewModels { viewModelFactory }
    override val screenName: ScreenName = ScreenName.LOYALTY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing string is passed through orDefault before reaching the view model.
        setFragmentResultListener(BARCODE_RESULT_KEY) { _, bundle ->
            bundle.getString(BARCODE_RESULT_STRING_KEY).let {
                viewModel.setGiftCardFromBarcode(it.orDefault())
            }
        }
    }

    @Composable
    override fun Screen() {
        TPBottomSheetDialog {
            // The screen receives finishWithResult as a callback, so the composable decides when
            // the sheet closes.
            CartAddGiftScreen(viewModel, ::finishWithResult)
        }
    }

    // Notifies the caller with an empty result and closes the sheet.
    private fun finishWithResult() {
        setFragmentResult(REQUEST_KEY, bundleOf())
        requestDismiss()
    }
}
