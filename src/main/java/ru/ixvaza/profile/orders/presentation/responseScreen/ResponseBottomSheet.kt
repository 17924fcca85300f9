/*
 * Shows the result screen in a bottom sheet. The success flag, title and subtitle come from
 * navigation arguments, and the continue button sends ResponseEvent.ContinueClicked to the view
 * model.
 */
package ru.ixvaza.profile.orders.presentation.responseScreen

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import args.ResponseArgs
import ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment
import ru.ixvaza.facade.models.common.ScreenName

class ResponseBottomSheet : ComposeBottomSheetDialogFragment() {

    override val viewModel: ResponseViewModel by viewModels { viewModelFactory }

    /**
     * navArgs resolves lazily, so args must only be read once the fragment has its arguments.
     */
    private val args: ResponseArgs by navArgs()

    @Composable
    override fun Screen() {
        ResponseScreen(
            isSuccess = args.isSuccess,
            title = args.title,
            subtitle = args.subtitle,
            clickContinue = { viewModel.onAction(ResponseEvent.ContinueClicked) }
        )
    }

    override val screenName: ScreenName = ScreenName.UNDEFINED
}
