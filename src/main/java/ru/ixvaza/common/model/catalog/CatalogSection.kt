/*
 * A catalog tree node that parcels itself depth-first: its three strings, then its child count,
 * then each child in turn.
 */
package ru.ixvaza.common.model.catalog

import android.os.Parcel
import android.os.Parcelable

data class CatalogSection(
	val name: String,
	val url: String,
	val entityId: String,
	val items: List<CatalogSection>
): Parcelable {

	override fun describeContents() = 0

	/**
	 * The field order here must match createFromParcel exactly, because each child's whole subtree
	 * is written before its next sibling.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			writeString(name)
			writeString(url)
			writeString(entityId)
			writeInt(items.size)
			items.forEach { item -> item.writeToParcel(this, flags) }
		}
	}

	companion object CREATOR : Parcelable.Creator<CatalogSection> {
		override fun createFromParcel(parcel: Parcel): CatalogSection = with(parcel) {
			CatalogSection(
				name = readString()!!,
				url = readString()!!,
				entityId = readString()!!,
				items = List(readInt()) { createFromParcel(parcel) }
			)
		}

		override fun newArray(size: Int): Array<out CatalogSection?> = arrayOfNulls(size)
	}
}
