/*
 * Converts the response for one GraphQL fragment between Apollo's reader and writer form and typed
 * Kotlin objects, across three nested levels. map goes down from the product level into Logistics,
 * then into Fragments, which hands the inner fragment to ApiProductLogistics. Each marshaller
 * writes the same values back in the same order. Each level reads and writes through its own
 * private fields array by index, so the order of entries in that array decides which schema field
 * each index means.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class ApiProductLogisticInfo(
        val __typename: String,
        val logistics: Logistics
) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        writer.writeObject(fields[1], logistics.marshaller())
    }

    companion object {
        private const val QUERY_DOCUMENT: String =
                "fragment apiProductLogisticInfo on ProductV2 {" +
                        "\n  __typename" +
                        "\n  logistics(cityId: \$cityId) {" +
                        "\n    __typename" +
                        "\n    ...apiProductLogistics" +
                        "\n  }" +
                        "\n}"

        /**
         * The cityId argument of logistics is bound to the operation variable of the same name, so
         * any query using this fragment must declare and supply cityId.
         */
        private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("logistics", "logistics", mapOf("cityId" to mapOf("kind" to "Variable", "variableName" to "cityId")), false, null)
        )

        fun map(reader: ResponseReader): ApiProductLogisticInfo = reader.run {
            // A null here throws a NullPointerException through !!, so a missing required field
            // fails the whole mapping instead of building a partial object.
            val __typename = readString(fields[0])!!
            val logistics = readObject<Logistics>(fields[1]) { reader: ResponseReader ->
                Logistics.map(reader)
            }!!

            ApiProductLogisticInfo(__typename, logistics)
        }
    }

    data class Logistics(
            val __typename: String,
            val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], __typename)
            // The fragment's values go into the same writer, not into a nested object, which
            // mirrors how Fragments.map reads them from the same reader.
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val fields: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun map(reader: ResponseReader): Logistics = reader.run {
                val __typename = readString(fields[0])!!
                // Reads through the same reader, not a child object, because the fragment's fields
                // sit inline beside __typename in the logistics object.
                val fragments = Fragments.map(reader)

                Logistics(__typename, fragments)
            }
        }

        data class Fragments(
                val apiProductLogistics: ApiProductLogistics
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(apiProductLogistics.marshaller())
            }

            companion object {
                private val fields: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                fun map(reader: ResponseReader): Fragments = reader.run {
                    // If readFragment returns null because no fragment was read, the !! throws.
                    val apiProductLogistics = readFragment<ApiProductLogistics>(fields[0]) { reader: ResponseReader ->
                        ApiProductLogistics.invoke(reader)
                    }!!

                    Fragments(apiProductLogistics)
                }
            }
        }
    }
}
