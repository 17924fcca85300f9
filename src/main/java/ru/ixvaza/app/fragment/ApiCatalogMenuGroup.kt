/*
 * Maps the GraphQL fragment apiCatalogMenuGroup between Apollo's response reader and writer and an
 * immutable Kotlin value. parse reads the group's fields by index from the companion fields array
 * and builds each menu entry through Item.parse. Item.parse reads the entry's __typename, then
 * hands the same reader to Fragments.parse, which builds an ApiCatalogMenuItem. The marshaller
 * follows the same path in the same index order, nesting each entry's fragment output inside that
 * entry's object. Required fields are asserted non-null with !!, so a missing value ends the parse
 * with a NullPointerException.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import ru.ixvaza.app.type.CustomType

data class ApiCatalogMenuGroup(
    val __typename: String,
    val id: String,
    val items: List<Item>?,
    val name: String
) {
    /**
     * A new marshaller is built on every access. It writes each field at the index parse reads it
     * from, so changing the order on one side only breaks round-tripping.
     */
    val marshaller: ResponseFieldMarshaller
        get() = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(ApiCatalogMenuGroup.fields[0], __typename)
                writer.writeCustom(ApiCatalogMenuGroup.fields[1] as ResponseField.CustomTypeField, id)
                // A null items list is written as null, and the lambda writes no elements.
                writer.writeList(ApiCatalogMenuGroup.fields[2], items) { list, listItemWriter ->
                    if (list != null) {
                        for (item in list) {
                            listItemWriter.writeObject(item.marshaller)
                        }
                    }
                }
                writer.writeString(ApiCatalogMenuGroup.fields[3], name)
            }
        }

    companion object {
        // Response fields in the order they are read and written
        val fields: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null), ResponseField.forList("items", "items", null, true, null), ResponseField.forString("name", "name", null, false, null))
        /**
         * This GraphQL text uses the spread ...apiCatalogMenuItem, which is defined in
         * ApiCatalogMenuItem's queryDocument, so any query that includes this one needs both
         * texts.
         */
        val queryDocument: String = "fragment apiCatalogMenuGroup on CatalogMenuGroup {\n  __typename\n  id\n  items {\n    __typename\n    ...apiCatalogMenuItem\n  }\n  name\n}"
        fun parse(reader: ResponseReader): ApiCatalogMenuGroup {
            // items may be absent and then stays null. Every element of a list that is present is
            // forced non-null by it!!, so a null entry throws.
            return ApiCatalogMenuGroup(reader.readString(ApiCatalogMenuGroup.fields[0])!!, reader.readCustomType<String>(ApiCatalogMenuGroup.fields[1] as ResponseField.CustomTypeField)!!, reader.readList(ApiCatalogMenuGroup.fields[2]) { listReader ->
                listReader.readObject { reader ->
                    Item.parse(reader)
                }
            }?.map { it!! }, reader.readString(ApiCatalogMenuGroup.fields[3])!!)
        }
    }

    data class Item(
        val __typename: String,
        val fragments: Fragments
    ) {
        val marshaller: ResponseFieldMarshaller
            get() = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(Item.fields[0], __typename)
                    // The fragment writes into the same writer, so its fields sit beside
                    // __typename in the entry's object rather than in a nested one.
                    fragments.marshaller.marshal(writer)
                }
            }

        companion object ItemCompanion {
            val fields: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))
            fun parse(reader: ResponseReader): Item {
                // Fragments.parse gets this same reader, so the fragment's fields are read from
                // the entry's own object.
                return Item(reader.readString(Item.fields[0])!!, Fragments.parse(reader))
            }
        }

        data class Fragments(
            val apiCatalogMenuItem: ApiCatalogMenuItem
        ) {
            val marshaller: ResponseFieldMarshaller
                get() = object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(apiCatalogMenuItem.marshaller)
                    }
                }

            companion object {
                val fields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))
                fun parse(reader: ResponseReader): Fragments {
                    return Fragments(reader.readFragment<ApiCatalogMenuItem>(Fragments.fields[0]) { reader ->
                        ApiCatalogMenuItem.parse(reader)
                    }!!)
                }
            }
        }
    }
}
