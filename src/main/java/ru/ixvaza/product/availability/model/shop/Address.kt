/*
 * Models a shop's own address and a Boxberry pickup point as two subclasses of one sealed type
 * that share a coordinates property. Each subclass writes its fields to a Parcel by hand in a
 * fixed order, and its CREATOR reads them back in that same order. Nested Coordinates and ShopMall
 * values are written inline with no type marker, so their creators must be called at the matching
 * position, or every later field is read wrong.
 */
package ru.ixvaza.product.availability.model.shop

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import ru.ixvaza.app.data.model.map.shop.Coordinates

/**
 * ShopAddress model, containing information about location
 * of the particular shop in [Shop] entity.
 *
 */
sealed class Address : Parcelable {

    /** Address of shop itself. */
    data class ShopAddress(
        val address: String,
        val city: String,
        override val coordinates: Coordinates,
        val type: String,
        val mall: ShopMall,
        val region: String
    ) : Address() {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(address)
            dest.writeString(city)
            // Written inline, so createFromParcel must read Coordinates right after city and
            // before type.
            coordinates.writeToParcel(dest, flags)
            dest.writeString(type)
            mall.writeToParcel(dest, flags)
            dest.writeString(region)
        }

        /**
         * Zero means the flattened data holds no file descriptors.
         */
        override fun describeContents() = 0

        /**
         * Named CREATOR so the class exposes the static CREATOR field that Android looks up when
         * unparceling.
         */
        companion object CREATOR : Parcelable.Creator<ShopAddress> {

            /**
             * Reads the fields in the order writeToParcel wrote them, and if any readString
             * returns null, the !! throws NullPointerException.
             */
            override fun createFromParcel(parcel: Parcel): ShopAddress = ShopAddress(
                address = parcel.readString()!!,
                city = parcel.readString()!!,
                coordinates = parcelableCreator<Coordinates>().createFromParcel(parcel),
                type = parcel.readString()!!,
                mall = ShopMall.CREATOR.createFromParcel(parcel),
                region = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<ShopAddress?> {
                return arrayOfNulls(size)
            }

        }

    }

    /** Address of Boxberry point, from where customer can get a ship. */
    data class BoxberryPointAddress(
        val address: String,
        val city: String,
        override val coordinates: Coordinates
    ) : Address() {

        /**
         * Writes in the same order as the createFromParcel below: address, city, then coordinates.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(address)
            dest.writeString(city)
            coordinates.writeToParcel(dest, flags)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<BoxberryPointAddress> {

            /**
             * If a string read here is null, the !! throws NullPointerException.
             */
            override fun createFromParcel(parcel: Parcel): BoxberryPointAddress = BoxberryPointAddress(
                address = parcel.readString()!!,
                city = parcel.readString()!!,
                coordinates = parcelableCreator<Coordinates>().createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<BoxberryPointAddress>(size)

        }

    }

    /**  Coordinates: latitude and longitude of shop's or Boxberry point's location. */
    abstract val coordinates: Coordinates

}
