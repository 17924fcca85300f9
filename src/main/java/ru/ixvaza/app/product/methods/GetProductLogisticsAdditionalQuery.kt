/*
 * Builds one GraphQL query that fetches a product's logistics details by article, using a token
 * and a city id, and turns the reply into typed objects. The three constructor values feed the
 * variables object, which writes them into the request body and a value map; equals, hashCode and
 * toString use the same three values. On the reply side, responseFieldMapper starts at Data, which
 * reads the nullable productV2 object. That object reads its __typename and then passes the same
 * reader to Fragments for the shared ApiProductLogisticsAdditional fragment. Each marshaller walks
 * that chain the other way to write the objects back out.
 */
package ru.ixvaza.app.product.methods

import app.graphql.GraphqlQuery

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import ru.ixvaza.app.fragment.ApiProductLogisticsAdditional
import ru.ixvaza.app.type.CustomType

class GetProductLogisticsAdditionalQuery(
    val article: Input<String>,
    val token: String,
    val cityId: String
) : GraphqlQuery<GetProductLogisticsAdditionalQuery.Data, GetProductLogisticsAdditionalQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                override fun marshal(writer: InputFieldWriter) {
                    // The article is only written when it was explicitly set
                    if (this@GetProductLogisticsAdditionalQuery.article.defined) {
                        // A defined Input may still hold null, so an explicit null sends
                        // "article": null, while an absent Input leaves the key out entirely.
                        writer.writeCustom("article", CustomType.ID, this@GetProductLogisticsAdditionalQuery.article.value)
                    }
                    writer.writeString("token", this@GetProductLogisticsAdditionalQuery.token)
                    writer.writeCustom("cityId", CustomType.ID, this@GetProductLogisticsAdditionalQuery.cityId)
                }
            }
        }
        // Must match the marshaller above, with the same keys under the same article.defined
        // condition. If one changes, the other has to change too, or the two views of the
        // variables disagree.
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            if (article.defined) {
                result["article"] = article.value
            }
            result["token"] = token
            result["cityId"] = cityId
            return result
        }
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    /**
     * The raw and wrapped data types are both Data here, so the parsed value passes through
     * unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data {
                // Parsing starts at the root Data; nested objects are read by the calls chained
                // from Data.invoke.
                return Data.invoke(responseReader)
            }
        }
    }

    override fun variables(): Operation.Variables = this.variables

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GetProductLogisticsAdditionalQuery) {
            return false
        }
        // Input values are compared with Input's own equals, so an absent article and an explicit
        // null article can count as different.
        if (article != other.article) {
            return false
        }
        if (token != other.token) {
            return false
        }
        if (cityId != other.cityId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The usual 31-multiplier fold over the same three fields that equals compares. For field
        // hashes a, t, c the result is (31*a + t)*31 + c, computed in Int with overflow wrapping.
        var hash = article.hashCode()
        hash = 31 * hash + token.hashCode()
        hash = 31 * hash + cityId.hashCode()
        return hash
    }

    override fun toString(): String {
        return "GetProductLogisticsAdditionalQuery(article=$article, token=$token, cityId=$cityId)"
    }

    data class Data(val productV2: ProductV2?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // A null productV2 writes a null object, matching the nullable field declared
                    // below.
                    writer.writeObject(fields[0], this@Data.productV2?.marshaller())
                }
            }
        }

        companion object {
            /**
             * The productV2 argument "article" is bound to the query variable of the same name
             * rather than to a fixed value. The true flag marks the field as nullable.
             */
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "productV2", "productV2", mapOf(
                        "article" to
                        mapOf(
                            "kind" to "Variable",
                            "variableName" to "article"
                        )
                    ), true, null
                )
            )
            
            /**
             * readObject returns null when the reply holds null for productV2; otherwise the
             * nested reader is mapped by ProductV2.fromResponse.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(reader.readObject(fields[0]) { reader ->
                    ProductV2.fromResponse(reader)
                })
            }
        }
    }

    data class ProductV2(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], this@ProductV2.__typename)
                    this@ProductV2.fragments.marshaller().marshal(writer)
                }
            }
        }

        companion object {
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )
            
            /**
             * The !! makes parsing fail with a NullPointerException if the reply has no __typename
             * for this object.
             */
            fun fromResponse(reader: ResponseReader): ProductV2 {
                return ProductV2(
                    __typename = reader.readString(fields[0])!!,
                    fragments = Fragments.invoke(reader)
                )
            }
        }

        /**
         * Holds the fragment data read from the same JSON object as ProductV2, not from a nested
         * object.
         */
        data class Fragments(val apiProductLogisticsAdditional: ApiProductLogisticsAdditional) {
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(this@Fragments.apiProductLogisticsAdditional.marshaller())
                    }
                }
            }

            companion object {
                val fields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )
                
                /**
                 * The !! means a missing fragment result throws here instead of producing a
                 * Fragments with a null field.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        apiProductLogisticsAdditional = reader.readFragment(fields[0]) { reader ->
                            ApiProductLogisticsAdditional.map(reader)
                        }!!
                    )
                }
            }
        }
    }

    companion object {
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query getProductLogisticsAdditional(\$article: ID, \$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n  productV2(article: \$article) {\n    __typename\n    ...apiProductLogisticsAdditional\n  }\n}\nfragment apiProductLogisticsAdditional on ProductV2 {\n  __typename\n  availability(cityId: \$cityId) {\n    __typename\n    totalIxvaza\n    totalBoxberry\n  }\n  needPrepaymentForDelivery\n}")
        
        const val OPERATION_ID: String = "61d601cdd7943f3f7eef4f11c05db1d42c5ce75d6f9ab9a01ca026a8845a4053"
        
        /**
         * The name here matches the operation name written in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "getProductLogisticsAdditional"
            }
        }
    }

}
