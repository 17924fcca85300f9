/*
 * Maps each gift card type to its string resource and reads it in the current composition, so the
 * name follows the app's resources; it can be called only from a composable.
 */
package common

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.ixvaza.app.R
import ru.ixvaza.giftcards.model.CardType

/** The gift card type's name as the gift cards screen labels it (CardType.entriesNames). */
object CardTypeNames {
    @Composable
    fun cardTypeName(type: CardType): String = stringResource(
        when (type) {
            CardType.DIGITAL -> R.string.card_type_digital
            CardType.PHYSICAL -> R.string.card_type_physical
        }
    )
}
