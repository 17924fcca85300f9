/*
 * Models the rows of a cart list as a sealed hierarchy: single products, related items attached
 * under a product, and three kinds of bundle that group products with their related items and a
 * price summary. Product, RelatedItem, GiftBundle.Gift and the three warranty types implement
 * Parcelable by hand. Each writes its fields to a Parcel in a fixed order, and its CREATOR reads
 * them back in exactly that order. Nested objects are written inline through the child's
 * writeToParcel and rebuilt through the child's CREATOR, so one Product parcel carries its whole
 * warranty tree. The bundles, Summary, SelectGift and ProductAndRelatedItems are not Parcelable.
 */
package ru.ixvaza.cart.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The direct subclasses are Product, RelatedItem, BoxBundle, DiscountBundle and GiftBundle.
 * Summary and ProductAndRelatedItems are nested here but do not extend this class.
 */
sealed class CartListingUI {

    /**
     * Travels through a Parcel as its constant name, so renaming a constant breaks reading parcels
     * written before the rename.
     */
    enum class Decoration {
        SHAPE_TOP,
        SHAPE_RECTANGLE,
        SHAPE_BOTTOM,
        SHAPE_TOP_BOTTOM,
        NONE
    }

    /**
     * Price totals for a bundle; both prices may be null.
     */
    data class Summary(
        val bundleId: String,
        val oldPrice: Int?,
        val price: Int?
    ) {
        /**
         * Derived from the bundle id, for example bundleId "b7" gives "b7_summary".
         */
        val summaryId = "${bundleId}_summary"
    }

    /**
     * Nullable fields and lists are written behind an int flag or count, so every nested read
     * knows how far to advance.
     */
    data class Product(
        val decoration: Decoration = Decoration.NONE,
        val productId: String,
        val cartItemId: String,
        val article: String,
        val image: String,
        val name: String,
        val price: Int,
        val oldPrice: Int?,
        val marketingPrice: Int? = null,
        val quantity: Int,
        val warranties: Warranties? = null,
        val relatedIds: List<String>,
        val isFavorite: Boolean = false,
        val appliedDiscount: List<Parcelable> = emptyList(),
        val sectionName: String,
        val brand: String,
        val categories: List<String>
    ) : CartListingUI(), Parcelable {

        /**
         * Declared in the class body, so it is left out of the generated equals, copy and
         * toString; it always mirrors cartItemId.
         */
        val cartItemKey = cartItemId

        /**
         * Only groups and isExpanded are written to the parcel, so isSelected is rebuilt with its
         * constructor default.
         */
        data class Warranties(
            val groups: List<WarrantiesGroup>,
            val isExpanded: Boolean = true,
            val isSelected: Boolean = false
        ) : Parcelable {

            /**
             * Holds a named list of warranties, written as the name, then a count, then each
             * warranty inline.
             */
            data class WarrantiesGroup(
                val name: String,
                val warranties: List<Warranty>
            ) : Parcelable {

                /**
                 * The innermost parcelled type; it has no nullable fields, so it uses no presence
                 * flags.
                 */
                data class Warranty(
                    val id: String,
                    val article: String,
                    val name: String,
                    val price: Int,
                    val image: String,
                    val sectionName: String,
                    val brand: String,
                    val categories: List<String>,
                    val isLoading: Boolean
                ) : Parcelable {

                    override fun describeContents(): Int = 0

                    /**
                     * The order of writes here must match the reads in createFromParcel one for
                     * one, or every later field is misread.
                     */
                    override fun writeToParcel(out: Parcel, flags: Int) {
                        out.writeString(id)
                        out.writeString(article)
                        out.writeString(name)
                        out.writeInt(price)
                        out.writeString(image)
                        out.writeString(sectionName)
                        out.writeString(brand)
                        out.writeStringList(categories)
                        // Booleans travel as 1 or 0; the reader treats any non-zero int as true.
                        out.writeInt(if (isLoading) 1 else 0)
                    }

                    /**
                     * Named CREATOR, as the Android Parcelable contract requires for the static
                     * creator field.
                     */
                    companion object CREATOR : Parcelable.Creator<Warranty> {

                        override fun createFromParcel(parcel: Parcel): Warranty {
                            // The not-null assertion throws if a null string was read, which
                            // cannot happen for values written from these non-null String fields.
                            val id = parcel.readString()!!
                            val article = parcel.readString()!!
                            val name = parcel.readString()!!
                            val price = parcel.readInt()
                            val image = parcel.readString()!!
                            val sectionName = parcel.readString()!!
                            val brand = parcel.readString()!!
                            // writeStringList writes a count and then the strings, and
                            // createStringArrayList reads them back; it returns null only for a
                            // list written as null.
                            val categories = parcel.createStringArrayList()!!
                            val isLoading = parcel.readInt() != 0
                            return Warranty(
                                id,
                                article,
                                name,
                                price,
                                image,
                                sectionName,
                                brand,
                                categories,
                                isLoading
                            )
                        }

                        /**
                         * Supplies arrays for the framework's typed array reads; the slots start
                         * as null.
                         */
                        override fun newArray(size: Int): Array<Warranty?> {
                            return arrayOfNulls(size)
                        }
                    }
                }

                override fun describeContents(): Int = 0

                /**
                 * Warranties are written through their own writeToParcel rather than
                 * writeParcelable, so no class name is stored and the reader must know the type.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeString(name)
                    // This count tells the reader how many Warranty records follow.
                    out.writeInt(warranties.size)
                    warranties.forEach { it.writeToParcel(out, flags) }
                }

                companion object CREATOR : Parcelable.Creator<WarrantiesGroup> {

                    /**
                     * Reads the name, then the count, then that many Warranty records inline.
                     */
                    override fun createFromParcel(parcel: Parcel): WarrantiesGroup {
                        val name = parcel.readString()!!
                        val warrantiesSize: Int = parcel.readInt()
                        val warranties = ArrayList<Warranty>(warrantiesSize)
                        // A count of 0 gives the empty range 1..0, so no records are read and the
                        // list stays empty.
                        for (i in 1..warrantiesSize) {
                            val warranty = Warranty.CREATOR.createFromParcel(parcel)
                            warranties.add(warranty)
                        }
                        return WarrantiesGroup(name, warranties)
                    }

                    override fun newArray(size: Int): Array<WarrantiesGroup?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            override fun describeContents(): Int = 0

            /**
             * Layout is a group count, each group inline, then the isExpanded flag.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(groups.size)
                groups.forEach { it.writeToParcel(out, flags) }
                // Written after the groups, so the reader has to consume every group before it
                // reaches this flag.
                out.writeInt(if (isExpanded) 1 else 0)
            }

            companion object CREATOR : Parcelable.Creator<Warranties> {

                /**
                 * Mirrors writeToParcel: with 2 groups it reads the int 2, two WarrantiesGroup
                 * records, then the flag.
                 */
                override fun createFromParcel(parcel: Parcel): Warranties {
                    val groupsSize: Int = parcel.readInt()
                    val groups = ArrayList<WarrantiesGroup>(groupsSize)
                    // The loop variable is unused; the range only fixes the number of reads.
                    for (i in 1..groupsSize) {
                        val group = WarrantiesGroup.CREATOR.createFromParcel(parcel)
                        groups.add(group)
                    }
                    // Only the expanded flag is passed on, so isSelected takes its default false.
                    val expanded = parcel.readInt() != 0
                    return Warranties(groups, expanded)
                }

                override fun newArray(size: Int): Array<Warranties?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int = 0

        /**
         * Layout: decoration name, five strings, price, flagged oldPrice, flagged marketingPrice,
         * quantity, flagged warranties, relatedIds, isFavorite, discount count with each discount,
         * then sectionName, brand and categories.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            // The enum goes in by name, and createFromParcel turns it back with
            // Decoration.valueOf.
            out.writeString(decoration.name)
            out.writeString(productId)
            out.writeString(cartItemId)
            out.writeString(article)
            out.writeString(image)
            out.writeString(name)
            out.writeInt(price)
            // A presence flag comes before the value: oldPrice 1990 writes the ints 1 and 1990,
            // while null writes a single 0 and nothing more.
            if (oldPrice == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(oldPrice)
            }
            if (marketingPrice == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(marketingPrice)
            }
            out.writeInt(quantity)
            // Warranties go inline after a flag, so a null value takes a single int.
            if (warranties == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                warranties.writeToParcel(out, flags)
            }
            out.writeStringList(relatedIds)
            out.writeInt(if (isFavorite) 1 else 0)
            // Discounts are written by count and then one writeParcelable each; writeParcelable
            // also records the concrete class, which lets the reader rebuild an unknown Parcelable
            // type.
            out.writeInt(appliedDiscount.size)
            appliedDiscount.forEach { out.writeParcelable(it, flags) }
            out.writeString(sectionName)
            out.writeString(brand)
            out.writeStringList(categories)
        }

        companion object CREATOR : Parcelable.Creator<Product> {

            /**
             * Reads each field in the order writeToParcel wrote it.
             */
            override fun createFromParcel(parcel: Parcel): Product {
                // valueOf throws IllegalArgumentException when the name matches no Decoration
                // constant.
                val decoration: Decoration = Decoration.valueOf(parcel.readString()!!)
                val productId = parcel.readString()!!
                val cartItemId = parcel.readString()!!
                val article = parcel.readString()!!
                val image = parcel.readString()!!
                val name = parcel.readString()!!
                val price = parcel.readInt()
                // The flag is read first, and the second readInt runs only when the flag is
                // non-zero, which keeps the reads in step with the writes.
                val oldPrice: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
                val marketingPrice: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
                val quantity = parcel.readInt()
                // A flag of 0 means no warranty data follows; any other value hands the parcel to
                // the Warranties creator, which consumes the whole tree.
                val warranties: Warranties? =
                    if (parcel.readInt() == 0) null else Warranties.CREATOR.createFromParcel(parcel)
                val relatedIds = parcel.createStringArrayList()!!
                val isFavorite = parcel.readInt() != 0
                val appliedDiscountSize: Int = parcel.readInt()
                val appliedDiscount = ArrayList<Parcelable?>(appliedDiscountSize)
                // Reads as many discounts as the stored count; a count of 0 reads none.
                for (i in 1..appliedDiscountSize) {
                    // Product's class loader is used to resolve the class names that
                    // writeParcelable stored.
                    appliedDiscount.add(parcel.readParcelable<Parcelable>(Product::class.java.classLoader))
                }
                val sectionName = parcel.readString()!!
                val brand = parcel.readString()!!
                val categories = parcel.createStringArrayList()!!
                // The list is typed with nullable elements because readParcelable returns a
                // nullable value, so it is cast to the non-null list the constructor expects.
                @Suppress("UNCHECKED_CAST")
                return Product(
                    decoration,
                    productId,
                    cartItemId,
                    article,
                    image,
                    name,
                    price,
                    oldPrice,
                    marketingPrice,
                    quantity,
                    warranties,
                    relatedIds,
                    isFavorite,
                    appliedDiscount as List<Parcelable>,
                    sectionName,
                    brand,
                    categories
                )
            }

            override fun newArray(size: Int): Array<Product?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * An item shown under a parent product, linked to it through parentCartItemId; it has its own
     * optional warranties.
     */
    data class RelatedItem(
        val decoration: Decoration,
        val parentCartItemId: String,
        val cartItemId: String,
        val article: String,
        val price: Int,
        val name: String,
        val image: String,
        val warranties: Product.Warranties?
    ) : CartListingUI(), Parcelable {

        val cartItemKey = cartItemId

        override fun describeContents(): Int = 0

        /**
         * The warranty tree is written inline behind a presence flag, the same layout Product
         * uses.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(decoration.name)
            out.writeString(parentCartItemId)
            out.writeString(cartItemId)
            out.writeString(article)
            out.writeInt(price)
            out.writeString(name)
            out.writeString(image)
            if (warranties == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                warranties.writeToParcel(out, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<RelatedItem> {

            /**
             * Reads back in writeToParcel's order: decoration, ids, article, price, name, image,
             * then the flagged warranties.
             */
            override fun createFromParcel(parcel: Parcel): RelatedItem {
                val decoration: Decoration = Decoration.valueOf(parcel.readString()!!)
                val parentCartItemId = parcel.readString()!!
                val cartItemId = parcel.readString()!!
                val article = parcel.readString()!!
                val price = parcel.readInt()
                val name = parcel.readString()!!
                val image = parcel.readString()!!
                val warranties: Product.Warranties? =
                    if (parcel.readInt() == 0) null else Product.Warranties.CREATOR.createFromParcel(parcel)
                return RelatedItem(
                    decoration,
                    parentCartItemId,
                    cartItemId,
                    article,
                    price,
                    name,
                    image,
                    warranties
                )
            }

            override fun newArray(size: Int): Array<RelatedItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Pairs a product with its related items inside a bundle; it is neither a list row nor
     * Parcelable.
     */
    data class ProductAndRelatedItems(
        val mainProduct: Product,
        val relatedItems: List<RelatedItem>
    )

    /**
     * BoxBundle and DiscountBundle declare the same fields; the type alone tells them apart.
     */
    data class BoxBundle(
        val bundleId: String,
        val items: List<ProductAndRelatedItems>,
        val discount: Int,
        val summary: Summary,
        val appliedDiscount: List<Parcelable>
    ) : CartListingUI() {
        /**
         * Mirrors bundleId and, like the other body properties here, stays out of the generated
         * equals and copy.
         */
        val bundleTag = bundleId
    }

    /**
     * Same fields as BoxBundle, with a non-null Summary.
     */
    data class DiscountBundle(
        val bundleId: String,
        val items: List<ProductAndRelatedItems>,
        val discount: Int,
        val summary: Summary,
        val appliedDiscount: List<Parcelable>
    ) : CartListingUI() {
        val bundleTag = bundleId
    }

    /**
     * Unlike the other bundles, summary is nullable here, and the bundle also carries gifts and an
     * optional gift selection.
     */
    data class GiftBundle(
        val bundleId: String,
        val items: List<ProductAndRelatedItems>,
        val discount: Int,
        val gifts: List<Gift>,
        val selectGiftVisible: Boolean,
        val selectGift: SelectGift?,
        val summary: Summary?,
        val appliedDiscount: List<Parcelable>
    ) : CartListingUI() {

        /**
         * The products offered for selection within a gift bundle.
         */
        data class SelectGift(
            val bundleId: String,
            val products: List<Product>
        ) {
            /**
             * Derived from the bundle id, for example "b7" gives "b7_bundle_id".
             */
            val bundleLabel = "${bundleId}_bundle_id"
        }

        /**
         * A gift line that carries its own related items and optional warranties, both written
         * inline in its parcel.
         */
        data class Gift(
            val cartItemId: String,
            val productId: String,
            val proposalId: String,
            val article: String,
            val image: String,
            val name: String,
            val price: Int,
            val quantity: Int,
            val isFavorite: Boolean,
            val relatedItems: List<RelatedItem>,
            val warranties: Product.Warranties?,
            val sectionName: String,
            val brand: String,
            val categories: List<String>
        ) : Parcelable {

            val cartItemKey = cartItemId

            override fun describeContents(): Int = 0

            /**
             * Related items are written as a count followed by each item's own layout, and the
             * reader must use RelatedItem's creator in the same order.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(cartItemId)
                out.writeString(productId)
                out.writeString(proposalId)
                out.writeString(article)
                out.writeString(image)
                out.writeString(name)
                out.writeInt(price)
                out.writeInt(quantity)
                out.writeInt(if (isFavorite) 1 else 0)
                out.writeInt(relatedItems.size)
                // RelatedItem.writeToParcel is called directly, so no class name goes into the
                // parcel.
                relatedItems.forEach { pp ->
                    pp.writeToParcel(out, flags)
                }
                if (warranties == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    warranties.writeToParcel(out, flags)
                }
                out.writeString(sectionName)
                out.writeString(brand)
                out.writeStringList(categories)
            }

            companion object CREATOR : Parcelable.Creator<Gift> {

                /**
                 * The count read here bounds the loop that follows; a count of 0 leaves
                 * relatedItems empty.
                 */
                override fun createFromParcel(parcel: Parcel): Gift {
                    val cartItemId = parcel.readString()!!
                    val productId = parcel.readString()!!
                    val proposalId = parcel.readString()!!
                    val article = parcel.readString()!!
                    val image = parcel.readString()!!
                    val name = parcel.readString()!!
                    val price = parcel.readInt()
                    val quantity = parcel.readInt()
                    val isFavorite = parcel.readInt() != 0
                    val relatedItemsSize = parcel.readInt()
                    val relatedItems = ArrayList<RelatedItem>(relatedItemsSize)
                    // Each pass consumes exactly one RelatedItem record, including its flagged
                    // warranties.
                    for (i in 1..relatedItemsSize) {
                        val relatedItem = RelatedItem.CREATOR.createFromParcel(parcel)
                        relatedItems += relatedItem
                    }
                    // The warranty flag comes after the related items, matching where
                    // writeToParcel puts it.
                    val warranties =
                        if (parcel.readInt() == 0) null else Product.Warranties.CREATOR.createFromParcel(
                            parcel
                        )
                    val sectionName = parcel.readString()!!
                    val brand = parcel.readString()!!
                    val categories = parcel.createStringArrayList()!!
                    return Gift(
                        cartItemId,
                        productId,
                        proposalId,
                        article,
                        image,
                        name,
                        price,
                        quantity,
                        isFavorite,
                        relatedItems,
                        warranties,
                        sectionName,
                        brand,
                        categories
                    )
                }

                override fun newArray(size: Int): Array<Gift?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
