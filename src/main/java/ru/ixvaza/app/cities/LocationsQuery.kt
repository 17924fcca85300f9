/*
 * Defines a GraphQL query that looks up locations by a search string, optionally near a main city,
 * and passes an access token through the @access directive. The constructor values feed the
 * variables object, which offers them both as a map and through VariablesMarshaller. Responses are
 * parsed through DataParser into Data, which holds a list of Location objects, each with an
 * optional Region. Every level reads and writes its fields by index into its own FIELDS array, so
 * the array order and the indexes used in invoke and marshal must stay aligned.
 */
package ru.ixvaza.app.cities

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
import ru.ixvaza.app.type.CustomType

data class LocationsQuery(
    val query: String,
    val mainCity: Input<Int>,
    val token: String
) : GraphqlQuery<LocationsQuery.Data, LocationsQuery.Data, Operation.Variables> {
    @Transient
    private val variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            result["query"] = query
            // An absent input leaves the key out entirely, while a defined input holding null
            // still puts mainCity with a null value, so the two cases reach the server
            // differently.
            if (mainCity.defined) {
                result["mainCity"] = mainCity.value
            }
            result["token"] = token
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            // Writing goes through VariablesMarshaller, which repeats the mainCity rule of
            // valueMap, so both must change together when a variable is added.
            return VariablesMarshaller(this@LocationsQuery)
        }

    }
    /**
     * __typename, id and name are force-unwrapped when read, so a null in any of them throws;
     * region and subdomain may be null.
     */
    data class Location(
        val __typename: String,
        val id: String,
        val name: String,
        val region: Region?,
        val subdomain: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(FIELDS[0], this@Location.__typename)
                    writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, this@Location.id)
                    writer.writeString(FIELDS[2], this@Location.name)
                    writer.writeObject(
                        FIELDS[3],
                        this@Location.region?.marshaller()
                    )
                    writer.writeString(FIELDS[4], this@Location.subdomain)
                }
            }
        }

        companion object {
            /**
             * invoke and marshal both use these positions directly: 0 typename, 1 id, 2 name, 3
             * region, 4 subdomain; the boolean marks which fields are optional.
             */
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                ResponseField.forString("name", "name", null, false, null),
                ResponseField.forObject("region", "region", null, true, null),
                ResponseField.forString("subdomain", "subdomain", null, true, null)
            )


            operator fun invoke(reader: ResponseReader): Location {
                return Location(
                    reader.readString(FIELDS[0])!!,
                    reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                    reader.readString(FIELDS[2])!!,
                    reader.readObject<Region>(FIELDS[3]) { Region(it) },
                    reader.readString(FIELDS[4])
                )
            }
        }
    }

    /**
     * Only __typename is required here; id and name may be null, matching the nullable region
     * fields in the query document.
     */
    data class Region(
        val __typename: String,
        val id: String?,
        val name: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(FIELDS[0], this@Region.__typename)
                    writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, this@Region.id)
                    writer.writeString(FIELDS[2], this@Region.name)
                }
            }
        }

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
                ResponseField.forString("name", "name", null, true, null)
            )


            operator fun invoke(reader: ResponseReader): Region {
                return Region(
                    reader.readString(FIELDS[0])!!,
                    reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField),
                    reader.readString(FIELDS[2])
                )
            }
        }
    }

    data class Data(val locations: List<Location>) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeList(FIELDS[0], this@Data.locations) { value, listItemWriter ->
                        if (value != null) {
                            for (it in value) {
                                listItemWriter.writeObject(it.marshaller())
                            }
                        }
                    }
                }
            }
        }

        companion object {
            /**
             * The argument map names the query and mainCity variables, so they resolve against
             * this operation's variables, while sort is the fixed literal nameAsc that also
             * appears in the document.
             */
            private val FIELDS = arrayOf(
                ResponseField.forList(
                    "locations",
                    "locations",
                    mapOf(
                        "query" to mapOf("kind" to "Variable", "variableName" to "query"),
                        "mainCity" to mapOf("kind" to "Variable", "variableName" to "mainCity"),
                        "sort" to "nameAsc"
                    ),
                    false,
                    null
                )
            )


            operator fun invoke(reader: ResponseReader): Data {
                // The list and every entry are force-unwrapped, so a null locations list or a null
                // entry throws instead of giving a partial result; an empty list gives a Data with
                // no locations.
                return Data(
                    reader.readList<Location>(FIELDS[0]) { it.readObject<Location> { Location.invoke(it) } }!!
                        .map { it!! }
                )
            }
        }
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        // autoPersistQueries and withQueryDocument decide whether the body carries the
        // persisted-query extension built from operationId and whether it carries the query text.
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun operationId(): String {
        return "10c0b62b282436c3cc1650cf12a17fd999a4d9e4062a16cc1073a5122fe63f63"
    }

    override fun queryDocument(): String {
        return OPERATION
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * Data is both the response type and the wrapped type, so the parsed value passes through
     * unchanged.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return DataParser()
    }

    companion object {
        /**
         * Minified once per class load; its variable names and field selection must match the
         * variables map, VariablesMarshaller and the FIELDS arrays.
         */
        private val OPERATION: String =
            QueryDocumentMinifier.minify("query locations(\$query: String!, \$mainCity: Int, \$token: String!) @access(token: \$token) {\n  locations(query: \$query, mainCity: \$mainCity, sort: nameAsc) {\n    __typename\n    id\n    name\n    region {\n      __typename\n      id\n      name\n    }\n    subdomain\n  }\n}")



        private val OPERATION_NAME: OperationName =
            object : OperationName {
                override fun name(): String {
                    return "locations"
                }
            }
    }
}
