/*
 * Hosts the gift cards FAQ screen in a ComposeFragment. The view model is built through the base
 * class's viewModelFactory and passed to GiftCardsFAQScreen, while overrides set the screen name,
 * the status bar color and isSheetHidden.
 */
package ru.ixvaza.giftcards.faq

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels

import giftcardsres.GiftCardsColors as Colors

import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

class GiftCardsFAQFragment : ComposeFragment() {

    override val viewModel: GiftCardsFAQViewModel by viewModels { viewModelFactory }

    override val screenName = ScreenName.GIFT_CARDS_HELP_INFO

    @Composable
    override fun Screen() {
        GiftCardsFAQScreen(viewModel = viewModel)
    }

    override val statusBarColor = Colors.statusBar

    override val isSheetHidden: Boolean = true

}
