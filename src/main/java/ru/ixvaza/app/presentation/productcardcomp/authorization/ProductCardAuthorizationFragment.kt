/*
 * Bottom-sheet dialog fragment that renders BottomSheetScreen. On the button tap it publishes an
 * empty fragment result, then sends a Confirm action to its StartTrxUseCase view model.
 */
package ru.ixvaza.app.presentation.productcardcomp.authorization

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment
import ru.ixvaza.facade.models.common.ScreenName

class ProductCardAuthorizationFragment :
    ComposeBottomSheetDialogFragment<StartTrxUseCase, Unit>() {

    override val viewModel: StartTrxUseCase by viewModels<StartTrxUseCase> { viewModelFactory }

    override val screenName: ScreenName = ScreenName.PRODUCT_NEED_AUTH

    private fun confirm() {
        // The bundle maps the request key to null, so listeners on that key receive only the
        // signal and no data.
        val result = bundleOf("ProductCardAuthorizationFragment_RequestKey" to null)
        setFragmentResult("ProductCardAuthorizationFragment_RequestKey", result)
        viewModel.send(ProductCardAuthorizationAction.Confirm)
    }

    @Composable
    override fun Screen() {
        BottomSheetScreen(onClick = ::confirm)
    }

    companion object
}
