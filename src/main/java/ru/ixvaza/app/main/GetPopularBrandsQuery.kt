/*
 * Defines a GraphQL query that asks for popular brands in a city, given a page size, an access
 * token and a city id, and maps the JSON reply into typed objects. Apollo takes the minified
 * document, operation id, name and variables from the query object and builds the request body
 * through OperationRequestBodyComposer. Parsing starts in responseFieldMapper at
 * Data.fromResponse, which reads popularBrands and then each list item as Data1. Each Data1 reads
 * its brand fields through ApiProductBrand inside Fragments. The marshaller methods walk the same
 * tree of types to write the data back out.
 */
package ru.ixvaza.app.main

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
import ru.ixvaza.app.fragment.ApiProductBrand
import ru.ixvaza.app.type.CustomType

/**
 * As a data class, equality and copy cover limit, token and cityId, and the document declares all
 * three as required non-null variables.
 */
data class GetPopularBrandsQuery(
    val limit: Int,
    val token: String,
    val cityId: String
) : GraphqlQuery<GetPopularBrandsQuery.Data, GetPopularBrandsQuery.Data, Operation.Variables> {

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * This fixed id is handed to OperationRequestBodyComposer together with QUERY_DOCUMENT, so the
     * two have to stay paired.
     */
    override fun operationId(): String =
        "3f8081e57043fb8ba4e9b81f7262068ecad9a098fbff4824e6f19f7d4bac4793"

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> =
        ResponseFieldMapper.invoke { Data.fromResponse(it) }

    /**
     * The response type is used without wrapping, so a null data value stays null.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    @Transient
    private val variables: Operation.Variables =
        object : Operation.Variables() {
            // Writes the variables under the exact names the document declares. cityId goes
            // through the ID custom scalar so that it matches $cityId: ID!.
            override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
                writer.writeInt("limit", this@GetPopularBrandsQuery.limit)
                writer.writeString("token", this@GetPopularBrandsQuery.token)
                writer.writeCustom("cityId", CustomType.ID, this@GetPopularBrandsQuery.cityId)
            }
            // Gives the same three values as a plain map, without scalar adapters, so cityId stays
            // a String here.
            override fun valueMap(): Map<String, Any> {
                val map = mutableMapOf<String, Any>()
                map["limit"] = this@GetPopularBrandsQuery.limit
                map["token"] = this@GetPopularBrandsQuery.token
                map["cityId"] = this@GetPopularBrandsQuery.cityId
                return map
            }
        }

    companion object {
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "getPopularBrands"
        }

        /**
         * Minified once when the companion is initialized. The offset is hard-coded to 0, so only
         * the first limit brands are ever requested, for example limit 10 yields at most 10. Both
         * fragments are included because the query refers to them only by spread.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            query getPopularBrands(${'$'}limit: Int!, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
              popularBrands(pagination: {limit: ${'$'}limit, offset: 0}) {
                __typename
                data {
                  __typename
                  ...apiProductBrand
                }
              }
            }
            fragment apiProductBrand on Brand {
              __typename
              code
              id
              image {
                __typename
                ...apiImage
              }
              name
              slug
            }
            fragment apiImage on Image {
              __typename
              id
              name
              src
              retinaSrc
            }
            """.trimIndent()
        )

    }

    data class Data(
        val popularBrands: PopularBrands
    ) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], popularBrands.marshaller())
        }

        companion object {
            /**
             * The pagination argument mirrors the document: limit refers to the limit variable by
             * name, and offset is the literal 0.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "popularBrands",
                    "popularBrands",
                    mapOf(
                        "pagination" to mapOf(
                            "limit" to mapOf("kind" to "Variable", "variableName" to "limit"),
                            "offset" to "0"
                        )
                    ),
                    false,
                    null
                )
            )

            /**
             * The field is marked non-optional (false), and the !! throws if popularBrands comes
             * back null.
             */
            fun fromResponse(reader: ResponseReader): Data =
                Data(reader.readObject<PopularBrands>(RESPONSE_FIELDS[0]) { reader ->
                    PopularBrands.fromResponse(reader)
                }!!)
        }
    }

    data class PopularBrands(
        val __typename: String,
        val data: List<Data1>,
    ) {
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("data", "data", null, false, null)
            )

            /**
             * The list and each of its elements are force-unwrapped, so a null list or a null
             * entry throws instead of being skipped. An empty list gives an empty data.
             */
            fun fromResponse(reader: ResponseReader): PopularBrands =
                PopularBrands(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    data = reader.readList<Data1>(RESPONSE_FIELDS[1]) { listItemReader ->
                        listItemReader.readObject<Data1> { itemReader -> Data1.fromResponse(itemReader) }
                    }!!.map { it!! }
                )
        }

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // Items are written in list order, each as a nested object built by Data1.marshaller.
            writer.writeList(RESPONSE_FIELDS[1], data) { items, listItemWriter ->
                if (items != null) {
                    for (item in items) {
                        listItemWriter.writeObject(item.marshaller())
                    }
                }
            }
        }
    }

    data class Data1(
        val __typename: String,
        val fragments: Fragments
    ) {
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename and then passes the same reader to Fragments, so the brand fields
             * come from the same JSON object as the item.
             */
            fun fromResponse(reader: ResponseReader): Data1 =
                Data1(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments.fromResponse(reader)
                )

        }

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The fragment's fields go into the same writer, flattened next to __typename rather
            // than nested under a key.
            fragments.marshaller().marshal(writer)
        }

        data class Fragments(
            val apiProductBrand: ApiProductBrand
        ) {
            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * readFragment uses the __typename field to reach the fragment reader, and the !!
                 * throws if it yields null.
                 */
                fun fromResponse(reader: ResponseReader): Fragments =
                    Fragments(
                        apiProductBrand = reader.readFragment<ApiProductBrand>(RESPONSE_FIELDS[0]) { fragmentReader ->
                            ApiProductBrand.fromResponse(fragmentReader)
                        }!!
                    )
            }

            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
                writer.writeFragment(apiProductBrand.marshaller())
            }
        }
    }
}
