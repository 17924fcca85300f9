/*
 * Lists the actions offered for a gift card, each pairing a drawable icon with a string label from
 * the gift card module's resources.
 */
package ru.ixvaza.giftcards.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import giftcards.R as Rgiftcard

enum class GiftCardInfoAction(
    @DrawableRes val iconRes: Int,
    @StringRes val textRes: Int,
) {
    /**
     * Its label is the buy-again string rather than a quantity string.
     */
    CHANGE_QUANTITY(Rgiftcard.drawable.ic_info_action_change_quantity, Rgiftcard.string.gift_card_option_buy_again),
    EDIT(Rgiftcard.drawable.ic_info_action_edit, Rgiftcard.string.gift_card_option_edit),
    DUPLICATE(Rgiftcard.drawable.ic_info_action_duplicate, Rgiftcard.string.gift_card_option_duplicate),
    DELETE(Rgiftcard.drawable.ic_info_action_delete, Rgiftcard.string.gift_card_option_delete),
}
