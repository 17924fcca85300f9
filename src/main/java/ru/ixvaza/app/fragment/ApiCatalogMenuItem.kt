/*
 * Maps the GraphQL fragment apiCatalogMenuItem, a catalog menu entry with isShowMobileOnly, name,
 * url and urlKind, to and from Apollo's response reader and writer. parse reads the five fields by
 * index from the companion fields array and reads urlKind as a nested object through
 * UrlKind.parse. UrlKind.parse takes the object's __typename, then passes the same reader to
 * Fragments.parse, which obtains an ApiCodeKind through ApiCodeKind.map. The marshaller writes the
 * same fields in the same order: first the urlKind object, then that object's fragment content.
 * Every field is required, so a null from the reader ends the parse with a NullPointerException.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import app.api.fragment.ApiCodeKind

data class ApiCatalogMenuItem(
    val __typename: String,
    val isShowMobileOnly: Boolean,
    val name: String,
    val url: String,
    val urlKind: UrlKind
) {
    val marshaller: ResponseFieldMarshaller
        get() = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(ApiCatalogMenuItem.fields[0], __typename)
                writer.writeBoolean(ApiCatalogMenuItem.fields[1], isShowMobileOnly)
                writer.writeString(ApiCatalogMenuItem.fields[2], name)
                writer.writeString(ApiCatalogMenuItem.fields[3], url)
                // urlKind is written as its own nested object. The fragment content inside it goes
                // into that object rather than a further level.
                writer.writeObject(ApiCatalogMenuItem.fields[4], urlKind.marshaller)
            }
        }

    companion object {
        // Response fields in the order they are read and written
        val fields: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forBoolean("isShowMobileOnly", "isShowMobileOnly", null, false, null), ResponseField.forString("name", "name", null, false, null), ResponseField.forString("url", "url", null, false, null), ResponseField.forObject("urlKind", "urlKind", null, false, null))
        val queryDocument: String = "fragment apiCatalogMenuItem on CatalogMenuItem {\n  __typename\n  isShowMobileOnly\n  name\n  url\n  urlKind {\n    __typename\n    ...apiCodeKind\n  }\n}"
        fun parse(reader: ResponseReader): ApiCatalogMenuItem {
            // readBoolean yields a nullable Boolean, so !! makes an absent isShowMobileOnly throw
            // rather than fall back to false.
            return ApiCatalogMenuItem(reader.readString(ApiCatalogMenuItem.fields[0])!!, reader.readBoolean(ApiCatalogMenuItem.fields[1])!!, reader.readString(ApiCatalogMenuItem.fields[2])!!, reader.readString(ApiCatalogMenuItem.fields[3])!!, reader.readObject(ApiCatalogMenuItem.fields[4]) { reader ->
                UrlKind.parse(reader)
            }!!)
        }
    }

    data class UrlKind(
        val __typename: String,
        val fragments: Fragments
    ) {
        val marshaller: ResponseFieldMarshaller
            get() = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(UrlKind.fields[0], __typename)
                    // The fragment content goes into the same writer as __typename, flattened into
                    // the urlKind object.
                    fragments.marshaller.marshal(writer)
                }
            }

        companion object UrlKindCompanion {
            val fields: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))
            fun parse(reader: ResponseReader): UrlKind {
                return UrlKind(reader.readString(UrlKind.fields[0])!!, Fragments.parse(reader))
            }
        }

        data class Fragments(
            val apiCodeKind: ApiCodeKind
        ) {
            val marshaller: ResponseFieldMarshaller
                get() = object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(apiCodeKind.marshaller)
                    }
                }

            companion object {
                val fields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))
                fun parse(reader: ResponseReader): Fragments {
                    // The fragment is required, so if the reader yields null for it, !! throws.
                    return Fragments(reader.readFragment<ApiCodeKind>(Fragments.fields[0]) { reader ->
                        ApiCodeKind.map(reader)
                    }!!)
                }
            }
        }
    }
}
