/*
 * Builds a GraphQL query asking for a product's availability by article, with an access token and
 * a city id, and reads the response into nested data classes. The query supplies the minified
 * document, operation id, name and a variables object, and OperationRequestBodyComposer turns
 * these into the request body. A response goes through responseFieldMapper into Data, then
 * ProductV2, then Availability, which passes the same reader to Fragments and on to
 * ApiProductAvailability. Each class's marshaller writes fields back by position in its own
 * RESPONSE_FIELDS array, so that array's order ties reading and writing together.
 */
package ru.ixvaza.app.product.shops.methods

import app.graphql.GraphqlQuery

import com.apollographql.apollo.api.Input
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
import com.apollographql.apollo.api.internal.ResponseWriter

import okio.ByteString

import ru.ixvaza.app.fragment.ApiProductAvailability
import ru.ixvaza.app.type.CustomType

/**
 * Equality and hashing are written out by hand over the three constructor values only, so the
 * transient variables object never affects them.
 */
data class GetProductAvailabilityQuery(
    val article: Input<String>,
    val token: String,
    val cityId: String
) : GraphqlQuery<GetProductAvailabilityQuery.Data, GetProductAvailabilityQuery.Data, Operation.Variables> {
    // The optional article is only sent when it was explicitly set
    @Transient
    private val variables = object : Operation.Variables() {
        // An absent article leaves the key out of the map, while a defined Input holding null puts
        // an explicit null under "article". For example, Input.absent() gives only token and
        // cityId.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            if (article.defined) {
                this["article"] = article.value
            }
            this["token"] = token
            this["cityId"] = cityId
        }

        // Writes the variables in the same order as valueMap. The article and cityId values go
        // through the ID custom scalar, so the scalarTypeAdapters passed to composeRequestBody
        // decide how they are encoded, matching the ID and ID! types declared in the document. The
        // token is written as a plain string to match String!.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            if (article.defined) {
                writer.writeCustom("article", CustomType.ID, article.value)
            }
            writer.writeString("token", token)
            writer.writeCustom("cityId", CustomType.ID, cityId)
        }
    }

    /**
     * Returns the shared companion value, so every instance sends the same minified text.
     */
    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Returns a fixed identifier that composeRequestBody can include when autoPersistQueries is
     * set.
     */
    override fun operationId(): String = OPERATION_ID

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Identity, because the declared wrapped type is Data itself.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * Entry point for parsing. The reader given here is positioned at the response root, where
     * Data expects the productV2 field.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { responseReader ->
        Data(responseReader)
    }

    /**
     * With autoPersistQueries true and withQueryDocument false, the body can carry the operation
     * id without the query text.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * Uses the usual 31-multiplier combination of article, token and cityId. Two queries built
     * from equal inputs therefore hash alike, which equals relies on.
     */
    override fun hashCode(): Int {
        var result = article.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + cityId.hashCode()
        return result
    }

    /**
     * The article values are compared with Input's own equals. This includes whether each one is
     * defined, not only its value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetProductAvailabilityQuery) return false

        if (article != other.article) return false
        if (token != other.token) return false
        if (cityId != other.cityId) return false

        return true
    }

    override fun toString(): String {
        return "GetProductAvailabilityQuery(article=$article, token=$token, cityId=$cityId)"
    }

    /**
     * productV2 is nullable because its field is declared optional (true) below. A null server
     * value yields Data(null).
     */
    data class Data(
        val productV2: ProductV2?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // When productV2 is null, a null object is written under the same field.
                writer.writeObject(RESPONSE_FIELDS[0], productV2?.marshaller())
            }
        }

        companion object {
            /**
             * The arguments map links productV2's article argument to the article variable, so the
             * field key matches what the query sent.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject(
                    "productV2",
                    "productV2",
                    mapOf(
                        "article" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "article")
                    ),
                    true,
                    null
                )
            )

            /**
             * Reads productV2 as a nested object and returns null when the response holds null
             * there.
             */
            operator fun invoke(reader: ResponseReader): GetProductAvailabilityQuery.Data {
                return Data(
                    productV2 = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
                        ProductV2(reader)
                    }
                )
            }
        }
    }

    data class ProductV2(
        val __typename: String,
        val availability: Availability?,
        val needPrepaymentForDelivery: Boolean
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeObject(RESPONSE_FIELDS[1], availability?.marshaller())
                writer.writeBoolean(RESPONSE_FIELDS[2], needPrepaymentForDelivery)
            }
        }

        companion object {
            /**
             * The order of this array must match the indexes used in marshaller and invoke. Entry
             * 0 is __typename, 1 is availability (nullable, argument from cityId) and 2 is
             * needPrepaymentForDelivery.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject(
                    "availability",
                    "availability",
                    mapOf(
                        "cityId" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "cityId")
                    ),
                    true,
                    null
                ),
                ResponseField.forBoolean("needPrepaymentForDelivery", "needPrepaymentForDelivery", null, false, null)
            )

            /**
             * __typename and needPrepaymentForDelivery are declared non-null, so a missing value
             * makes the !! throw a NullPointerException rather than yield a partial ProductV2.
             */
            operator fun invoke(reader: ResponseReader): GetProductAvailabilityQuery.ProductV2 {
                return ProductV2(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    availability = reader.readObject(RESPONSE_FIELDS[1]) { reader ->
                        Availability(reader)
                    },
                    needPrepaymentForDelivery = reader.readBoolean(RESPONSE_FIELDS[2])!!
                )
            }
        }
    }

    /**
     * Holds the availability object's own __typename. Its fragment fields are read from that same
     * object, not from a nested child.
     */
    data class Availability(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // The fragment fields are written into the same writer, so they land alongside
                // __typename inside the availability object.
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
            val apiProductAvailability: ApiProductAvailability
        ) {
            fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeFragment(apiProductAvailability.marshaller())
                }
            }

            companion object {
                /**
                 * This single fragment field has no type conditions. The read below therefore
                 * hands the current reader to ApiProductAvailability.read, and the !! turns a null
                 * result into an exception.
                 */
                private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): GetProductAvailabilityQuery.Availability.Fragments {
                    return Fragments(
                        apiProductAvailability = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
                            ApiProductAvailability.read(reader)
                        }!!
                    )
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename first, then passes the same reader to Fragments. This way
             * ApiProductAvailability parses the remaining fields of the availability object.
             */
            operator fun invoke(reader: ResponseReader): GetProductAvailabilityQuery.Availability {
                return Availability(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments(reader)
                )
            }
        }
    }

    companion object {
        const val OPERATION_ID = "ab472d153cde4ba3cc0d0fa801d67d4d98d894daea8f1e0c72e07281409f3288"

        val QUERY_DOCUMENT = QueryDocumentMinifier.minify("""
        |query getProductAvailability(${'$'}article: ID, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
        |  productV2(article: ${'$'}article) {
        |    __typename
        |    availability(cityId: ${'$'}cityId) {
        |      __typename
        |      ...apiProductAvailability
        |    }
        |    needPrepaymentForDelivery
        |  }
        |}
        |fragment apiProductAvailability on ProductAvailability {
        |  __typename
        |  list {
        |    __typename
        |    ...apiProductAvailabilityItem
        |  }
        |  total
        |  totalBoxberry
        |  totalIxvaza
        |}
        |fragment apiProductAvailabilityItem on ProductAvailabilityItem {
        |  __typename
        |  date
        |  pickupPoint {
        |    __typename
        |    ...apiBoxberryPoint
        |    ...apiShop
        |  }
        |  price
        |  status {
        |    __typename
        |    ...apiProductAvailabilityStatus
        |  }
        |}
        |fragment apiBoxberryPoint on BoxberryPoint {
        |  __typename
        |  address {
        |    __typename
        |    ...apiBoxberryPointAddress
        |  }
        |  id
        |  metroStations {
        |    __typename
        |    ...apiMetroStation
        |  }
        |  name
        |  phones {
        |    __typename
        |    ...apiPhone
        |  }
        |}
        |fragment apiShop on Shop {
        |  __typename
        |  address {
        |    __typename
        |    ...apiShopAddress
        |  }
        |  id
        |  metroStations {
        |    __typename
        |    ...apiMetroStation
        |  }
        |  options {
        |    __typename
        |    ...apiShopOption
        |  }
        |  parking
        |  phones {
        |    __typename
        |    ...apiPhone
        |  }
        |  type
        |  workingHours
        |  name
        |}
        |fragment apiBoxberryPointAddress on BoxberryPointAddress {
        |  __typename
        |  address
        |  city
        |  coordinates {
        |    __typename
        |    ...apiCoordinates
        |  }
        |}
        |fragment apiCoordinates on Coordinates {
        |  __typename
        |  latitude
        |  longitude
        |}
        |fragment apiMetroStation on MetroStation {
        |  __typename
        |  color
        |  id
        |  name
        |}
        |fragment apiPhone on Phone {
        |  __typename
        |  extension
        |  number
        |}
        |fragment apiShopAddress on ShopAddress {
        |  __typename
        |  address
        |  city
        |  coordinates {
        |    __typename
        |    ...apiCoordinates
        |  }
        |  fiasId
        |  mall {
        |    __typename
        |    ...apiMall
        |  }
        |  region
        |}
        |fragment apiMall on Mall {
        |  __typename
        |  entrance
        |  floor
        |  landmarks
        |  name
        |  pavilion
        |}
        |fragment apiShopOption on ShopOption {
        |  __typename
        |  code
        |  name
        |}
        |fragment apiProductAvailabilityStatus on ProductAvailabilityStatus {
        |  __typename
        |  code
        |  name
        |  type
        |}
        """.trimMargin())

        /**
         * Returns the same name as the query declared in QUERY_DOCUMENT, getProductAvailability.
         */
        val OPERATION_NAME = object : OperationName {
            override fun name(): String {
                return "getProductAvailability"
            }
        }
    }
}
