/*
 * Carries one product availability status through Android parcels. Both enums are written by
 * constant name, and the display text is written as a plain string.
 */
package ru.ixvaza.app.data.model.productV2.availability

import android.os.Parcel
import android.os.Parcelable

data class ProductAvailabilityStatus(
    val code: ProductAvailabilityStatusCode,
    val name: String,
    val type: ProductAvailabilityStatusType
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(code.name)
        writeString(name)
        writeString(type.name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProductAvailabilityStatus> {

        /**
         * Fields are read in the order writeToParcel wrote them. valueOf throws on an unknown
         * constant name, and !! throws on a null string.
         */
        override fun createFromParcel(source: Parcel) = ProductAvailabilityStatus(
            ProductAvailabilityStatusCode.valueOf(source.readString()!!),
            source.readString()!!,
            ProductAvailabilityStatusType.valueOf(source.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<ProductAvailabilityStatus?>(size)
    }
}
