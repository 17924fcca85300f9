/*
 * Defines an Apollo GraphQL query that sends a catalog URL, an access token and a city id, and
 * parses the reply into Data holding an optional Catalog. To build the request, Apollo calls
 * variables() and composeRequestBody; the token and city id travel through the @access and @city
 * directives of the query document. On a response, responseFieldMapper builds Data, which reads
 * the catalog object into Catalog. Catalog reads its own __typename and then hands the remaining
 * fields to ApiListingBaseInfo through Fragments. The marshaller methods walk the same path in
 * reverse, writing the fields back out.
 */
package ru.ixvaza.app.catalog.methods

import app.graphql.GraphqlQuery

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import ru.ixvaza.app.fragment.ApiListingBaseInfo
import ru.ixvaza.app.type.CustomType

/**
 * All three constructor values are non-null and feed the $url, $token and $cityId variables; as
 * data-class properties they decide equals and hashCode, so two queries with equal values compare
 * equal.
 */
data class CatalogListingBaseInfoByUrlQuery(
        val url: String,
        val token: String,
        val cityId: String
) : GraphqlQuery<
        CatalogListingBaseInfoByUrlQuery.Data,
        CatalogListingBaseInfoByUrlQuery.Data,
        Operation.Variables> {
    
    override fun name(): OperationName = OPERATION_NAME

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * A constant identifier used with persisted queries; it is not computed from QUERY_DOCUMENT at
     * runtime, so editing the document without also changing this value leaves the two out of
     * step.
     */
    override fun operationId(): String = "39dca31c923bda40622b9f12c40db96cf23ed86e6cea1591cfcf62ca70d906a9"

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data serves as both the raw and the wrapped result type, so no conversion is needed and a
     * null response stays null.
     */
    override fun wrapData(data: CatalogListingBaseInfoByUrlQuery.Data?): CatalogListingBaseInfoByUrlQuery.Data? = data

    override fun variables(): Operation.Variables = variables

    /**
     * Entry point for parsing: the reader is positioned at the response root, where Data looks up
     * the catalog field.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<CatalogListingBaseInfoByUrlQuery.Data> = ResponseFieldMapper.invoke { CatalogListingBaseInfoByUrlQuery.Data(it) }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Keys must match the variable names declared in QUERY_DOCUMENT; the catalog field's
        // argument map resolves "url" against this map.
        override fun valueMap(): Map<String, Any?> = mapOf(
                "url" to url,
                "token" to token,
                "cityId" to cityId
        )

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke {
            it.writeString("url", url)
            it.writeString("token", token)
            // Written as the custom ID scalar to match the ID! type declared for $cityId, unlike
            // the two plain String! variables.
            it.writeCustom("cityId", CustomType.ID, cityId)
        }
    }

    data class Catalog(
        val __typename: String,
        val fragments: Fragments
    ) {
        /**
         * Writes __typename first and then lets the fragment write into the same writer, so the
         * fragment fields land flat in the catalog object, mirroring how invoke reads them.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Catalog.__typename)
            this@Catalog.fragments.marshaller().marshal(writer)
        }

        data class Fragments(
            val apiListingBaseInfo: ApiListingBaseInfo
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
                writer.writeFragment(this@Fragments.apiListingBaseInfo.marshaller())
            }

            companion object {
                /**
                 * A null type-condition list means the apiListingBaseInfo fragment is read for
                 * every catalog, whatever its __typename.
                 */
                private val RESPONSE_FIELDS = arrayOf(
                        ResponseField.forFragment(
                                "__typename",
                                "__typename",
                                null
                        )
                )

                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    // The fragment is required; the !! throws a NullPointerException if the reader
                    // returns no fragment data.
                    val apiListingBaseInfo = readFragment<ApiListingBaseInfo>(RESPONSE_FIELDS[0]) { reader ->
                        ApiListingBaseInfo(reader)
                    }!!

                    Fragments(
                            apiListingBaseInfo = apiListingBaseInfo
                    )
                }
            }
        }

        companion object {
            /**
             * Only index 0 is read or written by this class.
             */
            private val RESPONSE_FIELDS = arrayOf(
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

            operator fun invoke(reader: ResponseReader): Catalog = reader.run {
                // The field is declared non-optional; a missing __typename throws here before any
                // fragment is read.
                val __typename = readString(RESPONSE_FIELDS[0])!!
                // Uses the same reader, so the fragment's fields come from the same JSON object as
                // __typename.
                val fragments = Fragments(reader)

                Catalog(
                        __typename = __typename,
                        fragments = fragments
                )
            }
        }
    }

    /**
     * catalog is nullable because its response field is marked optional; a null catalog in the
     * reply yields Data(catalog = null) instead of an error.
     */
    data class Data(
        val catalog: Catalog?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], this@Data.catalog?.marshaller())
        }

        companion object {
            /**
             * The argument map points the url argument at the "url" variable rather than a
             * literal, so lookups keyed on this field differ for each URL.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forObject(
                            "catalog",
                            "catalog",
                            mapOf(
                                    "url" to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "url"
                                    )
                            ),
                            true,
                            null
                    )
            )

            /**
             * readObject returns null when the catalog value is null, and Catalog(reader) is then
             * never invoked.
             */
            operator fun invoke(reader: ResponseReader): Data = reader.run {
                val catalog = readObject<Catalog>(RESPONSE_FIELDS[0]) { reader ->
                    Catalog(reader)
                }

                Data(
                        catalog = catalog
                )
            }
        }
    }

    companion object {
        /**
         * Minified once, when the companion object loads. Inside the fragment, products asks for
         * limit 1 at offset 0, so only the first product's canBuy and the pagination total come
         * back.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "query catalogListingBaseInfoByUrl(\$url: String!, \$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n  catalog(url: \$url) {\n    __typename\n    ...apiListingBaseInfo\n  }\n}\nfragment apiListingBaseInfo on Catalog {\n  __typename\n  banner {\n    __typename\n    ...apiCatalogListingBanner\n  }\n  section {\n    __typename\n    id\n    name\n  }\n  url\n  title\n  filters {\n    __typename\n    ...apiFilter\n  }\n  tags {\n    __typename\n    ...apiListingTag\n  }\n  products(pagination: {limit: 1, offset: 0}, sortBy: {field: POPULARITY, order: ASC}) {\n    __typename\n    data {\n      __typename\n      canBuy\n    }\n    pagination {\n      __typename\n      total\n    }\n  }\n  catalogPersonalBanner(isSummerSaleAvailable: false) {\n    __typename\n    image {\n      __typename\n      ...apiImage\n    }\n    url\n    urlKind {\n      __typename\n      ...apiCodeKind\n    }\n  }\n}\nfragment apiCatalogListingBanner on CatalogBanner {\n  __typename\n  id\n  images {\n    __typename\n    large {\n      __typename\n      ...apiImage\n    }\n    medium {\n      __typename\n      ...apiImage\n    }\n    small {\n      __typename\n      ...apiImage\n    }\n  }\n  url\n}\nfragment apiImage on Image {\n  __typename\n  id\n  name\n  src\n  retinaSrc\n}\nfragment apiFilter on FilterInterface {\n  __typename\n  name\n  code\n  descriptionHtml\n  descriptionApp\n  ...apiRangeFilter\n  ...apiCheckboxFilter\n  ...apiImageCategoryFilter\n}\nfragment apiRangeFilter on RangeFilter {\n  __typename\n  from\n  max\n  min\n  step\n  to\n  unit\n}\nfragment apiCheckboxFilter on CheckboxFilter {\n  __typename\n  options {\n    __typename\n    code\n    name\n    quantity\n    url\n    value\n  }\n}\nfragment apiImageCategoryFilter on ImageFilter {\n  __typename\n  options {\n    __typename\n    code\n    name\n    quantity\n    url\n    value\n    image {\n      __typename\n      ...apiImage\n    }\n  }\n}\nfragment apiListingTag on TagV2 {\n  __typename\n  catalog {\n    __typename\n    filters {\n      __typename\n      code\n      from\n      to\n      options\n    }\n    isActive\n    sectionId\n  }\n  id\n  name\n  url\n}\nfragment apiCodeKind on CodeKind {\n  __typename\n  entityId\n  kind\n}"
        )

        /**
         * Must match the operation name declared in QUERY_DOCUMENT, "query
         * catalogListingBaseInfoByUrl".
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "catalogListingBaseInfoByUrl"
        }
    }

}
