/*
 * Lists the two gift kinds, each tied to a string resource for display.
 */
package ru.ixvaza.giftcards.components.cardseettings

import androidx.annotation.StringRes
import ru.ixvaza.giftcards.R

enum class GiftType(@StringRes val nameResId: Int) {
    SELF(nameResId = R.string.gift_type_self),
    PRESENT(nameResId = R.string.gift_type_present)
}
