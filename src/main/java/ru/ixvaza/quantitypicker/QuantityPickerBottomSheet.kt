/*
 * Shows a quantity picker in a bottom sheet, with the starting value read from the arguments. On
 * confirm it publishes a fragment result under REQUEST_KEY that holds the chosen quantity plus a
 * copy of all the sheet's arguments, then dismisses itself.
 */
package ru.ixvaza.quantitypicker

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import quantitycore.QuantityPickerViewModel
import ru.ixvaza.compose.base.ComposeBottomSheetFragment
import ru.ixvaza.facade.models.common.ScreenName

class QuantityPickerBottomSheet : ComposeBottomSheetFragment() {

    override val screenName: ScreenName? = null

    override val viewModel = QuantityPickerViewModel()

    @Composable
    override fun Screen() {
        // Both missing arguments and a missing key give 1.
        val initialValue = arguments?.getInt(KEY_INITIAL_VALUE,1) ?: 1
        QuantityPickerScreen(
            initial = initialValue,
            onSelected = { quantity ->
                val resultBundle = bundleOf(QUANTITY_KEY to quantity)
                arguments?.let { resultBundle.putAll(it) }
                setFragmentResult(REQUEST_KEY, resultBundle)
                requestDismiss()
            }
        )
    }

    /**
     * Callers listen on REQUEST_KEY, read QUANTITY_KEY, and pass the start value under
     * KEY_INITIAL_VALUE.
     */
    companion object {
        const val REQUEST_KEY = "QuantityPickerBottomSheet_RequestKey"
        const val QUANTITY_KEY = "QuantityPickerBottomSheet_QuantityKey"
        const val KEY_INITIAL_VALUE = "initial"
    }
}
