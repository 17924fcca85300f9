/*
 * Models a map address as a sealed Parcelable hierarchy with two kinds, a shop address and a
 * Boxberry point address, so instances can be put in a Bundle and matched exhaustively with
 * `when`.
 */
package ru.ixvaza.app.data.model.map

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.ixvaza.app.data.model.map.shop.Coordinates
import ru.ixvaza.app.data.model.map.shop.ShopMall

sealed class Address : Parcelable {
    /**
     * Both subclasses override this, so a caller can read the coordinates of any Address without
     * checking which kind it is.
     */
    abstract val coordinates: Coordinates

    @Parcelize
    data class ShopAddress(
        val address: String,
        val city: String,
        override val coordinates: Coordinates,
        val type: String,
        val mall: ShopMall,
        val region: String,
        val fullAddress: String,
        val line: String,
        val place: Place
    ) : Address()

    @Parcelize
    data class BoxberryPointAddress(
        val address: String,
        val city: String,
        override val coordinates: Coordinates,
        val fullAddress: String,
        val line: String
    ) : Address()

    /** Where an address is: the shop's name. */
    @Parcelize
    data class Place(val title: String) : Parcelable
}
