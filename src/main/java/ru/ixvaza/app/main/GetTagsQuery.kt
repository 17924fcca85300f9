/*
 * Describes a GraphQL query that fetches a paginated list of tags for a given limit, access token
 * and city id, and turns the reply into typed objects. A caller builds it from the three values.
 * The variables object serializes those values through Variables, and composeRequestBody hands the
 * whole operation to Apollo's body composer. responseFieldMapper returns DataParser, which reads
 * the reply top-down from Data into Tags and then into a list of Data1 items. At each level, one
 * FIELDS array is shared by the reader and the marshaller, so the index used for a field must
 * match on both sides.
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
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import okio.ByteString
import ru.ixvaza.app.type.CustomType

/**
 * The three constructor values are the query's only state; equals, hashCode and toString are all
 * derived from them.
 */
class GetTagsQuery(val limit: Int, val token: String, val cityId: String) :
    GraphqlQuery<GetTagsQuery.Data, GetTagsQuery.Data, Operation.Variables> {

    /**
     * Returns a constant identifier that is the same for every instance, whatever the variable
     * values.
     */
    override fun operationId(): String {
        return "4e13ce63db3fa48717b0c116e29a075619514ac12093c478ad724b2248062bf4"
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Passes both flags through unchanged, so the composer alone decides whether the document
     * text, the identifier or both go into the body.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(
            this,
            autoPersistQueries,
            withQueryDocument,
            scalarTypeAdapters
        )
    }

    /**
     * Returns the parsed data as is, which is why Data fills both of the first two type parameters
     * of GraphqlQuery.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    /**
     * The object captures this@GetTagsQuery and is marked transient, so the JVM field is skipped
     * by Java serialization.
     */
    @Transient
    private val variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
            return GetTagsQuery.Variables(this@GetTagsQuery)
        }

        // linkedMapOf keeps insertion order, so GetTagsQuery(10, "t", "5") yields {limit=10,
        // token=t, cityId=5}. The keys must match the variable names in QUERY_DOCUMENT.
        override fun valueMap(): Map<String, Any> {
            return linkedMapOf<String, Any>("limit" to limit, "token" to token, "cityId" to cityId)
        }
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    override fun name(): OperationName {
        return GetTagsQuery.OPERATION_NAME
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return GetTagsQuery.DataParser()
    }

    /**
     * Two queries are equal exactly when limit, token and cityId all match, independent of the
     * variables object.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is GetTagsQuery) {
            return false
        }
        if (limit != o.limit) {
            return false
        }
        if (token != o.token) {
            return false
        }
        if (cityId != o.cityId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Combines the values with factor 31; with limit 2, the result is (2 * 31 + token hash) *
        // 31 + cityId hash.
        return (limit.hashCode() * 31 + token.hashCode()) * 31 + cityId.hashCode()
    }

    override fun toString(): String {
        return "GetTagsQuery(limit=" + limit + ", token=" + token + ", cityId=" + cityId + ")"
    }

    /**
     * Root of the reply; it holds the single tags object, which is required.
     */
    class Data(val tags: Tags) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeObject(Data.FIELDS[0], tags.marshaller())
                }
            }
        }

        override fun equals(o: Any?): Boolean {
            if (this === o) {
                return true
            }
            if (o !is Data) {
                return false
            }
            if (tags != o.tags) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return tags.hashCode()
        }

        override fun toString(): String {
            return "Data(tags=" + tags + ")"
        }

        companion object {
            /**
             * The tags argument map refers to the limit variable by name, so it is resolved from
             * the query's variables, while offset is fixed at "0", matching offset: 0 in the
             * document. false marks the field as non-nullable.
             */
            private val FIELDS = arrayOf(
                ResponseField.forObject(
                    "tags",
                    "tags",
                    mapOf(
                        "pagination" to mapOf(
                            "limit" to mapOf(
                                "kind" to "Variable",
                                "variableName" to "limit",
                            ),
                                "offset" to "0",
                        )
                    ),
                    false,
                    null
                )
            )

            /**
             * The !! throws a NullPointerException if the reader yields no tags object, instead of
             * building Data with a null.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(reader.readObject(Data.FIELDS[0]) { reader -> Tags(reader) }!!)
            }
        }
    }

    /**
     * Wrapper returned by the tags field, carrying its type name and the list of tag entries.
     */
    class Tags(val __typename: String, val data: List<Data1>) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(Tags.FIELDS[0], __typename)
                    // The item writer emits one object per entry through each item's own
                    // marshaller; a null list writes no items.
                    writer.writeList(
                        Tags.FIELDS[1], data,
                        object : Function2<List<Data1>?, ResponseWriter.ListItemWriter, Unit> {
                            override fun invoke(listItemObj: List<Data1>?, listItemWriter: ResponseWriter.ListItemWriter) {
                                if (listItemObj != null)
                                    for (listItem in listItemObj) {
                                        listItemWriter.writeObject(listItem.marshaller())
                                    }
                            }
                        }
                    )
                }
            }
        }

        override fun equals(o: Any?): Boolean {
            if (this === o) {
                return true
            }
            if (o !is Tags) {
                return false
            }
            if (__typename != o.__typename) {
                return false
            }
            if (data != o.data) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return __typename.hashCode() * 31 + data.hashCode()
        }

        override fun toString(): String {
            return "Tags(__typename=" + __typename + ", data=" + data + ")"
        }

        companion object {
            /**
             * Index 0 is __typename and index 1 is data; both invoke and the marshaller rely on
             * this order.
             */
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("data", "data", null, false, null)
            )
            /**
             * Each list element is read as an object through Data1. The !! on the list and on
             * every item means a missing list, or any null entry, throws rather than being
             * dropped.
             */
            operator fun invoke(reader: ResponseReader) : Tags {
                return Tags(
                    reader.readString(Tags.FIELDS[0])!!,
                    reader.readList(
                        Tags.FIELDS[1]
                    ) { listItemReader -> listItemReader.readObject { reader ->
                        Data1(reader)
                    }
                    }!!.map { item -> item!! })
            }
        }
    }

    /**
     * One tag entry; image is the only field allowed to be null.
     */
    class Data1(
        val __typename: String,
        val image: String?,
        val link: String,
        val name: String
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(Data1.FIELDS[0], __typename)
                    // image may be null here, which the FIELDS entry at index 1 permits.
                    writer.writeString(Data1.FIELDS[1], image)
                    writer.writeString(Data1.FIELDS[2], link)
                    writer.writeString(Data1.FIELDS[3], name)
                }
            }
        }

        override fun equals(o: Any?): Boolean {
            if (this === o) {
                return true
            }
            if (o !is Data1) {
                return false
            }
            if (__typename != o.__typename) {
                return false
            }
            if (image != o.image) {
                return false
            }
            if (link != o.link) {
                return false
            }
            if (name != o.name) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // A null image contributes 0, so two entries that differ only by one having a null
            // image and the other an image whose hash is 0 get equal hashes.
            return ((__typename.hashCode() * 31 + (image?.hashCode() ?: 0)) * 31 + link.hashCode()) * 31 + name.hashCode()
        }

        override fun toString(): String {
            return "Data1(__typename=" + __typename + ", image=" + image + ", link=" + link + ", name=" + name + ")"
        }

        companion object {
            /**
             * Only image is marked optional (true); the other three are required.
             */
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("image", "image", null, true, null),
                ResponseField.forString("link", "link", null, false, null),
                ResponseField.forString("name", "name", null, false, null)
            )

            /**
             * image is read without !!, so a missing image stays null, while a null __typename,
             * link or name throws.
             */
            operator fun invoke(reader: ResponseReader): Data1 {
                return Data1(
                    reader.readString(Data1.FIELDS[0])!!,
                    reader.readString(Data1.FIELDS[1]),
                    reader.readString(Data1.FIELDS[2])!!,
                    reader.readString(Data1.FIELDS[3])!!,
                )
            }
        }
    }

    /**
     * Writes the three values into the request variables. cityId goes through the CustomType.ID
     * adapter to match its ID! type in the document, and the names must equal the document's
     * variable names.
     */
    private class Variables(val query: GetTagsQuery) : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            writer.writeInt("limit", query.limit)
            writer.writeString("token", query.token)
            writer.writeCustom("cityId", CustomType.ID, query.cityId)
        }
    }

    /**
     * Entry point for parsing, returned by responseFieldMapper; it builds the whole tree by
     * calling Data's invoke.
     */
    private class DataParser : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data {
            return Data(responseReader)
        }
    }

    companion object {
        /**
         * ${"$"} inserts a literal dollar sign so that $limit is not taken as a Kotlin template.
         * trimMargin strips the | margins, and the minifier then compacts the text once, when the
         * companion is initialized.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
      |query getTags(${"$"}limit: Int!, ${"$"}token: String!, ${"$"}cityId: ID!) @access(token: ${"$"}token) @city(id: ${"$"}cityId) {
      |  tags(pagination: {limit: ${"$"}limit, offset: 0}) {
      |    __typename
      |    data {
      |      __typename
      |      image
      |      link
      |      name
      |    }
      |  }
      |}
    """.trimMargin()
        )

        /**
         * The returned name "getTags" matches the operation name declared in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME = object : OperationName {
            override fun name(): String {
                return "getTags"
            }
        }
    }
}
