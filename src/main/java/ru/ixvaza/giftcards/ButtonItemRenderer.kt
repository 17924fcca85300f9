/*
 * Draws a full-width primary button with horizontal padding inside a lazy-list row. Its click
 * handler is a ChooseTypeAction, which reads the current card type from provider when the button
 * is clicked and passes it to onTypeSelected.
 */
package ru.ixvaza.giftcards

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import functions.ItemTypeMatcher
import resources.PhoneValidator
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.giftcards.model.CardType
import screen.CardListProvider

/**
 * Renders the button item that passes the currently selected card type to [onTypeSelected].
 */
class ButtonItemRenderer(
    private val onTypeSelected: (CardType) -> Unit,
    private val provider: CardListProvider
) : ItemTypeMatcher {
    @Composable
    override operator fun invoke(item: LazyItemScope) {
        // renderButton is an extension on LazyItemScope, so it must be called on the item scope to
        // reach fillParentMaxWidth.
        item.renderButton()
    }

    @Composable
    fun LazyItemScope.renderButton() {
        primaryButton(
            modifier = Modifier
                .fillParentMaxWidth()
                .padding(horizontal = 16.dp),
            text = stringResource(PhoneValidator.buttonText),
            onClick = ChooseTypeAction(onTypeSelected, provider)
        )
    }
}
