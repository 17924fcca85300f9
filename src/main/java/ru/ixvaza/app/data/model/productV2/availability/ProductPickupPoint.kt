/*
 * Models the places a product can be picked up, as two parcelable kinds that share an id, metro
 * stations and an address. Each kind writes its fields in a fixed sequence, with every list
 * written as a count followed by its elements. Its CREATOR reads them back in exactly that
 * sequence, so a change on one side must be mirrored on the other. Enums travel as constant names
 * and are restored with valueOf.
 */
package ru.ixvaza.app.data.model.productV2.availability

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import ru.ixvaza.app.data.model.map.Address
import ru.ixvaza.app.data.model.map.shop.ShopMetroStation
import ru.ixvaza.app.data.model.map.shop.ShopOption
import ru.ixvaza.app.data.model.map.shop.ShopParkingType
import ru.ixvaza.app.data.model.map.shop.ShopPhone
import ru.ixvaza.app.data.model.map.shop.ShopType

/**
 * Sealed, so a when over pickup points covers exactly Shop and BoxberryPoint. Each subclass
 * narrows address to its own Address subtype.
 */
sealed class ProductPickupPoint : Parcelable {
    abstract val id: String
    abstract val metro: List<ShopMetroStation>
    abstract val address: Address

    data class Shop(
        override val id: String,
        override val metro: List<ShopMetroStation>,
        val phones: List<ShopPhone>,
        override val address: Address.ShopAddress,
        val options: List<ShopOption>,
        val parking: ShopParkingType,
        val type: ShopType,
        val workingHours: String
    ) : ProductPickupPoint() {

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(id)
            // The size is written before the elements so createFromParcel knows how many to read.
            // An empty list writes just 0.
            writeInt(metro.size)
            metro.forEach { it.writeToParcel(this, flags) }
            writeInt(phones.size)
            phones.forEach { it.writeToParcel(this, flags) }
            // The address is written inline with no type marker, so the reader must already know
            // it is a ShopAddress.
            address.writeToParcel(this, flags)
            writeInt(options.size)
            options.forEach { it.writeToParcel(this, flags) }
            writeString(parking.name)
            writeString(type.name)
            writeString(workingHours)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Shop> {

            /**
             * Reads must follow writeToParcel's order exactly. Reading phones before metro would
             * treat a count as element data.
             */
            override fun createFromParcel(source: Parcel) = Shop(
                source.readString()!!,
                List(source.readInt()) { parcelableCreator<ShopMetroStation>().createFromParcel(source) },
                List(source.readInt()) { parcelableCreator<ShopPhone>().createFromParcel(source) },
                parcelableCreator<Address.ShopAddress>().createFromParcel(source),
                List(source.readInt()) { parcelableCreator<ShopOption>().createFromParcel(source) },
                ShopParkingType.valueOf(source.readString()!!),
                ShopType.valueOf(source.readString()!!),
                source.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Shop?>(size)
        }
    }

    data class BoxberryPoint(
        override val id: String,
        override val metro: List<ShopMetroStation>,
        val phones: List<ShopPhone>,
        override val address: Address.BoxberryPointAddress,
        val name: String
    ) : ProductPickupPoint() {

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(id)
            writeInt(metro.size)
            metro.forEach { it.writeToParcel(this, flags) }
            writeInt(phones.size)
            phones.forEach { it.writeToParcel(this, flags) }
            address.writeToParcel(this, flags)
            writeString(name)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<BoxberryPoint> {

            /**
             * Mirrors BoxberryPoint.writeToParcel. This kind has no enum fields, and its name is
             * the last string read.
             */
            override fun createFromParcel(source: Parcel) = BoxberryPoint(
                source.readString()!!,
                List(source.readInt()) { parcelableCreator<ShopMetroStation>().createFromParcel(source) },
                List(source.readInt()) { parcelableCreator<ShopPhone>().createFromParcel(source) },
                parcelableCreator<Address.BoxberryPointAddress>().createFromParcel(source),
                source.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<BoxberryPoint?>(size)
        }
    }
}
