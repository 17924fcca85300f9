/*
 * Shows the hardcode cookies Compose screen in a bottom sheet, passing it this fragment's view
 * model and dismissing the sheet when the screen calls onDismiss.
 */
package ru.ixvaza.debug.cookies

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment
import ru.ixvaza.facade.models.common.ScreenName

class HardcodeCookiesBottomSheetFragment : ComposeBottomSheetDialogFragment() {

    /**
     * Created lazily on first access, using viewModelFactory.
     */
    override val viewModel: HardcodeCookiesViewModel by viewModels { viewModelFactory }

    override val screenName: ScreenName? = null

    @Composable
    override fun Screen() {
        HardcodeCookiesScreen(
            viewModel = viewModel,
            onDismiss = {
                dismiss()
            }
        )
    }
}
