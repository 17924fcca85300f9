/*
 * Shows a bottom sheet whose warning flag and product list come from navigation arguments. When
 * the action is clicked, it posts an empty fragment result under a fixed key and then dismisses
 * itself.
 */
package ru.ixvaza.cart.bottomsheet.creditrestricted

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import creditrestrictions.CreditRestrictionsArgs
import creditrestrictions.CreditRestrictionsViewModel
import ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment
import ru.ixvaza.facade.models.common.ScreenName

class CreditRestrictionsBottomSheet : ComposeBottomSheetDialogFragment() {

    override val viewModel: CreditRestrictionsViewModel by viewModels<CreditRestrictionsViewModel> { viewModelFactory }
    private val navArgs by navArgs<CreditRestrictionsArgs>()

    override val screenName: ScreenName? = null

    @Composable
    override fun Screen() {
        CreditRestrictedScreen(
            showWarning = navArgs.isRestricted,
            restrictedProducts = navArgs.products.toList(),
            onActionClick = {
                setFragmentResult(
                    CREDIT_RESTRICTIONS_SHEET_RESULT_KEY,
                    Bundle.EMPTY
                )
                dismiss()
            }
        )
    }

    companion object {

        /**
         * A listener must register with this exact key to receive the click result.
         */
        const val CREDIT_RESTRICTIONS_SHEET_RESULT_KEY =
            "CreditRestrictionsBottomSheet_requestKey"
    }
}
