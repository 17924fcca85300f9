/*
 * Maps one product object from a GraphQL response, as selected by the apiShortProduct fragment on
 * ProductV2, to and from Kotlin objects using Apollo's ResponseReader and ResponseFieldMarshaller.
 * Reading starts at the companion invoke. It pulls each field from the reader in the order of the
 * private FIELDS table and passes each nested object to the invoke of the matching nested class.
 * Writing runs the other way through the marshaller properties, which use the same table indices.
 * Most nested classes pair a __typename with a Fragments holder that wraps one shared fragment,
 * read and written at the same object level. equals, hashCode and toString cover every constructor
 * property, so instances built from identical responses compare equal.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiImage
import app.api.fragment.ApiProductName
import app.api.fragment.ProductPrice
import app.api.fragment.ProductSection
import app.api.fragment.ProductStatus
import ru.ixvaza.app.type.CustomType

/**
 * Immutable holder for one product, with constructor order matching the FIELDS table and the
 * fragment's selection set. The nullable properties (benefit, companyInfoV0, media, personalOffer,
 * section) are exactly the entries the table marks optional. Every other property is required, and
 * invoke throws NullPointerException through !! when the response lacks one.
 */
class ApiShortProduct(
    val __typename: String,
    val article: String,
    val benefit: Int?,
    val canBuy: Boolean,
    val canRequestPrice: Boolean,
    val canShowPrice: Boolean,
    val canSubscribe: Boolean,
    val companyInfoV0: CompanyInfoV0?,
    val id: String,
    val isVipService: Boolean,
    val labels: List<Label>,
    val media: Media?,
    val name: Name,
    val personalOffer: PersonalOffer?,
    val price: Price,
    val section: Section?,
    val status: Status
) {

    /**
     * A new marshaller is built on each access, and the lambda reads the properties only when the
     * writer runs it. Each write uses the same FIELDS index that invoke reads from. FIELDS, this
     * block and invoke must therefore change together whenever a field is added, removed or
     * reordered.
     */
    val marshaller: ResponseFieldMarshaller
        get() {
            // The writer receives entries in index order 0 to 16, which is the same order the
            // fragment text selects them.
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                // article and id are declared in FIELDS as CustomType.ID entries. writeCustom only
                // accepts a CustomTypeField, so the cast narrows the table's declared
                // ResponseField type. The cast would throw ClassCastException if that table entry
                // were built with another factory.
                writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, article)
                // benefit is nullable, and the Int? goes to the writer unchanged, matching the
                // optional flag on FIELDS[2].
                writer.writeInt(FIELDS[2], benefit)
                // The four flags are required Booleans and are written exactly as they were read,
                // with no defaulting.
                writer.writeBoolean(FIELDS[3], canBuy)
                writer.writeBoolean(FIELDS[4], canRequestPrice)
                writer.writeBoolean(FIELDS[5], canShowPrice)
                writer.writeBoolean(FIELDS[6], canSubscribe)
                // companyInfoV0 is optional. When it is null, the safe call yields a null
                // marshaller, so the writer gets no object content for this field.
                writer.writeObject(FIELDS[7], companyInfoV0?.marshaller)
                writer.writeCustom(FIELDS[8] as ResponseField.CustomTypeField, id)
                writer.writeBoolean(FIELDS[9], isVipService)
                // labels is a non-null property, so the null check inside the lambda only
                // satisfies the writer's nullable list parameter. An empty list writes an empty
                // list.
                writer.writeList(FIELDS[10], labels) { list, listItemWriter ->
                    if (list != null) {
                        for (value in list) {
                            // Each Label writes its own __typename and fragment through its
                            // marshaller, in list order.
                            listItemWriter.writeObject(value.marshaller)
                        }
                    }
                }
                // media, personalOffer and section use the same null-passing pattern as
                // companyInfoV0. name, price and status are required and are dereferenced
                // directly.
                writer.writeObject(FIELDS[11], media?.marshaller)
                writer.writeObject(FIELDS[12], name.marshaller)
                writer.writeObject(FIELDS[13], personalOffer?.marshaller)
                writer.writeObject(FIELDS[14], price.marshaller)
                writer.writeObject(FIELDS[15], section?.marshaller)
                writer.writeObject(FIELDS[16], status.marshaller)
            }
        }

    /**
     * Compares all seventeen properties in declaration order and returns false at the first
     * difference, so the scalar checks run before the nested objects. Nested classes use their own
     * equals, which in turn compare __typename and the wrapped fragment.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Kotlin classes are final by default, so this check accepts only ApiShortProduct
        // instances; null fails it as well.
        if (other !is ApiShortProduct) {
            return false
        }
        // other is already smart-cast by the check above, so this alias needs no explicit cast.
        val product = other
        return if (__typename != product.__typename) {
            false
        } else if (article != product.article) {
            false
        } else if (benefit != product.benefit) {
            // benefit is an Int?, so != compares by value and treats two nulls as equal.
            false
        } else if (canBuy != product.canBuy) {
            false
        } else if (canRequestPrice != product.canRequestPrice) {
            false
        } else if (canShowPrice != product.canShowPrice) {
            false
        } else if (canSubscribe != product.canSubscribe) {
            false
        } else if (companyInfoV0 != product.companyInfoV0) {
            false
        } else if (id != product.id) {
            false
        } else if (isVipService != product.isVipService) {
            false
        } else if (labels != product.labels) {
            false
        } else if (media != product.media) {
            false
        } else if (name != product.name) {
            false
        } else if (personalOffer != product.personalOffer) {
            false
        } else if (price != product.price) {
            false
        } else if (section != product.section) {
            false
        } else status == product.status
    }

    /**
     * Folds the same seventeen properties as equals with the multiply-by-31 scheme, so equal
     * objects get equal codes. Int arithmetic wraps silently on overflow. Booleans add 1 or 0 and
     * null optionals add 0. For example, benefit null and benefit 0 contribute the same value at
     * this step, because 0.hashCode() is 0.
     */
    override fun hashCode(): Int {
        var result = __typename.hashCode()
        result = result * 31 + article.hashCode()
        result = result * 31 + (benefit?.hashCode() ?: 0)
        // Worked number: canBuy is followed by thirteen more multiply steps. Flipping it from
        // false to true therefore changes the final code by 31^13, wrapped to 32 bits.
        result = result * 31 + if (canBuy) 1 else 0
        result = result * 31 + if (canRequestPrice) 1 else 0
        result = result * 31 + if (canShowPrice) 1 else 0
        result = result * 31 + if (canSubscribe) 1 else 0
        result = result * 31 + (companyInfoV0?.hashCode() ?: 0)
        result = result * 31 + id.hashCode()
        result = result * 31 + if (isVipService) 1 else 0
        // A List's hashCode depends on each Label's hashCode and on their order, which matches the
        // list equality used in equals.
        result = result * 31 + labels.hashCode()
        // Optional nested objects fall back to 0 when null, the same as the other nullable
        // properties.
        result = result * 31 + (media?.hashCode() ?: 0)
        result = result * 31 + name.hashCode()
        result = result * 31 + (personalOffer?.hashCode() ?: 0)
        result = result * 31 + price.hashCode()
        result = result * 31 + (section?.hashCode() ?: 0)
        result = result * 31 + status.hashCode()
        return result
    }

    /**
     * Nested properties print through their own toString, and labels prints each Label in order,
     * so the text repeats the product's whole nested structure.
     */
    override fun toString(): String {
        return "ApiShortProduct(__typename=$__typename, article=$article, benefit=$benefit, canBuy=$canBuy, canRequestPrice=$canRequestPrice, canShowPrice=$canShowPrice, canSubscribe=$canSubscribe, companyInfoV0=$companyInfoV0, id=$id, isVipService=$isVipService, labels=$labels, media=$media, name=$name, personalOffer=$personalOffer, price=$price, section=$section, status=$status)"
    }

    /**
     * Wraps the section object: its __typename plus a Fragments holder whose fields come from the
     * same response object, not from a deeper one. The product holds it as an optional property,
     * but when a Section exists, both parts are required.
     */
    class Section(val __typename: String, val fragments: Fragments) {

        /**
         * Writes __typename first, then lets the fragment write its fields into the same writer,
         * so they sit beside __typename in one object.
         */
        val marshaller: ResponseFieldMarshaller
            get() = ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                fragments.marshaller.marshal(writer)
            }

        /**
         * Equal only when both __typename and the wrapped fragment match. The type check rejects
         * null and other classes before any field is read.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Section) {
                return false
            }
            val section = other as Section?
            return if (__typename != section!!.__typename) {
                false
            } else fragments == section.fragments
        }

        /**
         * Example: with a __typename hash of 2 and a fragments hash of 5, the result is 2 * 31 + 5
         * = 67.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = result * 31 + fragments.hashCode()
            return result
        }

        override fun toString(): String {
            return "Section(__typename=$__typename, fragments=$fragments)"
        }

        /**
         * Holds the single shared fragment spread into the section selection. Equality, hashing
         * and text all forward to that fragment's own methods.
         */
        class Fragments(val apiProductSection: ProductSection) {

            /**
             * writeFragment runs the fragment's marshaller against the current writer, so its
             * fields land at the section's level.
             */
            val marshaller: ResponseFieldMarshaller
                get() = ResponseFieldMarshaller { writer ->
                    writer.writeFragment(apiProductSection.marshaller)
                }

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Fragments) {
                    return false
                }
                val fragments = other as Fragments?
                return apiProductSection == fragments!!.apiProductSection
            }

            override fun hashCode(): Int {
                return apiProductSection.hashCode()
            }

            override fun toString(): String {
                return "Fragments(apiProductSection=$apiProductSection)"
            }

            companion object {
                /**
                 * A single fragment entry keyed on __typename. readFragment uses it to read the
                 * fragment from the current object.
                 */
                private val FIELDS =
                    arrayOf<ResponseField>(
                        ResponseField.forFragment("__typename", "__typename", null)
                    )

                /**
                 * Parsing is delegated to ProductSection.read. The !! turns a null result into a
                 * NullPointerException, so a built section always carries its fragment.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val apiProductSection = reader.readFragment<ProductSection>(FIELDS[0]) { reader -> ProductSection.read(reader) }!!

                    return Fragments(apiProductSection)
                }
            }
        }

        companion object {
            /**
             * invoke and marshaller both use FIELDS[0] for the section's __typename.
             */
            private val FIELDS =
                arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
                )

            /**
             * Reads __typename first, then builds Fragments from the same reader rather than
             * through readObject, so the fragment's fields are taken from the section object
             * itself. A missing __typename throws through !!.
             */
            operator fun invoke(reader: ResponseReader): Section {
                val __typename = reader.readString(FIELDS[0])!!

                val fragments = Fragments(reader)

                return Section(
                    __typename,
                    fragments)
            }
        }
    }

    /**
     * Holds the listing inside media: its __typename and the required list stored under the
     * response key "default". Each element is a Default_ carrying one image fragment.
     */
    class Listing(val __typename: String, val default_: List<Default_>) {

        val marshaller: ResponseFieldMarshaller
            get() = ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                // Each Default_ is written as an object through its own marshaller, in list order.
                // An empty list writes no items.
                writer.writeList(FIELDS[1], default_) { list, listItemWriter ->
                    if (list != null) {
                        for (value in list) {
                            listItemWriter.writeObject(value.marshaller)
                        }
                    }
                }
            }

        /**
         * List equality is order-sensitive, so two listings holding the same images in a different
         * order are unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Listing) {
                return false
            }
            val listing = other as Listing?
            return if (__typename != listing!!.__typename) {
                false
            } else default_ == listing.default_
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = result * 31 + default_.hashCode()
            return result
        }

        override fun toString(): String {
            return "Listing(__typename=$__typename, default_=$default_)"
        }

        companion object {
            /**
             * Entry 1 maps the response key "default" to the default_ property and is marked
             * required.
             */
            private val FIELDS =
                arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("default", "default", null, false, null)
                )

            /**
             * Reads __typename, then the list, reading each element as an object and mapping it to
             * Default_. The list and each element are required: a missing list or a null element
             * throws NullPointerException through !!, while an empty list yields an empty
             * default_.
             */
            operator fun invoke(reader: ResponseReader): Listing {
                val __typename = reader.readString(FIELDS[0])!!
                val default_ = reader.readList<Default_>(FIELDS[1]) { reader -> reader.readObject<Default_> { reader -> Default_(reader) } }!!.map { it!! }

                return Listing(
                    __typename,
                    default_)
            }
        }
    }

    /**
     * Optional on the product. When present, its listing is required.
     */
    class Media(val __typename: String, val listing: Listing) {

        val marshaller: ResponseFieldMarshaller
            get() = ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                // listing is a real nested object, so it is written with writeObject under its own
                // field, not merged like the fragment wrappers.
                writer.writeObject(FIELDS[1], listing.marshaller)
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Media) {
                return false
            }
            val media = other as Media?
            return if (__typename != media!!.__typename) {
                false
            } else listing == media.listing
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = result * 31 + listing.hashCode()
            return result
        }

        override fun toString(): String {
            return "Media(__typename=$__typename, listing=$listing)"
        }

        companion object {
            private val FIELDS =
                arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forObject("listing", "listing", null, false, null)
                )

            /**
             * readObject steps into the nested listing object. The !! makes a null listing throw,
             * even though Media itself may be absent on the product.
             */
            operator fun invoke(reader: ResponseReader): Media {
                val __typename = reader.readString(FIELDS[0])!!
                val listing = reader.readObject<Listing>(FIELDS[1]) { reader -> Listing(reader) }!!

                return Media(
                    __typename,
                    listing)
            }
        }

    }

    /**
     * Required on the product. Wraps an ApiProductName fragment read from the name object itself.
     */
    class Name(val __typename: String, val fragments: Fragments) {

        val marshaller: ResponseFieldMarshaller
            get() = ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                // The fragment writes its fields after __typename into the same writer, giving one
                // flat name object.
                fragments.marshaller.marshal(writer)
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Name) {
                return false
            }
            val name = other as Name?
            return if (__typename != name!!.__typename) {
                false
            } else fragments == name.fragments
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = result * 31 + fragments.hashCode()
            return result
        }

        override fun toString(): String {
            return "Name(__typename=$__typename, fragments=$fragments)"
        }

        /**
         * Holds the name fragment. Equality and hashing forward to ApiProductName's own equals and
         * hashCode.
         */
        class Fragments(val apiProductName: ApiProductName) {

            /**
             * ApiProductName supplies its marshaller through a call, and writeFragment runs it
             * against the current writer.
             */
            val marshaller: ResponseFieldMarshaller
                get() = ResponseFieldMarshaller { writer ->
                    writer.writeFragment(apiProductName.marshaller())
                }

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Fragments) {
                    return false
                }
                val fragments = other as Fragments?
                return apiProductName == fragments!!.apiProductName
            }

            override fun hashCode(): Int {
                return apiProductName.hashCode()
            }

            override fun toString(): String {
                return "Fragments(apiProductName=" + apiProductName + ")"
            }

            companion object {
                private val FIELDS =
                    arrayOf<ResponseField>(
                        ResponseField.forFragment("__typename", "__typename", null)
                    )

                /**
                 * Parsing goes through ApiProductName.map, and a null result throws through !!.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val apiProductName = reader.readFragment<ApiProductName>(FIELDS[0]) { reader -> ApiProductName.map(reader) }!!

                    return Fragments(apiProductName)
                }
            }
        }

        companion object {
            private val FIELDS =
                arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
                )

            /**
             * Same two-step read as Section: __typename first, then the fragment from the same
             * reader.
             */
            operator fun invoke(reader: ResponseReader): Name {
                val __typename = reader.readString(FIELDS[0])!!

                val fragments = Fragments(reader)

                return Name(__typename, fragments)
            }
        }
    }

    /**
     * One element of the product's required labels list. Wraps the apiProductV2Label fragment at
     * the element's own level.
     */
    class Label(val __typename: String, val fragments: Fragments) {

        val marshaller: ResponseFieldMarshaller
            get() = ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                fragments.marshaller.marshal(writer)
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Label) {
                return false
            }
            val label = other as Label?
            return if (__typename != label!!.__typename) {
                false
            } else fragments == label.fragments
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = result * 31 + fragments.hashCode()
            return result
        }

        override fun toString(): String {
            return "Label(__typename=$__typename, fragments=$fragments)"
        }

        /**
         * Holds the label fragment. Equality and hashing forward to ApiProductV2Label, so two
         * labels compare equal when their fragments do.
         */
        class Fragments(val apiProductV2Label: ApiProductV2Label) {

            val marshaller: ResponseFieldMarshaller
                get() = ResponseFieldMarshaller { writer ->
                    writer.writeFragment(apiProductV2Label.marshaller)
                }

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Fragments) {
                    return false
                }
                val fragments = other as Fragments?
                return apiProductV2Label == fragments!!.apiProductV2Label
            }

            override fun hashCode(): Int {
                return apiProductV2Label.hashCode()
            }

            override fun toString(): String {
                return "Fragments(apiProductV2Label=" + apiProductV2Label + ")"
            }

            companion object {
                private val FIELDS =
                    arrayOf<ResponseField>(
                        ResponseField.forFragment("__typename", "__typename", null)
                    )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // ApiProductV2Label.parse builds the fragment, and !! makes a null result
                    // throw, so every Label carries one.
                    val apiProductV2Label = reader.readFragment<ApiProductV2Label>(FIELDS[0]) { reader -> ApiProductV2Label.parse(reader) }!!

                    return Fragments(apiProductV2Label)
                }
            }
        }

        companion object {
            private val FIELDS =
                arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
                )

            /**
             * Reads __typename, then the fragment from the same reader, so the list element's
             * fields are shared by both.
             */
            operator fun invoke(reader: ResponseReader): Label {
                val __typename = reader.readString(FIELDS[0])!!

                val fragments = Fragments(reader)

                return Label(__typename, fragments)
            }
        }
    }

    /**
     * One image entry in the listing's list. Wraps the apiImage fragment.
     */
    class Default_(val __typename: String, val fragments: Fragments) {

        val marshaller: ResponseFieldMarshaller
            get() = ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                fragments.marshaller.marshal(writer)
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Default_) {
                return false
            }
            val default_ = other as Default_?
            return if (__typename != default_!!.__typename) {
                false
            } else fragments == default_.fragments
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = result * 31 + fragments.hashCode()
            return result
        }

        override fun toString(): String {
            return "Default_(__typename=$__typename, fragments=$fragments)"
        }

        class Fragments(val apiImage: ApiImage) {

            /**
             * ApiImage exposes its marshaller through a call, and writeFragment runs it on the
             * image entry's writer.
             */
            val marshaller: ResponseFieldMarshaller
                get() = ResponseFieldMarshaller { writer ->
                    writer.writeFragment(apiImage.marshaller())
                }

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Fragments) {
                    return false
                }
                val fragments = other as Fragments?
                return apiImage == fragments!!.apiImage
            }

            override fun hashCode(): Int {
                return apiImage.hashCode()
            }

            override fun toString(): String {
                return "Fragments(apiImage=$apiImage)"
            }

            companion object {
                private val FIELDS =
                    arrayOf<ResponseField>(
                        ResponseField.forFragment("__typename", "__typename", null)
                    )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // ApiImage.invoke reads the fragment, and a null result throws through !!.
                    val apiImage = reader.readFragment<ApiImage>(FIELDS[0]) { reader -> ApiImage.invoke(reader) }!!

                    return Fragments(apiImage)
                }
            }
        }

        companion object {
            private val FIELDS =
                arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
                )

            /**
             * __typename is required, and the fragment is read from the same image object.
             */
            operator fun invoke(reader: ResponseReader): Default_ {
                val __typename = reader.readString(FIELDS[0])!!

                val fragments = Fragments(reader)

                return Default_(__typename, fragments)
            }
        }
    }

    /**
     * Optional on the product, but when present, its fragment is required.
     */
    class PersonalOffer(val __typename: String, val fragments: Fragments) {

        val marshaller: ResponseFieldMarshaller
            get() = ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                fragments.marshaller.marshal(writer)
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is PersonalOffer) {
                return false
            }
            val personalOffer = other as PersonalOffer?
            return if (__typename != personalOffer!!.__typename) {
                false
            } else fragments == personalOffer.fragments
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = result * 31 + fragments.hashCode()
            return result
        }

        override fun toString(): String {
            return "PersonalOffer(__typename=$__typename, fragments=$fragments)"
        }

        class Fragments(val apiProductPersonalOffer: ApiProductPersonalOffer) {

            /**
             * ApiProductPersonalOffer supplies its marshaller through createMarshaller(), which
             * writeFragment then runs against this object's writer.
             */
            val marshaller: ResponseFieldMarshaller
                get() = ResponseFieldMarshaller { writer ->
                    writer.writeFragment(apiProductPersonalOffer.createMarshaller())
                }

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Fragments) {
                    return false
                }
                val fragments = other as Fragments?
                return apiProductPersonalOffer == fragments!!.apiProductPersonalOffer
            }

            override fun hashCode(): Int {
                return apiProductPersonalOffer.hashCode()
            }

            override fun toString(): String {
                return "Fragments(apiProductPersonalOffer=" + apiProductPersonalOffer + ")"
            }

            companion object {
                private val FIELDS =
                    arrayOf<ResponseField>(
                        ResponseField.forFragment("__typename", "__typename", null)
                    )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // ApiProductPersonalOffer.parse builds the fragment, and a null result throws
                    // through !!.
                    val apiProductPersonalOffer = reader.readFragment<ApiProductPersonalOffer>(FIELDS[0]) { reader -> ApiProductPersonalOffer.parse(reader) }!!

                    return Fragments(apiProductPersonalOffer)
                }
            }
        }

        companion object {
            private val FIELDS =
                arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
                )

            /**
             * Same two-step read: __typename first, then the fragment from the same offer object.
             */
            operator fun invoke(reader: ResponseReader): PersonalOffer {
                val __typename = reader.readString(FIELDS[0])!!

                val fragments = Fragments(reader)

                return PersonalOffer(__typename, fragments)
            }
        }
    }

    /**
     * Required on the product. Wraps the ProductStatus fragment read from the status object
     * itself.
     */
    class Status(val __typename: String, val fragments: Fragments) {

        val marshaller: ResponseFieldMarshaller
            get() = ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                fragments.marshaller.marshal(writer)
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Status) {
                return false
            }
            val status = other as Status?
            return if (__typename != status!!.__typename) {
                false
            } else fragments == status.fragments
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = result * 31 + fragments.hashCode()
            return result
        }

        override fun toString(): String {
            return "Status(__typename=$__typename, fragments=$fragments)"
        }

        class Fragments(val apiProductStatus: ProductStatus) {

            /**
             * The status fragment writes its fields into the same writer after __typename.
             */
            val marshaller: ResponseFieldMarshaller
                get() = ResponseFieldMarshaller { writer ->
                    writer.writeFragment(apiProductStatus.marshaller)
                }

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Fragments) {
                    return false
                }
                val fragments = other as Fragments?
                return apiProductStatus == fragments!!.apiProductStatus
            }

            override fun hashCode(): Int {
                return apiProductStatus.hashCode()
            }

            override fun toString(): String {
                return "Fragments(apiProductStatus=" + apiProductStatus + ")"
            }

            companion object {
                private val FIELDS =
                    arrayOf<ResponseField>(
                        ResponseField.forFragment("__typename", "__typename", null)
                    )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // ProductStatus.read builds the fragment, and a null result throws through !!.
                    val apiProductStatus = reader.readFragment<ProductStatus>(FIELDS[0]) { reader -> ProductStatus.read(reader) }!!

                    return Fragments(apiProductStatus)
                }
            }
        }

        companion object {
            private val FIELDS =
                arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
                )

            operator fun invoke(reader: ResponseReader): Status {
                val __typename = reader.readString(FIELDS[0])!!

                val fragments = Fragments(reader)

                return Status(__typename, fragments)
            }
        }
    }

    /**
     * Plain nested object with no fragment: __typename and phoneHeaderForLink are both required
     * strings, read and written by name through this class's own FIELDS table.
     */
    class CompanyInfoV0(val __typename: String, val phoneHeaderForLink: String) {

        val marshaller: ResponseFieldMarshaller
            get() = ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                // Written in the same order invoke reads them, using the matching table indices.
                writer.writeString(FIELDS[1], phoneHeaderForLink)
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is CompanyInfoV0) {
                return false
            }
            val companyInfo = other as CompanyInfoV0?
            return if (__typename != companyInfo!!.__typename) {
                false
            } else phoneHeaderForLink == companyInfo.phoneHeaderForLink
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = result * 31 + phoneHeaderForLink.hashCode()
            return result
        }

        override fun toString(): String {
            return "CompanyInfoV0(__typename=$__typename, phoneHeaderForLink=$phoneHeaderForLink)"
        }

        companion object {
            private val FIELDS =
                    arrayOf<ResponseField>(
                        ResponseField.forString("__typename", "__typename", null, false, null),
                        ResponseField.forString("phoneHeaderForLink", "phoneHeaderForLink", null, false, null)
                    )

            /**
             * A missing phoneHeaderForLink throws NullPointerException through !!. Optional
             * companyInfoV0 on the product means the object may be absent, not that its fields may
             * be.
             */
            operator fun invoke(reader: ResponseReader): CompanyInfoV0 {
                val __typename = reader.readString(FIELDS[0])!!

                val phoneHeaderForLink = reader.readString(FIELDS[1])!!

                return CompanyInfoV0(
                    __typename,
                    phoneHeaderForLink)
            }
        }
    }

    /**
     * Required on the product. Wraps the ProductPrice fragment read from the price object itself.
     */
    class Price(val __typename: String, val fragments: Fragments) {

        val marshaller: ResponseFieldMarshaller
            get() = ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                fragments.marshaller.marshal(writer)
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Price) {
                return false
            }
            val price = other as Price?
            return if (__typename != price!!.__typename) {
                false
            } else fragments == price.fragments
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = result * 31 + fragments.hashCode()
            return result
        }

        override fun toString(): String {
            return "Price(__typename=$__typename, fragments=$fragments)"
        }

        class Fragments(val apiProductPrice: ProductPrice) {

            /**
             * The price fragment's marshaller writes its fields at the price object's level.
             */
            val marshaller: ResponseFieldMarshaller
                get() = ResponseFieldMarshaller { writer ->
                    writer.writeFragment(apiProductPrice.marshaller)
                }

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Fragments) {
                    return false
                }
                val fragments = other as Fragments?
                return apiProductPrice == fragments!!.apiProductPrice
            }

            override fun hashCode(): Int {
                return apiProductPrice.hashCode()
            }

            override fun toString(): String {
                return "Fragments(apiProductPrice=" + apiProductPrice + ")"
            }

            companion object {
                private val FIELDS =
                    arrayOf<ResponseField>(
                        ResponseField.forFragment("__typename", "__typename", null)
                    )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // ProductPrice.read builds the fragment, and a null result throws through !!.
                    val apiProductPrice = reader.readFragment<ProductPrice>(FIELDS[0]) { reader -> ProductPrice.read(reader) }!!

                    return Fragments(apiProductPrice)
                }
            }
        }

        companion object {
            private val FIELDS =
                arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
                )

            /**
             * Reads __typename, then the fragment from the same reader; both are required.
             */
            operator fun invoke(reader: ResponseReader): Price {
                val __typename = reader.readString(FIELDS[0])!!

                val fragments = Fragments(reader)

                return Price(__typename, fragments)
            }
        }
    }

    /**
     * Owns the product's field table, its fragment text and the invoke entry point that reads a
     * whole product.
     */
    companion object {
        // Response fields in the order the fragment selects them
        private val FIELDS =
            arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forCustomType("article", "article", null, false, CustomType.ID, null), ResponseField.forInt("benefit", "benefit", null, true, null), ResponseField.forBoolean("canBuy", "canBuy", null, false, null), ResponseField.forBoolean("canRequestPrice", "canRequestPrice", null, false, null), ResponseField.forBoolean("canShowPrice", "canShowPrice", null, false, null), ResponseField.forBoolean("canSubscribe", "canSubscribe", null, false, null), ResponseField.forObject("companyInfoV0", "companyInfoV0", null, true, null), ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null), ResponseField.forBoolean("isVipService", "isVipService", null, false, null), ResponseField.forList("labels", "labels", null, false, null), ResponseField.forObject("media", "media", null, true, null), ResponseField.forObject("name", "name", null, false, null), ResponseField.forObject("personalOffer", "personalOffer", null, true, null), ResponseField.forObject("price", "price", null, false, null), ResponseField.forObject("section", "section", null, true, null), ResponseField.forObject("status", "status", null, false, null))

        // GraphQL definition of this fragment
        private val QUERY_DOCUMENT =
            "fragment apiShortProduct on ProductV2 {\n  __typename\n  article\n  benefit\n  canBuy\n  canRequestPrice\n  canShowPrice\n  canSubscribe\n  companyInfoV0 {\n    __typename\n    phoneHeaderForLink\n  }\n  id\n  isVipService\n  labels {\n    __typename\n    ...apiProductV2Label\n  }\n  media {\n    __typename\n    listing {\n      __typename\n      default {\n        __typename\n        ...apiImage\n      }\n    }\n  }\n  name {\n    __typename\n    ...apiProductName\n  }\n  personalOffer {\n    __typename\n    ...apiProductPersonalOffer\n  }\n  price {\n    __typename\n    ...apiProductPrice\n  }\n  section {\n    __typename\n    ...apiProductSection\n  }\n  status {\n    __typename\n    ...apiProductStatus\n  }\n}"

        /**
         * Reads the product field by field in FIELDS order. Each required scalar or object goes
         * through !!, so the first missing one throws NullPointerException and no ApiShortProduct
         * is built. Optional fields (benefit, companyInfoV0, media, personalOffer, section) stay
         * null when absent. Nested objects are read through readObject using the nested class's
         * invoke.
         */
        operator fun invoke(reader: ResponseReader): ApiShortProduct {
            val __typename = reader.readString(FIELDS[0])!!
            // article and id are read as CustomType.ID values into String. The cast to
            // CustomTypeField is needed because readCustomType only accepts that subtype.
            val article = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
            // No !! here, so an absent or null benefit stays null.
            val benefit = reader.readInt(FIELDS[2])
            // The four flags are required; a missing one throws before any nested object is read.
            val canBuy = reader.readBoolean(FIELDS[3])!!
            val canRequestPrice = reader.readBoolean(FIELDS[4])!!
            val canShowPrice = reader.readBoolean(FIELDS[5])!!
            val canSubscribe = reader.readBoolean(FIELDS[6])!!
            val companyInfoV0 = reader.readObject<CompanyInfoV0>(FIELDS[7]) { reader -> CompanyInfoV0(reader) }

            val id = reader.readCustomType<String>(FIELDS[8] as ResponseField.CustomTypeField)!!
            val isVipService = reader.readBoolean(FIELDS[9])!!
            // Each list element is read as an object into a Label. map { it!! } then rejects any
            // null element, and the outer !! rejects a missing list. An empty list yields an empty
            // labels.
            val labels = reader.readList<Label>(FIELDS[10]) { reader -> reader.readObject<Label> { reader -> Label(reader) } }!!.map { it!! }

            // media may be null. When it is present, Media's own read requires its listing and
            // every image entry.
            val media = reader.readObject<Media>(FIELDS[11]) { reader -> Media(reader) }

            // name, price and status are required and throw when absent, unlike media,
            // personalOffer and section, which may be null.
            val name = reader.readObject<Name>(FIELDS[12]) { reader -> Name(reader) }!!

            val personalOffer = reader.readObject<PersonalOffer>(FIELDS[13]) { reader -> PersonalOffer(reader) }

            val price = reader.readObject<Price>(FIELDS[14]) { reader -> Price(reader) }!!

            val section = reader.readObject<Section>(FIELDS[15]) { reader -> Section(reader) }

            val status = reader.readObject<Status>(FIELDS[16]) { reader -> Status(reader) }!!

            // Arguments follow the constructor order, which matches the FIELDS indices used above.
            return ApiShortProduct(
                __typename,
                article,
                benefit,
                canBuy,
                canRequestPrice,
                canShowPrice,
                canSubscribe,
                companyInfoV0,
                id,
                isVipService,
                labels,
                media,
                name,
                personalOffer,
                price,
                section,
                status)
        }
    }
}
