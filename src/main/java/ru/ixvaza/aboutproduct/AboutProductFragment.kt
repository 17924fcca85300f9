/*
 * Shows the product details screen in Compose. The fragment reads the article and description from
 * its navigation arguments and passes them to the view model, whose state AboutProductScreen
 * renders.
 */
package ru.ixvaza.aboutproduct

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import productinfo.AboutProductArgs
import resources.Colors
import ru.ixvaza.aboutproduct.compose.AboutProductScreen
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

class AboutProductFragment : ComposeFragment() {

    private val navArgs: AboutProductArgs by navArgs()
    override val viewModel by viewModels<AboutProductViewModel> { viewModelFactory }
    override val screenName = ScreenName.PRODUCT_ABOUT

    @Composable
    override fun Screen() {
        AboutProductScreen(viewModel)
    }

    /**
     * The app's default status bar colour resource.
     */
    override val statusBarColor = Colors.DEFAULT_STATUS_BAR

    override fun H0(savedInstanceState: Bundle?) {
        super.H0(savedInstanceState)
        // Runs after super.H0 returns; the navigation arguments reach the view model only through
        // this call.
        viewModel.setArticle(
            article = navArgs.article,
            description = navArgs.description
        )
    }

}
