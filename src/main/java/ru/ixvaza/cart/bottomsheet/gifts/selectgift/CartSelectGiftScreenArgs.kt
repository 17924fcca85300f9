/*
 * A parcelable argument set for the sheet: the owning bundle id, the gifts to offer, and the
 * preselected gift, which is null when none is chosen.
 */
package ru.ixvaza.cart.bottomsheet.gifts.selectgift

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.ixvaza.cart.model.CartGift
import ru.ixvaza.cart.model.CartListingUI

@Parcelize
data class CartSelectGiftScreenArgs(
    val bundleId: String,
    val gifts: List<CartGift>,
    val selectedGift: CartListingUI.GiftBundle.Gift?,
) : Parcelable
