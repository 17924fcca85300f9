/*
 * Holds the result of a GraphQL fragment for a product modification group, whose items each point
 * at a product, and converts it in both directions between this object tree and Apollo's response
 * reader and writer. Reading starts at the group's companion invoke, which hands each list element
 * to Item's invoke, and Item's invoke hands its product field to Product's invoke. Writing runs
 * the same path in the other direction: the group's marshaller passes each item's marshaller to
 * the list writer, and each item nests its product's marshaller. Each class keeps a private FIELDS
 * array, and reading and writing both index into it.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import ru.ixvaza.app.type.CustomType

class ApiProductModificationGroup(
    val __typename: String,
    val items: List<Item>,
    val name: String
) {
    /**
     * Writes in FIELDS order: typename, then items, then name. The same indexes are used by
     * invoke, so the read and write sides stay in step.
     */
    fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(
                        ApiProductModificationGroup.FIELDS[0],
                        this@ApiProductModificationGroup.__typename
                    )
                    // Each item is written as a nested object by its own marshaller, so the item
                    // and product keys come from Item.FIELDS and Product.FIELDS, not from this
                    // array.
                    writer.writeList(ApiProductModificationGroup.FIELDS[1], this@ApiProductModificationGroup.items) { list, listItemWriter ->
                        if (list != null) {
                            val iterator = list.iterator()
                            while (iterator.hasNext()) {
                                listItemWriter.writeObject(iterator.next().marshaller())
                            }
                        }
                    }
                    writer.writeString(
                        ApiProductModificationGroup.FIELDS[2],
                        this@ApiProductModificationGroup.name
                    )
                }
            }
    }

    companion object {
        /**
         * The fragment selects the same fields that the three FIELDS arrays describe: typename,
         * each item's value and product article, and name. A field added here also needs a FIELDS
         * entry, a read and a write.
         */
        val QUERY_DOCUMENT: String = "fragment apiProductModificationGroup on ProductV2ModificationGroup {\n" + "  __typename\n" + "  items {\n" + "    __typename\n" + "    value\n" + "    product {\n" + "      __typename\n" + "      article\n" + "    }\n" + "  }\n" + "  name\n" + "}"
        /**
         * Index 0 is typename, 1 is items and 2 is name. invoke and marshaller both use these
         * positions, so reordering the array means changing both.
         */
        private val FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forList("items", "items", null, false, null),
            ResponseField.forString("name", "name", null, false, null)
        )

        operator fun invoke(reader: ResponseReader): ApiProductModificationGroup {
            val typename = reader.readString(ApiProductModificationGroup.FIELDS[0])!!
            // readList gives a nullable list of nullable elements. The !! on the list and the map
            // over each element turn a missing list or a null entry into a NullPointerException
            // rather than a list with gaps.
            val items = reader.readList(
                ApiProductModificationGroup.FIELDS[1]
            ) { listReader ->
                listReader.readObject { itemReader ->
                    ApiProductModificationGroup.Item.Companion.invoke(
                        itemReader
                    )
                }
            }!!.map { it!! }

            val name = reader.readString(ApiProductModificationGroup.FIELDS[2])!!
            return ApiProductModificationGroup(typename, items, name)
        }
    }

    override fun toString(): String {
        return "ApiProductModificationGroup(__typename=" + __typename + ", items=" + items + ", name=" + name + ")"
    }

    override fun hashCode(): Int {
        // Hashes combine as (a*31 + b)*31 + c. For example, part hashes 1, 2 and 3 give
        // (31+2)*31+3 = 1026. Int overflow wraps silently.
        return ((this.__typename.hashCode() * 31 + this.items.hashCode()) * 31 + this.name.hashCode())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ApiProductModificationGroup) {
            return false
        }
        if ((__typename != other.__typename)) {
            return false
        }
        // List equality compares element by element through Item.equals, which in turn compares
        // products through Product.equals.
        if ((items != other.items)) {
            return false
        }
        return (name == other.name)
    }

    class Product(
        val __typename: String,
        val article: String
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        // Writes typename and then article. Article goes through writeCustom
                        // because it is declared as a CustomType.ID field, and the cast of
                        // FIELDS[1] to CustomTypeField provides the type that writeCustom needs.
                        writer.writeString(
                            ApiProductModificationGroup.Product.Companion.FIELDS[0],
                            this@Product.__typename
                        )
                        (writer
                            .writeCustom(ApiProductModificationGroup.Product.Companion.FIELDS[1] as ResponseField.CustomTypeField, this@Product.article))
                    }
                }
        }

        companion object {

            private val FIELDS = arrayOf(

                ResponseField.forString("__typename", "__typename", null, false, null),

                ResponseField.forCustomType("article", "article", null, false, CustomType.ID, null)
            )

            operator fun invoke(reader: ResponseReader): Product {
                val typename = reader.readString(FIELDS[0])!!
                // The custom scalar is read as Any. The cast to String on the next line throws
                // ClassCastException if the ID adapter gives back any other type.
                val article = reader.readCustomType<Any>(FIELDS[1] as ResponseField.CustomTypeField)!!
                return Product(typename, article as String)
            }
        }

        override fun toString(): String {
            return "Product(__typename=" + __typename + ", article=" + article + ")"
        }

        override fun hashCode(): Int {
            // Same 31-multiplier scheme as the group. For example, hashes 4 and 5 give 4*31+5 =
            // 129.
            return (__typename.hashCode() * 31 + article.hashCode())
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Product) {
                return false
            }
            if ((__typename != other.__typename)) {
                return false
            }
            // Equality needs both typename and article to match. hashCode is built from the same
            // two values, so equal products hash alike.
            return (article == other.article)
        }
    }

    class Item(
        val __typename: String,
        val value: String,
        val product: Product
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeString(
                            ApiProductModificationGroup.Item.Companion.FIELDS[0],
                            this@Item.__typename
                        )
                        writer.writeString(
                            ApiProductModificationGroup.Item.Companion.FIELDS[1],
                            this@Item.value
                        )
                        // The product is written as a nested object through Product's marshaller,
                        // so its keys come from Product.FIELDS.
                        writer.writeObject(
                            ApiProductModificationGroup.Item.Companion.FIELDS[2],
                            this@Item.product.marshaller()
                        )
                    }
                }
        }

        override fun toString(): String {
            return "Item(__typename=" + __typename + ", value=" + value + ", product=" + product + ")"
        }

        override fun hashCode(): Int {
            return ((this.__typename.hashCode() * 31 + this.value.hashCode()) * 31 + this.product.hashCode())
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Item) {
                return false
            }
            if ((__typename != other.__typename)) {
                return false
            }
            if ((value != other.value)) {
                return false
            }
            return (product == other.product)
        }

        companion object {

            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("value", "value", null, false, null),
                ResponseField.forObject("product", "product", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): Item {
                val typename = reader.readString(FIELDS[0])!!
                val value = reader.readString(FIELDS[1])!!
                // Delegates the nested object to Product's invoke. The trailing !! throws if the
                // product field is absent, which matches its non-null property.
                val product = reader.readObject<Product>(
                    FIELDS[2]
                ) { productReader ->
                    ApiProductModificationGroup.Product.Companion.invoke(
                        productReader
                    )
                }!!
                // Reaching this point needs all three fields to be present. Any missing one has
                // already thrown NullPointerException at its !!.
                return Item(typename, value, product)
            }
        }
    }
}
