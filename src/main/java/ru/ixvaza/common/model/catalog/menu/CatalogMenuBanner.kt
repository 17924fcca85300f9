/*
 * Holds one catalog menu banner as five strings and lets it travel through an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and the nested Creator, reached through the
 * static CREATOR field, reads them back in that same order to rebuild the banner. equals, hashCode
 * and toString all cover the same five fields, the private code included.
 */
package ru.ixvaza.common.model.catalog.menu

import android.os.Parcel
import android.os.Parcelable

class CatalogMenuBanner(
        val id: String,
        private val code: String,
        val image: String,
        val name: String,
        val url: String
) : Parcelable {

    // region Overrides of Base class

    override fun describeContents(): Int {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogMenuBanner) return false

        if (id != other.id) return false
        if (code != other.code) return false
        if (image != other.image) return false
        if (name != other.name) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same five fields that equals compares, so equal banners always get equal
        // hashes.
        var result = id.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "CatalogMenuBanner(" +
                "id=$id, " +
                "code=$code, " +
                "image=$image, " +
                "name=$name, " +
                "url=$url" +
                ")"
    }

    // region Overrides of Parcelable

    @Suppress("NullableProblems")
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The order id, code, image, name, url must match the reads in createFromParcel, or fields
        // land in the wrong properties.
        out.writeString(id)
        out.writeString(code)
        out.writeString(image)
        out.writeString(name)
        out.writeString(url)
    }

    class Creator : Parcelable.Creator<CatalogMenuBanner> {

        // region Overrides of Base interface

        @Suppress("NullableProblems")
        override fun createFromParcel(parcel: Parcel): CatalogMenuBanner {
            // Every read must give a non-null string; a null throws at !! instead of building a
            // banner.
            return CatalogMenuBanner(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<CatalogMenuBanner?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CatalogMenuBanner> = Creator()
    }
}
