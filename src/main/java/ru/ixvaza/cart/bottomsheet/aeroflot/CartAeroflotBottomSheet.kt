/*
 * Shows the Aeroflot bonus sheet at full height and returns the user's choice to the caller
 * through the fragment result API. On creation, the navigation arguments are copied into the view
 * model. The composed screen gets finishWithResult, which publishes the chosen ResultType and then
 * sends Close to the view model.
 */
package ru.ixvaza.cart.bottomsheet.aeroflot

import cartaeroflot.CartAeroflotAction
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import navargs.CartAeroflotBottomSheetArgs
import ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment
import ru.ixvaza.compose.components.sheet.TPBottomSheetDialog
import ru.ixvaza.cart.bottomsheet.aeroflot.mvi.ResultType
import ru.ixvaza.facade.models.common.ScreenName

/**
 * Нижняя панель с бонусами Аэрофлот, возвращающая выбранный [ResultType] через fragment result.
 */
class CartAeroflotBottomSheet : ComposeBottomSheetDialogFragment() {
    override val viewModel: CartAeroflotViewModel by viewModels { viewModelFactory }

    private val args by navArgs<CartAeroflotBottomSheetArgs>()

    override fun isFullHeight() = true

    override val screenName: ScreenName? = null

    @Composable
    override fun Screen() {
        TPBottomSheetDialog {
            CartAeroflotBonusView(
                viewModel = viewModel,
                finishWithResult = ::finishWithResult,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs on every creation, including recreation, so the view model is re-seeded from
        // the same arguments each time. A missing relatedItems becomes an empty list.
        viewModel.setArgs(
            type = args.bonusDiscount,
            isLoading = args.isRelatedItemsEdit,
            restrictions = args.restrictions,
            relatedItemsMap = args.relatedItems?.toList().orEmpty(),
        )
    }

    private fun finishWithResult(resultType: ResultType) {
        // The result is set before Close is sent. Only the enum name is stored, so a receiver
        // reads a String under KEY_RESULT and must map it back to ResultType.
        setFragmentResult(
            requestKey,
            bundleOf(KEY_RESULT to resultType.name),
        )
        viewModel.onAction(CartAeroflotAction.Close)
    }

    companion object {
        const val requestKey = "CartAeroflotBottomSheet_requestKey"

        const val KEY_RESULT = "CartAeroflotBottomSheet_requestType"
    }
}
