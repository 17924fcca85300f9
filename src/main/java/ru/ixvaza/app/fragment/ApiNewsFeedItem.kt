/*
 * Converts a GraphQL fragment selected on NewsFeedItem into an immutable Kotlin value, and
 * converts that value back into response fields. Reading goes through the companion invoke
 * operators: the item reads its eight fields in order and passes the nested image object to
 * Image.invoke, which reads its typename and lets Fragments.invoke parse the ApiImage fragment
 * from the same reader. Writing mirrors this path through the marshaller methods. Each companion's
 * fields array is the shared index table for both directions, so reads, writes and array order
 * must stay aligned.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiImage
import java.util.Date
import ru.ixvaza.app.type.CustomType

data class ApiNewsFeedItem(
    val __typename: String,
    val activeFrom: Date,
    val activeTo: Date?,
    val description: String?,
    val id: String?,
    val image: Image?,
    val name: String?,
    val url: String?
) {
    /**
     * The image's typename and its ApiImage data are read from one reader, so the fragment's
     * fields sit flat inside the image object rather than under a child field.
     */
    class Image(
        val __typename: String,
        val fragments: Fragments
    ) {
        /**
         * Here fields means Image's own companion array, not the outer one. After the typename,
         * the fragment marshaller writes the ApiImage fields into the same writer.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], this@Image.__typename)
            fragments.marshaller().marshal(writer)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Image) return false
            val image = other
            return (__typename == image.__typename && fragments == image.fragments)
        }

        /**
         * The hash combines the two parts with a factor of 31, the same parts equals compares, so
         * equal images give equal hashes.
         */
        override fun hashCode(): Int {
            val hashCode = this.__typename.hashCode()
            return hashCode * 31 + fragments.hashCode()
        }

        override fun toString(): String {
            return "Image(__typename=" + __typename + ", fragments=" + fragments + ")"
        }

        /**
         * Fragments holds the parsed ApiImage data that is spread into the image object.
         */
        class Fragments(
            val apiImage: ApiImage
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(apiImage.marshaller())
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Fragments) return false
                val fragments = other
                return (apiImage == fragments.apiImage)
            }

            override fun hashCode(): Int {
                return apiImage.hashCode()
            }

            override fun toString(): String {
                return "Fragments(apiImage=" + apiImage + ")"
            }

            companion object {
                private val fields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The lambda builds ApiImage from the reader it receives. Because of the !!, a
                 * null fragment result throws NullPointerException instead of producing Fragments
                 * with no image.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(apiImage = reader.readFragment(fields[0]) { reader: ResponseReader ->
                        ApiImage.invoke(
                            reader
                        )
                    }!!)
                }
            }
        }

        companion object {
            /**
             * Only fields[0] is read or written, and both entries describe the same typename
             * field.
             */
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * A missing typename throws on !!. Fragments(reader) resolves to the companion invoke
             * above.
             */
            operator fun invoke(reader: ResponseReader): Image {
                return Image(
                    __typename = reader.readString(fields[0])!!,
                    fragments = Fragments(reader)
                )
            }
        }
    }

    /**
     * The indices follow the array order: 0 __typename, 1 activeFrom, 2 activeTo, 3 description, 4
     * id, 5 image, 6 name, 7 url.
     */
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], __typename)
            // The cast is needed because the array is typed as plain ResponseField. The field is
            // declared with CustomType.DATE.
            writer.writeCustom(fields[1] as ResponseField.CustomTypeField, activeFrom)
            writer.writeCustom(fields[2] as ResponseField.CustomTypeField, activeTo)
            writer.writeString(fields[3], description)
            writer.writeString(fields[4], id)
            // A null image is written as an explicit null object, not left out.
            writer.writeObject(fields[5], if (image != null) image.marshaller() else null)
            writer.writeString(fields[6], name)
            writer.writeString(fields[7], url)
        }
    }

    /**
     * All eight properties are compared, and the first difference returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiNewsFeedItem) return false
        val newsFeedItem = other
        return if (__typename != newsFeedItem.__typename
            || activeFrom != newsFeedItem.activeFrom
            || activeTo != newsFeedItem.activeTo
            || description != newsFeedItem.description
            || id != newsFeedItem.id
            || image != newsFeedItem.image
            || name != newsFeedItem.name
        ) false
        else url == newsFeedItem.url
    }

    override fun hashCode(): Int {
        // Each null property adds 0 before the next multiply by 31. For example, two items that
        // differ only in a null versus an empty-string name usually hash differently, because
        // "".hashCode() is 0 but the two items are still unequal.
        var hashCode: Int = __typename.hashCode()
        hashCode =
            hashCode * 31 + activeFrom.hashCode()
        hashCode =
            hashCode * 31 + (activeTo?.hashCode() ?: 0)
        hashCode =
            hashCode * 31 + (description?.hashCode() ?: 0)
        hashCode =
            hashCode * 31 + (id?.hashCode() ?: 0)
        hashCode =
            hashCode * 31 + (image?.hashCode() ?: 0)
        hashCode =
            hashCode * 31 + (name?.hashCode() ?: 0)
        return hashCode * 31 + (url?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "ApiNewsFeedItem(__typename=" + __typename + ", activeFrom=" + activeFrom + ", activeTo=" + activeTo + ", description=" + description + ", id=" + id + ", image=" + image + ", name=" + name + ", url=" + url + ")"
    }

    companion object {
        /**
         * The selections here list the same fields, in the same order, as the fields array below.
         */
        private val QUERY_DOCUMENT: String =
            ("fragment apiNewsFeedItem on NewsFeedItem {\n"
                    + "  __typename\n"
                    + "  activeFrom\n"
                    + "  activeTo\n"
                    + "  description\n"
                    + "  id\n"
                    + "  image {\n"
                    + "    __typename\n"
                    + "    ...apiImage\n"
                    + "  }\n"
                    + "  name\n"
                    + "  url\n"
                    + "}")

        /**
         * The fourth argument marks a field as optional. Only __typename and activeFrom pass
         * false, which matches the non-null constructor properties and the !! in invoke.
         */
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("activeFrom", "activeFrom", null, false, CustomType.DATE, null),
            ResponseField.forCustomType("activeTo", "activeTo", null, true, CustomType.DATE, null),
            ResponseField.forString("description", "description", null, true, null),
            ResponseField.forString("id", "id", null, true, null),
            ResponseField.forObject("image", "image", null, true, null),
            ResponseField.forString("name", "name", null, true, null),
            ResponseField.forString("url", "url", null, true, null)
        )
        /**
         * This equals the number of entries in fields.
         */
        const val fieldCount = 8

        /**
         * activeFrom is read as Any and then cast. It throws NullPointerException if the value is
         * absent and ClassCastException if the value is not a Date. activeTo uses a nullable cast,
         * so null passes through.
         */
        operator fun invoke(reader: ResponseReader): ApiNewsFeedItem {
            return ApiNewsFeedItem(
                __typename = reader.readString(fields[0])!!,
                activeFrom = reader.readCustomType<Any>(fields[1] as ResponseField.CustomTypeField)!! as Date,
                activeTo = reader.readCustomType<Any>(fields[2] as ResponseField.CustomTypeField) as Date?,
                description = reader.readString(fields[3]),
                id = reader.readString(fields[4]),
                image = reader.readObject(
                    fields[5]
                ) { reader: ResponseReader -> Image(reader) },
                name = reader.readString(fields[6]),
                url = reader.readString(fields[7])
            )
        }
    }
}
