/*
 * Defines the getFavorites GraphQL operation: it carries a token, a city ID and a public user ID
 * as variables, sends them with a minified query document, and parses the reply into nested Kotlin
 * objects. A request starts with variables(), whose marshaller writes the three values, and
 * composeRequestBody, which passes this operation to OperationRequestBodyComposer. A reply comes
 * back through responseFieldMapper: DataParser calls Data.map, which reads the favorites object,
 * which in turn reads its __typename and then the apiFavorites fragment. Each marshaller walks the
 * same levels in the same order to write the parsed data back out.
 */
package ru.ixvaza.app.favorites

import app.graphql.GraphqlQuery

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

import java.util.LinkedHashMap

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query

import okio.ByteString

import ru.ixvaza.app.fragment.ApiFavorites
import ru.ixvaza.app.type.CustomType

class GetFavoritesQuery(
    val token: String,
    val cityId: String,
    val publicUserId: String
) : GraphqlQuery<GetFavoritesQuery.Data, GetFavoritesQuery.Data, Operation.Variables> {

    /**
     * A new DataParser is built on each call; it holds no state, so every instance parses the same
     * way.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return DataParser()
    }


    override fun queryDocument(): String = queryDocument

    override fun name(): OperationName = operationName

    override fun variables(): Operation.Variables = variables

    /**
     * A fixed string, the same for every instance whatever the variables, so it identifies the
     * query text rather than a particular request.
     */
    override fun operationId(): String {
        return "3f537648f32a79cb500890288e0844a78b614f6d58fcda53b566f89aba62e247"
    }

    override
    /**
     * Data needs no wrapping for this operation, so the parsed value (or null) is handed back as
     * is.
     */
    fun wrapData(data: Data?): Data? = data

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override
        fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                /**
                 * The token is written as a plain string, while cityId and publicUserId use the
                 * custom ID scalar, matching the String! and ID! types declared in the query
                 * document.
                 */
                override fun marshal(writer: InputFieldWriter) {
                    writer.writeString("token", token)
                    writer.writeCustom(
                        "cityId",
                        CustomType.ID,
                        cityId
                    )
                    writer.writeCustom(
                        "publicUserId",
                        CustomType.ID,
                        publicUserId
                    )
                }
            }
        }

        override
        fun valueMap(): Map<String, Any?> {
            // LinkedHashMap keeps the insertion order, so the map lists token, cityId and
            // publicUserId in the same order the marshaller writes them.
            val result: MutableMap<String, Any?> = LinkedHashMap()
            result["token"] = token
            result["cityId"] = cityId
            result["publicUserId"] = publicUserId
            return result
        }

    }

    data class Data(
        val favorites: Favorites
    ) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeObject(responseFields[0], favorites.marshaller())
            }
        }

        companion object Companion {
            /**
             * The favorites field takes its publicUserId argument from the variable of the same
             * name, not from a literal, and the false marks the field as non-optional.
             */
            private val responseFields = arrayOf<ResponseField>(
                ResponseField.forObject(
                    "favorites", "favorites", mapOf(
                        "publicUserId" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "publicUserId"
                        )
                    ), false, null
                )


            )

            fun map(reader: ResponseReader): Data {
                // The !! throws a NullPointerException if the reader returns no favorites object,
                // so a reply without it fails to parse instead of yielding a Data with a null
                // field.
                return Data(
                    favorites = reader.readObject<Favorites>(GetFavoritesQuery.Data.Companion.responseFields[0]) { reader ->
                        Favorites.Mapper.map(
                            reader
                        )
                    }!!
                )
            }
        }
    }

    data class Favorites(
        val __typename: String,
        val fragments: Fragments
    ) {

        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(responseFields[0], __typename)
                // The fragment fields are written after __typename into the same writer, with no
                // nested object, because the fragment's fields sit on this level of the response.
                fragments.marshaller().marshal(writer)
            }
        }

        companion object Mapper {
            private val responseFields = arrayOf<ResponseField>(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ), ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun map(reader: ResponseReader): Favorites {
                // Only the first response field is read here; __typename must be present because
                // of the !!, and the reader is then handed to Fragments.map, which reads the
                // fragment from the same level.
                return Favorites(
                    __typename = reader.readString(
                        GetFavoritesQuery.Favorites.Mapper.responseFields[0]
                    )!!,
                    fragments = GetFavoritesQuery.Favorites.Fragments.Companion.map(
                        reader
                    )
                )
            }
        }

        data class Fragments(
            val apiFavorites: ApiFavorites
        ) {

            fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeFragment(apiFavorites.marshaller())
                }
            }

            companion object Companion {
                private val responseFields = arrayOf<ResponseField>(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )

                )


                fun map(
                    reader: ResponseReader
                ): Fragments {
                    // The fragment entry is built with null conditions, and the !! means a missing
                    // apiFavorites fragment ends parsing with an exception.
                    val apiFavorites = reader.readFragment<ApiFavorites>(Fragments.Companion.responseFields[0]) { reader ->
                        ApiFavorites.map(reader)
                    }!!

                    return Fragments(
                        apiFavorites = apiFavorites
                    )
                }
            }
        }

    }

    override fun toString() =
        "GetFavoritesQuery(token=$token, cityId=$cityId, publicUserId=$publicUserId)"

    /**
     * Combines the same three values that equals compares, using the usual multiply-by-31 scheme,
     * so two queries with equal token, cityId and publicUserId always give the same hash.
     */
    override fun hashCode(): Int {
        var result = token.hashCode()
        result = 31 * result + cityId.hashCode()
        result = 31 * result + publicUserId.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The check uses is, so a subclass instance can compare equal when its three values match.
        if (other !is GetFavoritesQuery) return false

        return token == other.token &&
                cityId == other.cityId &&
                publicUserId == other.publicUserId

    }


    class DataParser : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data {
            return Data.map(responseReader)
        }
    }

    companion object {
        /**
         * The Kotlin escapes on each $ keep the GraphQL variable names literal. The document
         * declares both fragments it uses, so the minified text is complete as sent.
         */
        private val queryDocument: String =
            QueryDocumentMinifier.minify("query getFavorites(\$token: String!, \$cityId: ID!, \$publicUserId: ID!) @access(token: \$token) @city(id: \$cityId) {\n  favorites(publicUserId: \$publicUserId) {\n    __typename\n    ...apiFavorites\n  }\n}\nfragment apiFavorites on Favorites {\n  __typename\n  list {\n    __typename\n    ...apiFavoritesItem\n  }\n}\nfragment apiFavoritesItem on ProductV2Pagination {\n  __typename\n  data {\n    __typename\n    article\n  }\n}")

        private val operationName: OperationName = object : OperationName {
            override fun name(): String {
                return "getFavorites"
            }
        }

    }
}
