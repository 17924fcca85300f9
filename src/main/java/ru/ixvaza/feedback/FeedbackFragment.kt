/*
 * Hosts the feedback Compose screen with its view model, and shows or hides the bottom navigation
 * when the screen reports a change through its callback.
 */
package ru.ixvaza.feedback

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import feedbackcore.R
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

class FeedbackFragment : ComposeFragment() {

    override val viewModel by viewModels<FeedbackViewModel> { viewModelFactory }

    override val statusBarColor: Int
        get() = R.color.feedback_background_color

    override var isSheetHidden = true

    override val screenName = ScreenName.FEEDBACK

    @Composable
    override fun Content() {
        FeedbackScreen(viewModel = viewModel) { enabled ->
            if (isSheetHidden == enabled) return@FeedbackScreen
            isSheetHidden = enabled
            if (enabled) showBottomNav() else hideBottomNav()
        }
    }
}
