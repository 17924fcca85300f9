/*
 * Click handler that reads provider.cardType at the moment it is invoked and passes that value to
 * onTypeSelected.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.CardType
import screen.CardListProvider

class ChooseTypeAction(
    private val onTypeSelected: (CardType) -> Unit,
    private val provider: CardListProvider
) : () -> Unit {
    override fun invoke() {
        onTypeSelected(provider.cardType)
    }
}
