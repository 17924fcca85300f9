/*
 * Represents a product in a listing as a Parcelable data class that also supplies diffing rules.
 * writeToParcel and the private Parcel constructor work as a pair. Every field is written and read
 * back in the same fixed order, and nested types delegate to their own writeToParcel and CREATOR.
 * Adding, removing or reordering a field therefore means changing both in step. For diffing, id
 * plus prices act as identity and full structural equality decides content.
 */
package ru.ixvaza.app.data.model.main.product

import android.os.Parcel
import android.os.Parcelable

import app.core.result.DiffCallback

import ru.ixvaza.app.data.model.productV2.ProductV2Bonus
import ru.ixvaza.app.data.model.productV2.ProductV2Brand
import ru.ixvaza.app.data.model.productV2.ProductV2Credit
import ru.ixvaza.app.data.model.productV2.ProductV2Label
import ru.ixvaza.app.data.model.productV2.ProductV2Name
import ru.ixvaza.app.data.model.productV2.ProductV2Price
import ru.ixvaza.app.data.model.productV2.ProductV2Section
import ru.ixvaza.app.data.model.productV2.ProductV2ShortSpecifications
import ru.ixvaza.app.data.model.productV2.ProductV2Status
import ru.ixvaza.app.data.model.productV2.basePrice
import ru.ixvaza.app.data.model.productV2.finalPrice
import ru.ixvaza.app.data.model.productV2.media.ProductV2Image
import ru.ixvaza.app.data.model.search.SearchItemType

data class ListingProduct(
    val article: String,
    val bestCredit: ProductV2Credit,
    val brand: ProductV2Brand,
    val bonus: ProductV2Bonus,
    val canBuy: Boolean,
    val canRequestPrice: Boolean,
    val canPayOnline: Boolean,
    val canShowPrice: Boolean,
    val canSubscribe: Boolean,
    val id: String,
    val isHero: Boolean,
    val isVipService: Boolean,
    val labels: List<ProductV2Label>,
    val media: List<ProductV2Image>,
    val transparentMedia: List<ProductV2Image>,
    val name: ProductV2Name,
    val price: ProductV2Price,
    val phoneHeaderForLink: String,
    val section: ProductV2Section,
    val specifications: ProductV2ShortSpecifications,
    val status: ProductV2Status,
    val listingTitle: String,
    var imageSliderPosition: Int = 0,
    var searchItemType: SearchItemType? = null
) : Parcelable, DiffCallback<ListingProduct> {

    /**
     * Data-class equality covers every constructor property, including the mutable
     * imageSliderPosition and searchItemType. Moving the image slider alone therefore makes the
     * contents differ.
     */
    override fun hasSameContents(other: ListingProduct): Boolean = this == other

    /**
     * A change in either the final or the base price makes two entries count as different items
     * rather than one item with changed contents, even when the id is the same.
     */
    override fun isSameItem(other: ListingProduct): Boolean =
        this.id == other.id &&
                price.finalPrice == other.price.finalPrice &&
                price.basePrice == other.price.basePrice

    /**
     * Must read fields in exactly the order writeToParcel writes them, because any mismatch shifts
     * every later read. Each readString()!! throws NullPointerException if a null string was
     * written.
     */
    private constructor(parcel: Parcel) : this(
        article = parcel.readString()!!,
        bestCredit = ProductV2Credit.CREATOR.createFromParcel(parcel),
        brand = ProductV2Brand.CREATOR.createFromParcel(parcel),
        bonus = ProductV2Bonus.CREATOR.createFromParcel(parcel),
        canBuy = parcel.readInt() != 0,
        canRequestPrice = parcel.readInt() != 0,
        canPayOnline = parcel.readInt() != 0,
        canShowPrice = parcel.readInt() != 0,
        canSubscribe = parcel.readInt() != 0,
        id = parcel.readString()!!,
        isHero = parcel.readInt() != 0,
        isVipService = parcel.readInt() != 0,
        labels = parcel.readInt().let { size ->
            ArrayList<ProductV2Label>(size).apply {
                // Each list is a size prefix followed by that many payloads. For two labels the
                // writer emits 2 and then both labels, and this reads 2, sizes the ArrayList to 2
                // and reads two. A size of 0 gives an empty list.
                repeat(size) { add(ProductV2Label.CREATOR.createFromParcel(parcel)) }
            }
        },
        media = parcel.readInt().let { size ->
            ArrayList<ProductV2Image>(size).apply {
                repeat(size) { add(ProductV2Image.CREATOR.createFromParcel(parcel)) }
            }
        },
        transparentMedia = parcel.readInt().let { size ->
            ArrayList<ProductV2Image>(size).apply {
                repeat(size) { add(ProductV2Image.CREATOR.createFromParcel(parcel)) }
            }
        },
        name = ProductV2Name.CREATOR.createFromParcel(parcel),
        price = ProductV2Price.CREATOR.createFromParcel(parcel),
        phoneHeaderForLink = parcel.readString()!!,
        section = ProductV2Section.CREATOR.createFromParcel(parcel),
        specifications = ProductV2ShortSpecifications.CREATOR.createFromParcel(parcel),
        status = ProductV2Status.CREATOR.createFromParcel(parcel),
        listingTitle = parcel.readString()!!,
        imageSliderPosition = parcel.readInt(),
        searchItemType = if (parcel.readInt() == 0) null else SearchItemType.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(article)
            bestCredit.writeToParcel(parcel, flags)
            brand.writeToParcel(parcel, flags)
            bonus.writeToParcel(parcel, flags)
            // Booleans travel as 1 or 0, and the reader treats any nonzero int as true.
            writeInt(if (canBuy) 1 else 0)
            writeInt(if (canRequestPrice) 1 else 0)
            writeInt(if (canPayOnline) 1 else 0)
            writeInt(if (canShowPrice) 1 else 0)
            writeInt(if (canSubscribe) 1 else 0)
            writeString(id)
            writeInt(if (isHero) 1 else 0)
            writeInt(if (isVipService) 1 else 0)
            writeInt(labels.size)
            labels.forEach { it.writeToParcel(parcel, flags) }
            writeInt(media.size)
            media.forEach { it.writeToParcel(parcel, flags) }
            writeInt(transparentMedia.size)
            transparentMedia.forEach { it.writeToParcel(parcel, flags) }
            name.writeToParcel(parcel, flags)
            price.writeToParcel(parcel, flags)
            writeString(phoneHeaderForLink)
            section.writeToParcel(parcel, flags)
            specifications.writeToParcel(parcel, flags)
            status.writeToParcel(parcel, flags)
            writeString(listingTitle)
            writeInt(imageSliderPosition)
            // presence flag, then the enum name when present
            searchItemType?.let {
                writeInt(1)
                writeString(it.name)
            } ?: writeInt(0)
        }
    }

    /**
     * Zero declares that the parcelled content holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ListingProduct> {
            override fun createFromParcel(parcel: Parcel) = ListingProduct(parcel)
            // Returns a null-filled array of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<ListingProduct?> = arrayOfNulls(size)
        }
    }

}
