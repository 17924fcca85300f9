/*
 * A leaf catalog entry parceled as three strings in a fixed order. The reader uses the same order
 * and throws on a null string, so none of the three may be null when written.
 */
package ru.ixvaza.common.model.catalog

import android.os.Parcel
import android.os.Parcelable

data class CatalogSubCategory(
	val name: String,
	val url: String,
	val entityId: String
): Parcelable {

	override fun describeContents() = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			writeString(name)
			writeString(url)
			writeString(entityId)
		}
	}

	companion object CREATOR : Parcelable.Creator<CatalogSubCategory> {
		override fun createFromParcel(parcel: Parcel) = with(parcel) {
			CatalogSubCategory(
				name = readString()!!,
				url = readString()!!,
				entityId = readString()!!
			)
		}

		override fun newArray(size: Int): Array<CatalogSubCategory?> = arrayOfNulls(size)
	}
}
