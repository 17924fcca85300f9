/*
 * Models a GraphQL catalog-listing fragment and converts it between a parsed response and Kotlin
 * objects with the Apollo response reader and marshaller API. Each nested data class has a
 * companion `invoke(reader)` that builds the object from a `ResponseReader`, and a `marshaller()`
 * that writes the same fields back through a `ResponseFieldMarshaller`. Both directions look up
 * fields by position in a private `responseFields` array, so reads, writes and array entries must
 * stay in the same order. Wrapper types such as Banner, Filter, Tag, Image and UrlKind pass their
 * own reader or writer straight to a `Fragments` holder. That holder reads or writes a reusable
 * fragment (`apiFilter`, `apiImage` and the like) at the same object level as `__typename`.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiCodeKind
import app.api.fragment.ApiImage
import ru.ixvaza.app.type.CustomType

/**
 * Root of the fragment. The four nullable properties match the entries marked optional (`true`) in
 * the companion's `responseFields`; every other property is non-null, and reading throws if the
 * response leaves it out.
 */
data class ApiListingBaseInfo(
    val __typename: String,
    val banner: Banner?,
    val section: Section?,
    val url: String,
    val title: String,
    val filters: List<Filter>,
    val tags: List<Tag>,
    val products: Products?,
    val catalogPersonalBanner: CatalogPersonalBanner?
) {
    /**
     * Writes the properties in the same index order that `invoke` reads them, so that
     * `responseFields[n]` always names the field being written.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(responseFields[0], __typename)
        // When `banner` is null, the safe call passes a null marshaller, and the field is written
        // as null rather than skipped.
        writer.writeObject(responseFields[1], banner?.marshaller())
        writer.writeObject(responseFields[2], section?.marshaller())
        writer.writeString(responseFields[3], url)
        writer.writeString(responseFields[4], title)
        // The null check only satisfies the nullable parameter of the list-writer lambda.
        // `filters` itself is non-null, so every item is handed to its own marshaller in list
        // order.
        writer.writeList(responseFields[5], filters) { value, listItemWriter ->
            if (value != null) {
                for (item in value) {
                    listItemWriter.writeObject(item.marshaller())
                }
            }
        }
        writer.writeList(responseFields[6], tags) { value, listItemWriter ->
            if (value != null) {
                for (item in value) {
                    listItemWriter.writeObject(item.marshaller())
                }
            }
        }
        // `products` and `catalogPersonalBanner` also fall back to null, which matches their
        // optional entries at indices 7 and 8.
        writer.writeObject(responseFields[7], products?.marshaller())
        writer.writeObject(responseFields[8], catalogPersonalBanner?.marshaller())
    }

    /**
     * Wraps a banner object: it holds the `__typename` plus the `apiCatalogListingBanner` fragment
     * read from the same JSON object.
     */
    data class Banner(
        val __typename: String,
        val fragments: Fragments
    ) {
        /**
         * Writes `__typename` first, then lets the fragment marshaller write into this same
         * writer, so the fragment's fields sit next to `__typename` and not in a nested object.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(responseFields[0], __typename)
            // `marshal(writer)` runs the fragment holder's marshaller right away against the
            // current writer.
            fragments.marshaller().marshal(writer)
        }

        companion object {
            /**
             * Only index 0 is looked up by this class's reader and writer.
             */
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                )
            )

            /**
             * Expects a reader positioned on a banner object. It reads `__typename` and then the
             * fragment from that same object.
             */
            operator fun invoke(reader: ResponseReader): Banner {
                // `!!` throws a NullPointerException when `__typename` is missing or null, because
                // the field is declared non-optional.
                val __typename =  reader.readString(responseFields[0])!!
                // Gets the same reader rather than a nested one, so the fragment's fields are
                // resolved against the banner object itself.
                val fragments = Fragments.invoke(reader)
                return Banner(
                    __typename,
                    fragments
                )
            }
        }

        /**
         * Holds the fragment models that apply to a banner; here there is exactly one,
         * `apiCatalogListingBanner`.
         */
        data class Fragments(
            val apiCatalogListingBanner: ApiCatalogListingBanner
        ) {
            /**
             * `writeFragment` hands the fragment's marshaller the current writer, and that
             * marshaller emits all the fragment's fields.
             */
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
                writer.writeFragment(apiCatalogListingBanner.marshaller())
            }

            companion object {
                /**
                 * A single fragment entry, used by `readFragment` to decide whether to parse
                 * `apiCatalogListingBanner`.
                 */
                private val responseFields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // If the reader returns null for the fragment, `!!` throws, so a banner
                    // without this fragment cannot be built.
                    val apiCatalogListingBanner = reader.readFragment(responseFields[0]) { reader_ ->
                        ApiCatalogListingBanner.invoke(reader_)
                    }!!
                    return Fragments(
                        apiCatalogListingBanner
                    )
                }
            }
        }

    }

    /**
     * Plain section object with three required fields. `id` uses the schema's custom `ID` scalar,
     * but the Kotlin value is a String.
     */
    data class Section(
        val __typename: String,
        val id: String,
        val name: String
    ) {
        /**
         * Write order 0, 1, 2 matches the `responseFields` order and the read order in `invoke`.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(responseFields[0], __typename)
            // The cast is needed because `writeCustom` takes a `CustomTypeField`; index 1 is built
            // with `forCustomType`, so the cast holds as long as the array order is unchanged.
            writer.writeCustom(responseFields[1] as ResponseField.CustomTypeField, id)
            writer.writeString(responseFields[2], name)
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forCustomType(
                    "id",
                    "id",
                    null,
                    false,
                    CustomType.ID,
                    null
                ),
                ResponseField.forString(
                    "name",
                    "name",
                    null,
                    false,
                    null
                )
            )

            operator fun invoke(reader: ResponseReader): Section {
                val __typename =  reader.readString(responseFields[0])!!
                // `readCustomType<String>` converts the `ID` scalar through whatever adapter the
                // reader has for `CustomType.ID`. A null result makes `!!` throw.
                val id = reader.readCustomType<String>(responseFields[1] as ResponseField.CustomTypeField)!!
                val name =  reader.readString(responseFields[2])!!
                return Section(
                    __typename,
                    id,
                    name
                )
            }
        }

    }

    /**
     * Wraps one filter entry from the `filters` list and carries the `apiFilter` fragment read
     * from the same object.
     */
    data class Filter(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(responseFields[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                )
            )

            /**
             * Called once per list element by the root `invoke`, with a reader scoped to that
             * element.
             */
            operator fun invoke(reader: ResponseReader): Filter {
                val __typename =  reader.readString(responseFields[0])!!
                val fragments = Fragments.invoke(reader)
                return Filter(
                    __typename,
                    fragments
                )
            }
        }

        /**
         * Holder for the `apiFilter` fragment of a single filter.
         */
        data class Fragments(
            val apiFilter: ApiFilter
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
                writer.writeFragment(apiFilter.marshaller())
            }

            companion object {
                private val responseFields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // Builds the fragment with `ApiFilter.map` rather than an `invoke` operator. A
                    // null result throws through `!!`.
                    val apiFilter = reader.readFragment(responseFields[0]) { reader_ ->
                        ApiFilter.map(reader_)
                    }!!
                    return Fragments(
                        apiFilter
                    )
                }
            }
        }

    }

    /**
     * Wraps one tag entry from the `tags` list, carrying the `apiListingTag` fragment.
     */
    data class Tag(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(responseFields[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                )
            )

            /**
             * Same pattern as Filter: reads `__typename`, then passes the same element reader to
             * the fragment holder.
             */
            operator fun invoke(reader: ResponseReader): Tag {
                val __typename =  reader.readString(responseFields[0])!!
                val fragments = Fragments.invoke(reader)
                return Tag(
                    __typename,
                    fragments
                )
            }
        }

        /**
         * Holder for the `apiListingTag` fragment of a single tag.
         */
        data class Fragments(
            val apiListingTag: ApiListingTag
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
                writer.writeFragment(apiListingTag.marshaller())
            }

            companion object {
                private val responseFields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // A missing fragment makes `!!` throw, so every tag in the list must carry
                    // `apiListingTag`.
                    val apiListingTag = reader.readFragment(responseFields[0]) { reader_ ->
                        ApiListingTag.invoke(reader_)
                    }!!
                    return Fragments(
                        apiListingTag
                    )
                }
            }
        }

    }

    /**
     * One product entry inside `products.data`; only `__typename` and `canBuy` are selected.
     */
    data class Data(
        val __typename: String,
        val canBuy: Boolean
    ) {
        /**
         * `canBuy` is written as a plain Boolean at index 1.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(responseFields[0], __typename)
            writer.writeBoolean(responseFields[1], canBuy)
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forBoolean(
                    "canBuy",
                    "canBuy",
                    null,
                    false,
                    null
                )
            )

            operator fun invoke(reader: ResponseReader): Data {
                val __typename =  reader.readString(responseFields[0])!!
                // `readBoolean` returns a nullable value, so a null or missing `canBuy` throws at
                // `!!` rather than defaulting to false.
                val canBuy =  reader.readBoolean(responseFields[1])!!
                return Data(
                    __typename,
                    canBuy
                )
            }
        }

    }

    /**
     * Pagination block of `products`. Only `total` is selected, and it is required.
     */
    data class Pagination(
        val __typename: String,
        val total: Int
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(responseFields[0], __typename)
            writer.writeInt(responseFields[1], total)
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forInt(
                    "total",
                    "total",
                    null,
                    false,
                    null
                )
            )

            /**
             * A missing `total` throws at `!!`. For example, a response of `{__typename:"X",
             * total: 42}` gives `Pagination("X", 42)`.
             */
            operator fun invoke(reader: ResponseReader): Pagination {
                val __typename =  reader.readString(responseFields[0])!!
                val total =  reader.readInt(responseFields[1])!!
                return Pagination(
                    __typename,
                    total
                )
            }
        }

    }

    /**
     * Products result of the parameterised `products` field: a required `data` list and a required
     * `pagination` object.
     */
    data class Products(
        val __typename: String,
        val data: List<Data>,
        val pagination: Pagination
    ) {
        /**
         * Writes `__typename`, then the `data` list item by item, then the pagination object,
         * following indices 0, 1, 2.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(responseFields[0], __typename)
            // Each `Data` item writes itself through its own marshaller; an empty list writes an
            // empty array.
            writer.writeList(responseFields[1], data) { value, listItemWriter ->
                if (value != null) {
                    for (item in value) {
                        listItemWriter.writeObject(item.marshaller())
                    }
                }
            }
            // `pagination` is non-null, so it always writes a nested object.
            writer.writeObject(responseFields[2], pagination.marshaller())
        }

        companion object {
            /**
             * The `data` and `pagination` entries are both non-optional, matching the `!!` checks
             * in `invoke`.
             */
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forList(
                    "data",
                    "data",
                    null,
                    false,
                    null
                ),
                ResponseField.forObject(
                    "pagination",
                    "pagination",
                    null,
                    false,
                    null
                )
            )

            operator fun invoke(reader: ResponseReader): Products {
                val __typename =  reader.readString(responseFields[0])!!
                // Each list element is read as a nested object with `Data.invoke`. `!!` rejects a
                // null list, and `map { it!! }` rejects any null element; a list of `[obj, null]`
                // throws on the second item.
                val data = reader.readList(
                    responseFields[1]
                ) { reader_ ->
                    reader_.readObject { reader__ ->
                        Data.invoke(reader__)
                    }
                }!!.map { it!! }
                // The pagination object is required; a null or missing value throws.
                val pagination =  reader.readObject(responseFields[2]) { reader_ ->
                    Pagination.invoke(reader_)
                }!!
                return Products(
                    __typename,
                    data,
                    pagination
                )
            }
        }

    }

    /**
     * Wraps the personal banner's image and carries the `apiImage` fragment.
     */
    data class Image(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(responseFields[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                )
            )

            /**
             * Reads `__typename`, then resolves `apiImage` from the same image object.
             */
            operator fun invoke(reader: ResponseReader): Image {
                val __typename =  reader.readString(responseFields[0])!!
                val fragments = Fragments.invoke(reader)
                return Image(
                    __typename,
                    fragments
                )
            }
        }

        /**
         * Holder for the `apiImage` fragment.
         */
        data class Fragments(
            val apiImage: ApiImage
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
                writer.writeFragment(apiImage.marshaller())
            }

            companion object {
                private val responseFields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                /**
                 * A missing `apiImage` fragment makes `!!` throw.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val apiImage = reader.readFragment(responseFields[0]) { reader_ ->
                        ApiImage.invoke(reader_)
                    }!!
                    return Fragments(
                        apiImage
                    )
                }
            }
        }

    }

    /**
     * Wraps the personal banner's `urlKind` object and carries the `apiCodeKind` fragment.
     */
    data class UrlKind(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(responseFields[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                )
            )

            /**
             * Same two-step read as the other wrappers: `__typename`, then the fragment holder on
             * the same reader.
             */
            operator fun invoke(reader: ResponseReader): UrlKind {
                val __typename =  reader.readString(responseFields[0])!!
                val fragments = Fragments.invoke(reader)
                return UrlKind(
                    __typename,
                    fragments
                )
            }
        }

        /**
         * Holder for the `apiCodeKind` fragment.
         */
        data class Fragments(
            val apiCodeKind: ApiCodeKind
        ) {
            /**
             * Here the fragment's marshaller is reached as the property `marshaller`, not through
             * a call.
             */
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
                writer.writeFragment(apiCodeKind.marshaller)
            }

            companion object {
                private val responseFields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                /**
                 * Builds the fragment with `ApiCodeKind.map`; a null result throws.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val apiCodeKind = reader.readFragment(responseFields[0]) { reader_ ->
                        ApiCodeKind.map(reader_)
                    }!!
                    return Fragments(
                        apiCodeKind
                    )
                }
            }
        }

    }

    /**
     * Personal banner block. `image` and `urlKind` are required nested objects, while `url` may be
     * null.
     */
    data class CatalogPersonalBanner(
        val __typename: String,
        val image: Image,
        val url: String?,
        val urlKind: UrlKind
    ) {
        /**
         * Writes in index order 0 to 3. A null `url` is written as a null string value.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(responseFields[0], __typename)
            writer.writeObject(responseFields[1], image.marshaller())
            writer.writeString(responseFields[2], url)
            writer.writeObject(responseFields[3], urlKind.marshaller())
        }

        companion object {
            /**
             * Only index 2 (`url`) is optional, which matches the single field read without `!!`.
             */
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forObject(
                    "image",
                    "image",
                    null,
                    false,
                    null
                ),
                ResponseField.forString(
                    "url",
                    "url",
                    null,
                    true,
                    null
                ),
                ResponseField.forObject(
                    "urlKind",
                    "urlKind",
                    null,
                    false,
                    null
                )
            )

            /**
             * Reads the four fields in index order. Missing required objects throw, and a missing
             * `url` becomes null.
             */
            operator fun invoke(reader: ResponseReader): CatalogPersonalBanner {
                val __typename =  reader.readString(responseFields[0])!!
                val image =  reader.readObject(responseFields[1]) { reader_ ->
                    Image.invoke(reader_)
                }!!
                // No `!!` here, so an absent or null `url` is kept as null.
                val url =  reader.readString(responseFields[2])
                // `urlKind` is required even when `url` is null.
                val urlKind =  reader.readObject(responseFields[3]) { reader_ ->
                    UrlKind.invoke(reader_)
                }!!
                return CatalogPersonalBanner(
                    __typename,
                    image,
                    url,
                    urlKind
                )
            }
        }

    }

    /**
     * Holds the root field table, the GraphQL text of the fragment, and the reader entry point.
     */
    companion object {
        /**
         * Indices 0 to 8 line up with the constructor order. The `products` and
         * `catalogPersonalBanner` entries carry argument maps that repeat the literal arguments in
         * `FRAGMENT_DEFINITION`. Argument values are stored as strings, such as `"1"` for `limit`
         * and `"false"` for `isSummerSaleAvailable`.
         */
        private val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forString(
                "__typename",
                "__typename",
                null,
                false,
                null
            ),
            ResponseField.forObject(
                "banner",
                "banner",
                null,
                true,
                null
            ),
            ResponseField.forObject(
                "section",
                "section",
                null,
                true,
                null
            ),
            ResponseField.forString(
                "url",
                "url",
                null,
                false,
                null
            ),
            ResponseField.forString(
                "title",
                "title",
                null,
                false,
                null
            ),
            ResponseField.forList(
                "filters",
                "filters",
                null,
                false,
                null
            ),
            ResponseField.forList(
                "tags",
                "tags",
                null,
                false,
                null
            ),
            ResponseField.forObject(
                "products",
                "products",
                mapOf(
                    "pagination" to mapOf(
                        "limit" to "1",
                        "offset" to "0"
                    ),
                    "sortBy" to mapOf(
                        "field" to "POPULARITY",
                        "order" to "ASC"
                    )
                ),
                true,
                null
            ),
            ResponseField.forObject(
                "catalogPersonalBanner",
                "catalogPersonalBanner",
                mapOf(
                    "isSummerSaleAvailable" to "false"
                ),
                true,
                null
            )
        )

        /**
         * GraphQL source of this fragment and of its selections, which a query can include.
         * `trimMargin` strips everything up to and including each `|`, so a line written as `
         * |  url` becomes `  url`. It also drops the blank first and last lines.
         */
        val FRAGMENT_DEFINITION: String = """
        |fragment apiListingBaseInfo on Catalog {
        |  __typename
        |  banner {
        |    __typename
        |    ...apiCatalogListingBanner
        |  }
        |  section {
        |    __typename
        |    id
        |    name
        |  }
        |  url
        |  title
        |  filters {
        |    __typename
        |    ...apiFilter
        |  }
        |  tags {
        |    __typename
        |    ...apiListingTag
        |  }
        |  products(pagination: {limit: 1, offset: 0}, sortBy: {field: POPULARITY, order: ASC}) {
        |    __typename
        |    data {
        |      __typename
        |      canBuy
        |    }
        |    pagination {
        |      __typename
        |      total
        |    }
        |  }
        |  catalogPersonalBanner(isSummerSaleAvailable: false) {
        |    __typename
        |    image {
        |      __typename
        |      ...apiImage
        |    }
        |    url
        |    urlKind {
        |      __typename
        |      ...apiCodeKind
        |    }
        |  }
        |}
        """.trimMargin()

        /**
         * Builds the whole fragment from a reader positioned on a Catalog object, reading fields
         * in index order and descending into each nested type through its own `invoke`.
         */
        operator fun invoke(reader: ResponseReader): ApiListingBaseInfo {
            val __typename =  reader.readString(responseFields[0])!!
            // Optional object: a null or missing `banner` gives null, and `Banner.invoke` is only
            // called when an object is present.
            val banner =  reader.readObject(responseFields[1]) { reader_ ->
                Banner.invoke(reader_)
            }
            val section =  reader.readObject(responseFields[2]) { reader_ ->
                Section.invoke(reader_)
            }
            // `url` and `title` are required strings; either one missing throws at `!!`.
            val url =  reader.readString(responseFields[3])!!
            val title =  reader.readString(responseFields[4])!!
            // Each element is parsed with `Filter.invoke` on its own nested reader. A JSON array
            // of three filter objects gives a three-item list, and an empty array gives an empty
            // list. A null array or null element throws.
            val filters = reader.readList(
                responseFields[5]
            ) { reader_ ->
                reader_.readObject { reader__ ->
                    Filter.invoke(reader__)
                }
            }!!.map { it!! }
            val tags = reader.readList(
                responseFields[6]
            ) { reader_ ->
                reader_.readObject { reader__ ->
                    Tag.invoke(reader__)
                }
            }!!.map { it!! }
            // `products` is optional at the top level, but once it is present, its `data` and
            // `pagination` must both be present.
            val products =  reader.readObject(responseFields[7]) { reader_ ->
                Products.invoke(reader_)
            }
            // Optional personal banner; a null value skips `CatalogPersonalBanner.invoke` and
            // stores null.
            val catalogPersonalBanner =  reader.readObject(responseFields[8]) { reader_ ->
                CatalogPersonalBanner.invoke(reader_)
            }
            // Positional arguments follow the constructor order, which matches the
            // `responseFields` indices used above.
            return ApiListingBaseInfo(
                __typename,
                banner,
                section,
                url,
                title,
                filters,
                tags,
                products,
                catalogPersonalBanner
            )
        }
    }
}
