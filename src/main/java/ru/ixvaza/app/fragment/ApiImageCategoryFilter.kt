/*
 * Converts a GraphQL image-filter fragment between Apollo response readers and writers and a tree
 * of Kotlin data classes. fromReader walks down from the filter to its options, then to each
 * option's optional image, whose ApiImage fragment is read from the same reader. marshaller walks
 * the same tree and writes each value back through the matching FIELDS entry. Each level keeps its
 * own FIELDS array, addressed by index. Reads and writes therefore depend on those positions
 * staying in step.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import app.api.fragment.ApiImage

data class ApiImageCategoryFilter(
    val __typename: String,
    val options: List<Option>
) {
    @Suppress("UNCHECKED_CAST")
    fun marshaller(): com.apollographql.apollo.api.internal.ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], __typename)
                // Apollo hands the whole options list to this lambda, and each Option is written
                // as an object through its own marshaller, in list order.
                writer.writeList(FIELDS[1], options) { _listItem, listItemWriter ->
                    _listItem?.forEach { _item ->
                        listItemWriter.writeObject(_item.marshaller())
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Fragment text naming the fields this class maps; the image selection includes apiImage
         * by spread, which Image.Fragments reads.
         */
        private val QUERY_DOCUMENT: String =
            """
            |fragment apiImageCategoryFilter on ImageFilter {
                |  __typename
                |  options {
                    |    __typename
                    |    code
                    |    name
                    |    quantity
                    |    url
                    |    value
                    |    image {
                        |      __typename
                        |      ...apiImage
                        |    }
                    |  }
                |}
            """.trimMargin("|")

        /**
         * Index 0 is the type name and index 1 is the options list; both are declared non-nullable
         * and are used by index in fromReader and marshal.
         */
        private val FIELDS: kotlin.Array<ResponseField> =
            arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("options", "options", null, false, null)
            )

        fun fromReader(reader: ResponseReader): ApiImageCategoryFilter {
            val typename: String = reader.readString(FIELDS[0])!!
            // Each list element is read as a nested object and built by Option.fromReader. The !!
            // makes a missing or null options list throw NullPointerException.
            val options: List<Option> = reader.readList(FIELDS[1]) { reader ->
                reader.readObject { reader ->
                    Option.fromReader(reader)
                }
            }!!.map {
                // A null element also throws here, so options never holds nulls; a response with
                // three option objects yields three Options in the same order.
                it!!
            }
            return ApiImageCategoryFilter(
                typename, options
            )
        }
    }

    data class Option(
        val __typename: String,
        val code: String,
        val name: String,
        val quantity: Int,
        val url: String,
        val value: Boolean,
        val image: Image?
    ) {
        fun marshaller(): com.apollographql.apollo.api.internal.ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(FIELDS[0], __typename)
                    writer.writeString(FIELDS[1], code)
                    writer.writeString(FIELDS[2], name)
                    writer.writeInt(FIELDS[3], quantity)
                    writer.writeString(FIELDS[4], url)
                    writer.writeBoolean(FIELDS[5], value)
                    // A null image passes a null marshaller, matching the nullable image field
                    // declared at index 6.
                    writer.writeObject(FIELDS[6], image?.marshaller())
                }
            }
        }

        companion object {
            /**
             * Indices 0 to 5 are the required scalars and index 6 is the only nullable field.
             * fromReader and marshal both address these by position, so reordering this array
             * changes which value each field receives.
             */
            private val FIELDS: kotlin.Array<ResponseField> =
                arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("code", "code", null, false, null),
                    ResponseField.forString("name", "name", null, false, null),
                    ResponseField.forInt("quantity", "quantity", null, false, null),
                    ResponseField.forString("url", "url", null, false, null),
                    ResponseField.forBoolean("value", "value", null, false, null),
                    ResponseField.forObject("image", "image", null, true, null)
                )
            fun fromReader(reader: ResponseReader): Option {
                // Each !! in this block throws NullPointerException when its field is absent or
                // null, so an Option is built only when all six scalars are present.
                val typename: String = reader.readString(FIELDS[0])!!
                val code: String = reader.readString(FIELDS[1])!!
                val name: String = reader.readString(FIELDS[2])!!
                val quantity: Int = reader.readInt(FIELDS[3])!!
                val url: String = reader.readString(FIELDS[4])!!
                val value: Boolean = reader.readBoolean(FIELDS[5])!!
                val image: Image? = reader.readObject(FIELDS[6]) { reader ->
                    Image.fromReader(reader)
                }
                return Option(
                    typename, code, name, quantity, url, value, image
                )
            }
        }
    }

    data class Image(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): com.apollographql.apollo.api.internal.ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(FIELDS[0], __typename)
                    // Fragment fields are written into the same writer rather than a nested
                    // object, so ApiImage's values sit beside __typename in one image object.
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        companion object ImageCompanion {
            /**
             * Only FIELDS[0] is read by fromReader; the second entry is not referenced in this
             * class.
             */
            private val FIELDS: kotlin.Array<ResponseField> =
                arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
                )
            fun fromReader(reader: ResponseReader): Image {
                val typename: String = reader.readString(FIELDS[0])!!
                // Fragments reads from the same reader that just supplied the type name, because
                // the fragment's fields belong to the image object itself.
                val fragments: Fragments = Fragments.fromReader(reader)
                return Image(
                    typename, fragments
                )
            }
        }

        data class Fragments(
            val apiImage: ApiImage
        ) {
            fun marshaller(): com.apollographql.apollo.api.internal.ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        // ApiImage's own marshaller writes its fields, so this class needs no
                        // knowledge of them.
                        writer.writeFragment(apiImage.marshaller())
                    }
                }
            }

            companion object {
                private val FIELDS: kotlin.Array<ResponseField> =
                    arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                    )
                fun fromReader(reader: ResponseReader): Fragments {
                    // ApiImage.invoke builds the fragment from the reader; the !! makes a null
                    // result throw instead of producing an Image without its ApiImage data.
                    val apiImage: ApiImage = reader.readFragment(FIELDS[0]) { reader ->
                        ApiImage.invoke(reader)
                    }!!
                    return Fragments(
                        apiImage
                    )
                }
            }
        }
    }
}
