/*
 * Models one product card in a listing and moves it between Android components as a Parcelable,
 * using a Parcel layout written by hand. The secondary constructor reads the fields in exactly the
 * order writeToParcel writes them. The CREATOR companion sends all unparcelling through that
 * constructor. ProductBase flags map onto the can* fields, and the DiffableItem methods let a list
 * differ tell a changed card from a different one.
 */
package ru.ixvaza.common.model.product

import android.os.Parcel
import android.os.Parcelable
import diff.DiffableItem
import kotlinx.parcelize.parcelableCreator
import ru.ixvaza.common.model.product.v2.ProductV2Bonus
import ru.ixvaza.common.model.product.v2.ProductV2Brand
import ru.ixvaza.common.model.product.v2.ProductV2CreditV2
import ru.ixvaza.common.model.product.v2.ProductV2Image
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Name
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.model.product.v2.ProductV2Section
import ru.ixvaza.common.model.product.v2.ProductV2ShortSpecifications
import ru.ixvaza.common.model.product.v2.ProductV2Status
import ru.ixvaza.common.model.product.v2.pickDisplayPrice
import ru.ixvaza.common.model.product.v2.pickFallbackPrice

/**
 * imageSliderPosition and searchItemType are mutable, yet they sit in the primary constructor, so
 * they are parcelled and take part in equals.
 */
data class ListingProduct(
    val article: String,
    val bestCredit: ProductV2CreditV2,
    val brand: ProductV2Brand,
    val breadcrumbs: List<String>,
    val bonus: ProductV2Bonus,
    val canBuy: Boolean,
    val canRequestPrice: Boolean,
    val canPayOnline: Boolean,
    val canShowPrice: Boolean,
    val canSubscribe: Boolean,
    val id: String,
    val isHero: Boolean,
    val isService: Boolean,
    val isVipService: Boolean,
    val labels: List<ProductV2Label>,
    val media: List<ProductV2Image>,
    val transparentMedia: List<ProductV2Image>,
    val defaultListingMedia: List<ProductV2Image>,
    val name: ProductV2Name,
    override val price: ProductV2Price,
    val phoneHeaderForLink: String,
    val section: ProductV2Section,
    val specifications: ProductV2ShortSpecifications,
    override val status: ProductV2Status,
    private val listingTitle: String,
    var imageSliderPosition: Int = 0,
    var searchItemType: SearchItemType? = null,
    val url: String,
    val hasSmartInstallments: Boolean,
) : Parcelable, ProductBase, DiffableItem<ListingProduct> {

    /**
     * Reads fields strictly in writeToParcel's order, so adding, removing or reordering a field on
     * only one side shifts every later read. Each list is a count followed by that many elements:
     * a count of 3 gives the range 1..3 and three reads, and a count of 0 gives the empty range
     * 1..0 and no reads. A non-zero int before searchItemType means a name string follows, and
     * valueOf throws if no constant has that name. The !! reads throw if a null string was
     * written.
     */
    constructor(parcel: Parcel) : this(
        article = parcel.readString()!!,
        bestCredit = ProductV2CreditV2.CREATOR.createFromParcel(parcel),
        brand = ProductV2Brand.CREATOR.createFromParcel(parcel),
        breadcrumbs = parcel.createStringArrayList()!!,
        bonus = parcelableCreator<ProductV2Bonus>().createFromParcel(parcel),
        canBuy = parcel.readInt() != 0,
        canRequestPrice = parcel.readInt() != 0,
        canPayOnline = parcel.readInt() != 0,
        canShowPrice = parcel.readInt() != 0,
        canSubscribe = parcel.readInt() != 0,
        id = parcel.readString()!!,
        isHero = parcel.readInt() != 0,
        isService = parcel.readInt() != 0,
        isVipService = parcel.readInt() != 0,
        labels = (1..parcel.readInt()).map { ProductV2Label.CREATOR.createFromParcel(parcel) },
        media = (1..parcel.readInt()).map { ProductV2Image.CREATOR.createFromParcel(parcel) },
        transparentMedia = (1..parcel.readInt()).map { ProductV2Image.CREATOR.createFromParcel(parcel) },
        defaultListingMedia = (1..parcel.readInt()).map { ProductV2Image.CREATOR.createFromParcel(parcel) },
        name = ProductV2Name.CREATOR.createFromParcel(parcel),
        price = ProductV2Price.CREATOR.createFromParcel(parcel),
        phoneHeaderForLink = parcel.readString()!!,
        section = ProductV2Section.CREATOR.createFromParcel(parcel),
        specifications = ProductV2ShortSpecifications.CREATOR.createFromParcel(parcel),
        status = ProductV2Status.CREATOR.createFromParcel(parcel),
        listingTitle = parcel.readString()!!,
        imageSliderPosition = parcel.readInt(),
        searchItemType = parcel.readInt()
            .takeIf { it != 0 }
            ?.let { SearchItemType.valueOf(parcel.readString()!!) },
        url = parcel.readString()!!,
        hasSmartInstallments = parcel.readInt() != 0
    )

    /**
     * Maps the ProductBase capability flags onto this card's can* fields; note that isPreorderable
     * is backed by canRequestPrice.
     */
    override val isSubscribable: Boolean
        get() = canSubscribe
    override val isCartAvailable: Boolean
        get() = canBuy
    override val isPreorderable: Boolean
        get() = canRequestPrice
    override val isPriceVisible: Boolean
        get() = canShowPrice
    val isSectionAvailable: Boolean
        get() = section.isGiftCard()

    // Same product shown at the same prices.
    override fun areItemsTheSame(other: ListingProduct) = id == other.id &&
        price.pickDisplayPrice() == other.price.pickDisplayPrice() &&
        price.pickFallbackPrice() == other.price.pickFallbackPrice()

    /**
     * Uses data class equality, so every primary-constructor property counts, including the
     * mutable imageSliderPosition, and a changed slider position alone makes the contents differ.
     * A changed display or fallback price fails areItemsTheSame instead, so the card is treated as
     * a different item rather than an updated one.
     */
    override fun areContentsTheSame(other: ListingProduct): Boolean =
        this == other

    /**
     * Booleans are written as 1 or 0 ints. Nested models write themselves inline instead of
     * through writeParcelable, so no class name is stored and the reader must know each type from
     * its position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(article)
            bestCredit.writeToParcel(parcel, flags)
            brand.writeToParcel(parcel, flags)
            writeStringList(breadcrumbs)
            bonus.writeToParcel(parcel, flags)
            writeInt(if (canBuy) 1 else 0)
            writeInt(if (canRequestPrice) 1 else 0)
            writeInt(if (canPayOnline) 1 else 0)
            writeInt(if (canShowPrice) 1 else 0)
            writeInt(if (canSubscribe) 1 else 0)
            writeString(id)
            writeInt(if (isHero) 1 else 0)
            writeInt(if (isService) 1 else 0)
            writeInt(if (isVipService) 1 else 0)
            // The size goes first so the reader knows how many elements to read back.
            writeInt(labels.size)
            labels.forEach { it.writeToParcel(parcel, flags) }
            writeInt(media.size)
            media.forEach { it.writeToParcel(parcel, flags) }
            writeInt(transparentMedia.size)
            transparentMedia.forEach { it.writeToParcel(parcel, flags) }
            writeInt(defaultListingMedia.size)
            defaultListingMedia.forEach { it.writeToParcel(parcel, flags) }
            name.writeToParcel(parcel, flags)
            price.writeToParcel(parcel, flags)
            writeString(phoneHeaderForLink)
            section.writeToParcel(parcel, flags)
            specifications.writeToParcel(parcel, flags)
            status.writeToParcel(parcel, flags)
            writeString(listingTitle)
            writeInt(imageSliderPosition)
            // A 0 or 1 flag comes before the optional enum so the reader knows whether a name
            // string follows. Only the constant's name is stored, so renaming a constant breaks
            // the reading of parcels written earlier.
            if (searchItemType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(searchItemType?.name)
            }
            writeString(url)
            writeInt(if (hasSmartInstallments) 1 else 0)
        }
    }

    /**
     * Returns 0, reporting no special content such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * newArray returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ListingProduct> {
        override fun createFromParcel(parcel: Parcel): ListingProduct {
            return ListingProduct(parcel)
        }

        override fun newArray(size: Int): Array<ListingProduct?> {
            return arrayOfNulls(size)
        }
    }
}
