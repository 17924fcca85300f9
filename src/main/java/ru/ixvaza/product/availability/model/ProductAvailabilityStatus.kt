/*
 * Holds a product's availability status and passes it through an Android Parcel as three strings:
 * the code name, the display name and the type name. The companion creator reads them back in that
 * same order.
 */
package ru.ixvaza.product.availability.model

import android.os.Parcel
import android.os.Parcelable

data class ProductAvailabilityStatus(
  val code: ProductAvailabilityStatusCode,
  val name: String,
  val type: ProductAvailabilityStatusType
) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
    writeString(code.name)
    writeString(name)
    writeString(type.name)
  }

  companion object CREATOR : Parcelable.Creator<ProductAvailabilityStatus> {

    override fun createFromParcel(parcel: Parcel): ProductAvailabilityStatus {
      // enumValueOf throws if a parcelled name matches no constant, and readString()!! throws on a
      // null string.
      return ProductAvailabilityStatus(
        code = enumValueOf(parcel.readString()!!),
        name = parcel.readString()!!,
        type = enumValueOf(parcel.readString()!!)
      )
    }

    override fun newArray(size: Int): Array<ProductAvailabilityStatus?> {
      return arrayOfNulls(size)
    }
  }
}
