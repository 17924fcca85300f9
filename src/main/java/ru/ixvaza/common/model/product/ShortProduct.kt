/*
 * A product summary that carries the flags, labels, media, price and status needed to show a
 * product in a list, is parceled by hand and serves as a diffable list item. writeToParcel writes
 * the fields in a fixed order, and Creator.createFromParcel reads them back in exactly that order,
 * so adding, removing or reordering a field means changing both methods together. Booleans travel
 * as ints, lists as a count followed by each element, and nested types through their own
 * writeToParcel and CREATOR.
 */
package ru.ixvaza.common.model.product

import android.os.Parcel
import android.os.Parcelable

import diff.DiffableItem

import ru.ixvaza.common.model.product.v2.ProductV2Image
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Name
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.model.product.v2.ProductV2Section
import ru.ixvaza.common.model.product.v2.ProductV2Status

data class ShortProduct(
    val article: String,
    val brandName: String,
    val breadcrumbs: List<String>,
    val canBuy: Boolean,
    val canRequestPrice: Boolean,
    val canShowPrice: Boolean,
    val canSubscribe: Boolean,
    val id: String,
    val isService: Boolean,
    val isVipService: Boolean,
    val labels: List<ProductV2Label>,
    val media: List<ProductV2Image>,
    val name: ProductV2Name,
    val phoneHeaderForLink: String,
    override val price: ProductV2Price,
    val section: ProductV2Section,
    override val status: ProductV2Status,
    val url: String,
    val hasSmartInstallments: Boolean,
) : Parcelable, DiffableItem<ShortProduct>, ProductBase {
    /**
     * These overrides only rename the can* flags for ProductBase; note that isPreorderable comes
     * from canRequestPrice.
     */
    override val isCartAvailable: Boolean get() = canBuy
    override val isPreorderable: Boolean get() = canRequestPrice
    override val isPriceVisible: Boolean get() = canShowPrice
    override val isSubscribable: Boolean get() = canSubscribe

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(article)
            writeString(brandName)
            writeStringList(breadcrumbs)
            // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
            writeInt(if (canBuy) 1 else 0)
            writeInt(if (canRequestPrice) 1 else 0)
            writeInt(if (canShowPrice) 1 else 0)
            writeInt(if (canSubscribe) 1 else 0)
            writeString(id)
            writeInt(if (isService) 1 else 0)
            writeInt(if (isVipService) 1 else 0)

            // The count must come first so the reader knows how many labels to read; two labels
            // write 2, then each label's own fields.
            writeInt(labels.size)
            labels.forEach { label ->
                label.writeToParcel(parcel, flags)
            }
            writeInt(media.size)
            media.forEach { image ->
                image.writeToParcel(parcel, flags)
            }

            // Nested objects are written with no null marker, so the reader always calls their
            // CREATOR for them.
            name.writeToParcel(parcel, flags)
            writeString(phoneHeaderForLink)
            price.writeToParcel(parcel, flags)
            section.writeToParcel(parcel, flags)
            status.writeToParcel(parcel, flags)
            writeString(url)
            writeInt(if (hasSmartInstallments) 1 else 0)
        }
    }

    /**
     * Identity for diffing is the id alone, so an item whose price changed but whose id did not
     * counts as the same item with changed contents.
     */
    override fun areItemsTheSame(other: ShortProduct): Boolean = id == other.id

    /**
     * Data-class equality compares every constructor field, including lists and nested objects.
     */
    override fun areContentsTheSame(other: ShortProduct): Boolean = this == other

    class Creator : Parcelable.Creator<ShortProduct> {
        override fun createFromParcel(parcel: Parcel): ShortProduct = with(parcel) {
            // Each !! throws if the parcel yields null where a string or list is expected.
            ShortProduct(
                article = readString()!!,
                brandName = readString()!!,
                breadcrumbs = createStringArrayList()!!,
                canBuy = readInt() != 0,
                canRequestPrice = readInt() != 0,
                canShowPrice = readInt() != 0,
                canSubscribe = readInt() != 0,
                id = readString()!!,
                isService = readInt() != 0,
                isVipService = readInt() != 0,
                labels = readInt().let { count ->
                    buildList(capacity = count) {
                        repeat(count) {
                            // this@with and parcel are the same Parcel, and each call consumes one
                            // label's data.
                            add(ProductV2Label.CREATOR.createFromParcel(this@with))
                        }
                    }
                },
                media = readInt().let { count ->
                    buildList(capacity = count) {
                        repeat(count) {
                            add(ProductV2Image.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                name = ProductV2Name.CREATOR.createFromParcel(parcel),
                phoneHeaderForLink = readString()!!,
                price = ProductV2Price.CREATOR.createFromParcel(parcel),
                section = ProductV2Section.CREATOR.createFromParcel(parcel),
                status = ProductV2Status.CREATOR.createFromParcel(parcel),
                url = readString()!!,
                hasSmartInstallments = readInt() != 0
            )
        }

        /**
         * Returns an array of nulls that the framework fills when reading a parceled array.
         */
        override fun newArray(size: Int): Array<ShortProduct?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShortProduct> = Creator()
    }
}
