package ru.ixvaza.giftcards

import androidx.compose.foundation.layout.h
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.ixvaza.giftcards.components.DigitalCard
import ru.ixvaza.giftcards.components.PhysicalCard

internal object ComposableSingletonsGiftCardsScreenKt {
  // Pager page content: the first page shows the digital card, every other page the physical one
  val cardPageContent: @Composable PagerScope.(page: Int) -> Unit = { page: Int ->
    if (page == 0) {
      // Page index 0 is the only page that gets the digital card.
      DigitalCard(
        modifier = Modifier.h(),
      )
    } else {
      // Every page index other than 0 shows the physical card.
      PhysicalCard(
        modifier = Modifier.h(),
      )
    }
  }
}
