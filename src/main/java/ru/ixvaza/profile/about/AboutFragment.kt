/*
 * Hosts the About screen in a fragment, handing a fragment-scoped AboutViewModel to the
 * AboutScreen composable under ScreenName.ABOUT_APP.
 */
package ru.ixvaza.profile.about

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels

import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

class AboutFragment : ComposeFragment() {

    /**
     * viewModels is lazy, so the model is created on first access, at the latest when Screen
     * composes.
     */
    override val viewModel: AboutViewModel by viewModels { viewModelFactory }

    val isToolbarVisible: Boolean = true

    override val screenName: ScreenName = ScreenName.ABOUT_APP

    val isAnalyticsEnabled: Boolean = true

    @Composable
    override fun Screen() {
        AboutScreen(viewModel = viewModel)
    }
}
