/*
 * Renders a FAQ list item as a GiftCardsFAQImage that fills the full width of the lazy list's
 * parent.
 */
package ru.ixvaza.giftcards.faq

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ru.ixvaza.giftcards.faq.component.GiftCardsFAQImage

internal object GiftCardsFAQItemRenderer {

    @Composable
    fun LazyItemScope.renderItem() {
        GiftCardsFAQImage(
            modifier = Modifier.fillParentMaxWidth()
        )
    }

}
