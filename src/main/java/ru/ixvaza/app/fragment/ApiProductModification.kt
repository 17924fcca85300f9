/*
 * Converts a GraphQL fragment on ProductModifications into Kotlin data classes and back, using
 * Apollo's ResponseReader and ResponseWriter. The companion invoke reads __typename, the groups
 * list and the optional bigBrother object. Each Group or BigBrother reads its own __typename and
 * then passes the same reader to its Fragments wrapper, which parses ApiProductModificationGroup
 * or ApiShortProduct. marshaller runs the same path in reverse, using the same ResponseField
 * descriptors by index.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class ApiProductModification (
    val __typename: String,
    val groups: List<Group>,
    val bigBrother: BigBrother?,
) {
    companion object {
        /**
         * The indexes are fixed: 0 is __typename, 1 is groups and 2 is bigBrother, and both invoke
         * and marshaller rely on this order. Only bigBrother is flagged optional, which matches
         * its nullable property.
         */
        private val fields = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forList("groups", "groups", null, false, null),
            ResponseField.forObject("bigBrother", "bigBrother", null, true, null),
        )

        /**
         * The nested spreads in this query text are parsed through the Fragments wrappers of Group
         * and BigBrother.
         */
        private const val queryDocument = """fragment apiProductModification on ProductModifications {
  __typename
  groups {
    __typename
    ...apiProductModificationGroup
  }
  bigBrother {
    __typename
    ...apiShortProduct
  }
}"""

        /**
         * If __typename or groups comes back null, the !! throws NullPointerException, and map {
         * it!! } does the same for a null element inside groups. A null bigBrother gives null
         * instead of failing.
         */
        operator fun invoke(reader: ResponseReader): ApiProductModification {
            return ApiProductModification(
                __typename = reader.readString(fields[0])!!,
                groups = reader.readList(fields[1]) { it.readObject { Group.parse(it) } }!!.map { it!! },
                bigBrother = reader.readObject(fields[2]) { BigBrother.parse(it) },
            )
        }
    }

    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], __typename)
            // Each Group is written through its own marshaller, and a null list writes no items.
            writer.writeList(fields[1], groups) { listItem: List<Group>?, listItemWriter ->
                listItem?.forEach { listItemWriter.writeObject(it.marshaller()) }
            }
            // When bigBrother is absent, null is passed, so the field is written as null.
            writer.writeObject(fields[2], bigBrother?.marshaller())
        }
    }

    data class Group (
        val __typename: String,
        val fragments: Fragments,
    ) {
        companion object {
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null),
            )

            /**
             * The reader is not moved into a sub-object here, so Fragments reads from the same
             * object level as __typename.
             */
            fun parse(reader: ResponseReader): Group {
                return Group(
                    __typename = reader.readString(fields[0])!!,
                    fragments = Fragments.invoke(reader),
                )
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer: ResponseWriter ->
                writer.writeString(fields[0], __typename)
                // The fragment's fields go into the same writer, so they sit beside __typename on
                // one level and are not nested.
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments (
            val apiProductModificationGroup: ApiProductModificationGroup,
        ) {
            companion object {
                private val fields = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null),
                )

                /**
                 * If readFragment returns null, the !! throws, so every Group must carry the group
                 * fragment.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        apiProductModificationGroup = reader.readFragment(fields[0]) { ApiProductModificationGroup.invoke(it) }!!,
                    )
                }
            }

            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer: ResponseWriter -> writer.writeFragment(apiProductModificationGroup.marshaller()) }
            }
        }
    }

    data class BigBrother (
        val __typename: String,
        val fragments: Fragments,
    ) {
        companion object {
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null),
            )

            /**
             * This follows Group.parse, except that the fragment read from the bigBrother object
             * is ApiShortProduct.
             */
            fun parse(reader: ResponseReader): BigBrother {
                return BigBrother(
                    __typename = reader.readString(fields[0])!!,
                    fragments = Fragments.invoke(reader),
                )
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer: ResponseWriter ->
                writer.writeString(fields[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments (
            val apiShortProduct: ApiShortProduct,
        ) {
            companion object {
                private val fields = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null),
                )

                /**
                 * If readFragment returns null, the !! throws, so a present bigBrother must carry
                 * the short product fragment.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        apiShortProduct = reader.readFragment(fields[0]) { ApiShortProduct.invoke(it) }!!,
                    )
                }
            }

            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer: ResponseWriter -> writer.writeFragment(apiShortProduct.marshaller) }
            }
        }
    }
}
