/*
 * Shows the innovation categories Compose screen inside a fragment, gives it this fragment's view
 * model and hides navigation and the sheet.
 */
package ru.ixvaza.innovationcenter.categories

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

class InnovationCategoriesFragment : ComposeFragment() {

    /**
     * The view model is scoped to this fragment by viewModels and built with viewModelFactory.
     */
    override val viewModel: InnovationCategoriesViewModel by viewModels { viewModelFactory }

    override val screenName: ScreenName = ScreenName.INNOVATION_CATEGORIES

    override val isNavigationHidden: Boolean = true

    override val isSheetHidden: Boolean = true

    @Composable
    override fun Screen() {
        InnovationCategoriesScreen(viewModel)
    }
}
