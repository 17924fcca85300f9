/*
 * Pairs a brand with an optional zone slug so that the pair can cross a Parcel and be compared
 * when lists are diffed.
 */
package ru.ixvaza.search.model

import android.os.Parcel
import android.os.Parcelable
import diff.DiffableItem
import ru.ixvaza.common.model.product.v2.ProductV2Brand

data class BrandData(val brand: ProductV2Brand,
                     val brandZoneSlug: String?) : Parcelable, DiffableItem<BrandData> {

    override fun equals(
        other: Any?
    ): Boolean = this === other || ( other is BrandData && brand == other.brand && brandZoneSlug == other.brandZoneSlug )
    /**
     * Kotlin's nullable hashCode gives 0 for a null slug, so the hash stays consistent with equals
     * over both fields.
     */
    override fun hashCode(): Int {
        var result = brand.hashCode()
        result = 31 * result + brandZoneSlug.hashCode()
        return result
    }

    /**
     * Only the brand code decides identity, so a changed slug counts as changed contents of the
     * same item.
     */
    override fun areItemsTheSame(other: BrandData): Boolean {
        return brand.code == other.brand.code
    }
    
    override fun areContentsTheSame(other: BrandData): Boolean {
        return this == other
    }

    companion object CREATOR : Parcelable.Creator<BrandData> {
        override fun createFromParcel(parcel: Parcel): BrandData {
            // Must read in the order writeToParcel writes: brand first, then slug.
            return BrandData(parcel.readParcelable<ProductV2Brand>(BrandData::class.java.classLoader) as ProductV2Brand, parcel.readString())
        }

        override fun newArray(size: Int): Array<BrandData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(brand, flags)
        parcel.writeString(brandZoneSlug)
    }
}
