/*
 * Carries the gift-selection screen's arguments across a Parcel by hand. writeToParcel writes the
 * fields in a fixed order and writes each list as a count followed by its items.
 * ArgsCreator.createFromParcel reads them back in exactly that order, so any change to one side
 * must be made to the other in the same position.
 */
package ru.ixvaza.cart.bottomsheet.gifts.selectgifts

import android.os.Parcel
import android.os.Parcelable
import ru.ixvaza.cart.model.CartGift
import ru.ixvaza.cart.model.CartListingUI

data class CartSelectGiftsScreenArgs(
    val bundleId: String,
    val parentProduct: CartListingUI.Product,
    val gifts: List<List<CartGift>>,
    val selectedGifts: List<CartListingUI.GiftBundle.Gift>,
    val selectionIndex: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bundleId)
        // The product, the gifts and the selected gifts write themselves into the same parcel in
        // sequence, and the creator reads them back through their own CREATORs.
        parentProduct.writeToParcel(parcel, flags)
        // The nested gift rows are written as an outer count, then for each row its own count and
        // items, so [[a, b], [c]] becomes 2, 2, a, b, 1, c.
        parcel.writeInt(gifts.size)
        gifts.forEach { list ->
            parcel.writeInt(list.size)
            list.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(selectedGifts.size)
        selectedGifts.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(selectionIndex)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartSelectGiftsScreenArgs> = ArgsCreator()
    }

    class ArgsCreator : Parcelable.Creator<CartSelectGiftsScreenArgs> {
        override fun createFromParcel(parcel: Parcel): CartSelectGiftsScreenArgs {
            // The `!!` matches the write side, where bundleId is a non-null String.
            val bundleId = parcel.readString()!!
            val product = CartListingUI.Product.CREATOR.createFromParcel(parcel)
            val giftsSize = parcel.readInt()
            val gifts = ArrayList<List<CartGift>>(giftsSize)
            for (i in 0 until giftsSize) {
                // Each row's count is read just before that row's items, mirroring the nested
                // write loop.
                val rowGiftsSize = parcel.readInt()
                val rowGifts = ArrayList<CartGift>(rowGiftsSize)
                for (j in 0 until rowGiftsSize) {
                    rowGifts.add(CartGift.CREATOR.createFromParcel(parcel))
                }
                gifts.add(rowGifts)
            }
            val selectedGiftsSize = parcel.readInt()
            val selectedGifts = ArrayList<CartListingUI.GiftBundle.Gift>(selectedGiftsSize)
            for (i in 0 until selectedGiftsSize) {
                selectedGifts.add(CartListingUI.GiftBundle.Gift.CREATOR.createFromParcel(parcel))
            }
            // selectionIndex is read last because it is written last.
            val selectionIndex = parcel.readInt()
            return CartSelectGiftsScreenArgs(
                bundleId = bundleId,
                parentProduct = product,
                gifts = gifts,
                selectedGifts = selectedGifts,
                selectionIndex = selectionIndex,
            )
        }

        override fun newArray(size: Int): Array<CartSelectGiftsScreenArgs?> = arrayOfNulls(size)
    }
}
