/*
 * Hosts a Compose screen in a fragment, feeding it the view model's state collected with lifecycle
 * awareness and routing actions and bottom-bar visibility requests back out.
 */
package ru.ixvaza.compare.categories

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

class CompareCategoriesFragment : ComposeFragment() {
    override val viewModel: CompareCategoriesViewModel by viewModels { viewModelFactory }
    override val screenName: ScreenName = ScreenName.COMPARE_CATEGORIES
    /**
     * Holds the last show value passed to setBottomNavVisibility, which compares each new request
     * against it.
     */
    override var isSheetHidden: Boolean = true

    @Composable
    override fun Screen() {
        CompareCategoriesScreen(
            state = viewModel.mutableState.collectAsStateWithLifecycle().value,
            handleAction = viewModel::onAction,
            setBottomSheetVisibility = ::setBottomNavVisibility,
        )
    }

    // Shows or hides the bottom navigation only when the visibility actually changes
    private fun setBottomNavVisibility(show: Boolean) {
        // Because the field starts true, a first request to show does nothing, while a first hide
        // hides the bar.
        if (isSheetHidden == show) {
            return
        }
        isSheetHidden = show
        if (show) {
            showBottomNav()
        } else {
            hideBottomNav()
        }
    }
}
