/*
 * Defines a GraphQL query that fetches the current user's loyalty data, sending token and cityId
 * as variables that the query passes to its @access and @city directives. On the request side,
 * Apollo reads queryDocument, variables and composeRequestBody; the variables are written either
 * by VariablesMarshaller or as a plain map from valueMap. On the response side,
 * responseFieldMapper hands back a DataParser, which decodes Data, then User, then Loyalty, then
 * Fragments, and the last step delegates to ApiUserLoyalty. Each model also has a marshaller that
 * writes its fields back in the same order, and each shares its companion fields array between
 * decode and marshal.
 */
package ru.ixvaza.app.main

import app.graphql.GraphqlQuery
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import okio.ByteString
import ru.ixvaza.app.fragment.ApiUserLoyalty
import ru.ixvaza.app.type.CustomType

/**
 * As a data class, equality and hashCode use only token and cityId; the variables property is
 * declared in the body, so it is left out of both.
 */
data class GetUserLoyaltyQuery(
    val token: String,
    val cityId: String
) : GraphqlQuery<GetUserLoyaltyQuery.Data, GetUserLoyaltyQuery.Data, Operation.Variables>  {

    override fun name(): OperationName {
        return Companion.operationName
    }

    /**
     * Returns the parsed data unchanged, so both data type parameters of GraphqlQuery are Data.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    /**
     * Returns a new DataParser on each call; the parser keeps no state.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return DataParser()
    }

    override fun operationId(): String {
        return "5d0f0a1029ec2158a593e54a5dcd567d7323da0ff956881b4c1ed6e598371869"
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        // Passes this operation to Apollo's composer, and the two flags control what the request
        // body includes.
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun queryDocument(): String {
        return Companion.queryDocument
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    companion object {
        const val maxDepth = 8
        private val operationName = object : OperationName {
            override fun name(): String = "getUserLoyalty"
        }
        /**
         * Minified once, when the companion object is initialised. The ${'$'} form puts a literal
         * dollar sign into the raw string, so $token and $cityId are not treated as Kotlin
         * interpolation. Both fragment definitions are needed because the loyalty selection
         * spreads apiUserLoyalty, which in turn spreads apiUserLoyaltyLevel.
         */
        private val queryDocument: String = QueryDocumentMinifier.minify(
            """query getUserLoyalty(${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
  user {
    __typename
    loyalty {
      __typename
      ...apiUserLoyalty
    }
  }
}
fragment apiUserLoyalty on UserLoyalty {
  __typename
  progress {
    __typename
    currentLevel {
      __typename
      ...apiUserLoyaltyLevel
    }
    nextLevel {
      __typename
      ...apiUserLoyaltyLevel
    }
    value
  }
  totals {
    __typename
    bonusCard
    coupons
    gifts
  }
}
fragment apiUserLoyaltyLevel on UserLoyaltyLevel {
  __typename
  code
  goal
  name
}"""
        )
    }

    data class Data(
        val user: User?
    ) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: com.apollographql.apollo.api.internal.ResponseWriter) {
                    // A null user is written as a null object, not skipped.
                    writer.writeObject(Data.fields[0], user?.toMarshaller())
                }
            }
        }

        companion object {
            /**
             * The user field is marked optional (true), which matches the nullable user property;
             * decode and the marshaller both address it as fields[0].
             */
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.forObject("user", "user", null, true, null)
            )

            fun decode(reader: com.apollographql.apollo.api.internal.ResponseReader): Data {
                return Data(
                    reader.readObject<User>(Data.fields[0]) { reader ->
                        User.decode(reader)
                    }
                )
            }
        }
    }

    data class User(
        val __typename: String,
        val loyalty: Loyalty?
    ) {

        fun toMarshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: com.apollographql.apollo.api.internal.ResponseWriter) {
                    writer.writeString(User.fields[0], __typename)
                    writer.writeObject(User.fields[1], loyalty?.toMarshaller())
                }
            }
        }

        companion object {
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("loyalty", "loyalty", null, true, null)
            )

            fun decode(reader: com.apollographql.apollo.api.internal.ResponseReader): User {
                // __typename is declared non-optional, so the !! throws a NullPointerException if
                // the response leaves it out.
                val typename = reader.readString(User.fields[0])
                return User(
                    __typename = typename!!,
                    loyalty = reader.readObject<Loyalty>(User.fields[1]) { reader ->
                        Loyalty.decode(reader)
                    }
                )
            }
        }
    }

    data class Loyalty(
        val __typename: String,
        val fragments: Fragments
    ) {

        fun toMarshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: com.apollographql.apollo.api.internal.ResponseWriter) {
                    writer.writeString(Loyalty.fields[0], __typename)
                    // Fragment fields go into the same writer right after __typename, so they come
                    // out flat at the loyalty level rather than nested under a key.
                    fragments.toMarshaller().marshal(writer)
                }
            }
        }

        data class Fragments(
            val apiUserLoyalty: ApiUserLoyalty
        ) {

            fun toMarshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: com.apollographql.apollo.api.internal.ResponseWriter) {
                        writer.writeFragment(apiUserLoyalty.marshaller())
                    }
                }
            }

            companion object {
                val fields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename", "__typename",
                        null
                    )
                )

                fun decode(reader: com.apollographql.apollo.api.internal.ResponseReader): Fragments {
                    // The fragment is read through a __typename fragment field; if the reader
                    // returns null, the !! below throws.
                    val apiUserLoyalty = reader.readFragment<ApiUserLoyalty>(fields[0]) { reader ->
                        ApiUserLoyalty.invoke(reader)
                    }
                    return Fragments(
                        apiUserLoyalty = apiUserLoyalty!!
                    )
                }
            }
        }

        companion object {
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename first and then decodes Fragments from the same reader, so both come
             * from the one loyalty object in the response.
             */
            fun decode(reader: com.apollographql.apollo.api.internal.ResponseReader): Loyalty {
                val typename = reader.readString(Loyalty.fields[0])
                return Loyalty(
                    __typename = typename!!,
                    fragments = Fragments.decode(reader)
                )
            }
        }
    }

    class DataParser : ResponseFieldMapper<Data> {
        override fun map(responseReader: com.apollographql.apollo.api.internal.ResponseReader): Data {
            // The response root is decoded as Data, the top of the Data, User, Loyalty chain.
            return Data.decode(responseReader)
        }
    }

    inner class VariablesMarshaller : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            writer.writeString("token", token)
            // cityId is written through the ID custom type because the query declares it ID!,
            // while token is String! and goes out as a plain string.
            writer.writeCustom("cityId", CustomType.ID, cityId)
        }
    }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
            return VariablesMarshaller()
        }

        override fun valueMap(): Map<String, Any> {
            // Builds a new mutable map on every call, holding exactly the two variables under the
            // same names the marshaller uses.
            return mutableMapOf<String, Any>().also {
                it["token"] = token
                it["cityId"] = cityId
            }
        }
    }
}
