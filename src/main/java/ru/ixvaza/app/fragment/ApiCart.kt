/*
 * Maps the apiCart GraphQL fragment from a ResponseReader into Kotlin objects, and writes those
 * objects back through ResponseFieldMarshaller. Reading starts at the outer companion map, which
 * reads the cart's typename, optional total and two required lists. Each total, item and bundle
 * object is handed to its nested class's map, and items and bundles pass their payload to the
 * ApiCartItem and ApiCartBundleUnion fragments through a Fragments wrapper. Writing runs the other
 * way, each marshaller emitting fields by the same indexes its responseFields array defines, so
 * the array order and every read and write index must stay in step.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class ApiCart(
  val __typename: String,
  val total: Total?,
  val items: List<Item>,
  val bundles: List<Bundle>,
) {
  /**
   * Writes by index into ApiCart.responseFields: 0 is typename, 1 is total, 2 is items and 3 is
   * bundles. A null total is passed on as a null marshaller, not skipped, and each list element is
   * written by its own marshaller.
   */
  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(ApiCart.responseFields[0], this@ApiCart.__typename)
      writer.writeObject(ApiCart.responseFields[1],total?.marshaller())
      writer.writeList(ApiCart.responseFields[2],items) { _items, listItemWriter ->_items?.forEach { _item -> listItemWriter.writeObject(_item.marshaller()) }}
      writer.writeList(ApiCart.responseFields[3],bundles) { _bundles, listItemWriter ->_bundles?.forEach { _bundle -> listItemWriter.writeObject(_bundle.marshaller()) }}
    }
  }

  data class Total(
    val __typename: String,
    val quantity: Int,
    val remains: Int,
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(Total.responseFields[0], this@Total.__typename)
        writer.writeInt(Total.responseFields[1], this@Total.quantity)
        writer.writeInt(Total.responseFields[2], this@Total.remains)
      }
    }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forInt("quantity", "quantity", null, false, null),
        ResponseField.forInt("remains", "remains", null, false, null)
      )

      /**
       * Every field is declared non-null, so the !! turns a missing quantity or remains into a
       * NullPointerException instead of a default of zero.
       */
      fun map(reader: ResponseReader): Total {
        val typename = reader.readString(Total.responseFields[0])!!
        val quantity = reader.readInt(Total.responseFields[1])!!
        val remains = reader.readInt(Total.responseFields[2])!!

        return Total(
          __typename = typename,
          quantity = quantity,
          remains = remains
        )
      }
    }
  }

  data class Item(
    val __typename: String,
    val fragments: Fragments,
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(Item.responseFields[0], this@Item.__typename)
        // The Fragments marshaller writes into this same writer, so the fragment's fields land at
        // the same object level as __typename.
        this@Item.fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(
      val apiCartItem: ApiCartItem,
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(apiCartItem.marshaller())
        }
      }

      companion object {
        private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun map(reader: ResponseReader): Fragments {
          // The fragment is read from the same object reader that Item.map received, and a null
          // result from readFragment throws on the !! below.
          val apiCartItem = reader.readFragment(responseFields[0]) { reader -> ApiCartItem.parse(reader) }
          return Fragments(apiCartItem = apiCartItem!!)
        }
      }
    }

    companion object ItemCompanion {
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forString("__typename", "__typename", null, false,
            null)
      )

      /**
       * Reads typename first, then hands the same reader to Fragments.map, so one response object
       * supplies both this item's __typename and its ApiCartItem fields.
       */
      fun map(reader: ResponseReader): Item {
        val typename = reader.readString(Item.responseFields[0])!!
        val fragments = Fragments.map(reader)
        return Item(__typename = typename,
            fragments = fragments)
      }
    }
  }

  data class Bundle(
    val __typename: String,
    val fragments: Fragments,
  ) {
    /**
     * Follows the same pattern as Item.marshaller: the typename goes to index 0, then the bundle's
     * fragment is written into the same writer.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(ApiCart.Bundle.responseFields[0], this@Bundle.__typename)
        this@Bundle.fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(
      val apiCartBundleUnion: ApiCartBundleUnion,
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(apiCartBundleUnion.marshaller)
        }
      }

      companion object {
        private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun map(reader: ResponseReader): Fragments {
          // The bundle payload is parsed by ApiCartBundleUnion.invoke on the current object, and a
          // null result throws on the !! below.
          val apiCartBundleUnion = reader.readFragment(ApiCart.Bundle.Fragments.responseFields[0]) { reader -> ApiCartBundleUnion.invoke(reader) }
          return Fragments(apiCartBundleUnion = apiCartBundleUnion!!)
        }
      }
    }

    companion object BundleCompanion {
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forString("__typename", "__typename", null, false,
            null)
      )

      fun map(reader: ResponseReader): Bundle {
        val typename = reader.readString(ApiCart.Bundle.responseFields[0])!!
        val fragments = Fragments.map(reader)
        return Bundle(__typename = typename,
            fragments = fragments)
      }
    }
  }

  companion object {
    /**
     * GraphQL text of this selection: the total, items and bundles fields match the responseFields
     * below, and the bodies of items and bundles come from the apiCartItem and apiCartBundleUnion
     * spreads.
     */
    private val fragmentDefinition: String = "fragment apiCart on Cart {\n" +
        "  __typename\n" +
        "  total {\n" +
        "    __typename\n" +
        "    quantity\n" +
        "    remains\n" +
        "  }\n" +
        "  items {\n" +
        "    __typename\n" +
        "    ...apiCartItem\n" +
        "  }\n" +
        "  bundles {\n" +
        "    __typename\n" +
        "    ...apiCartBundleUnion\n" +
        "  }\n" +
        "}"

    /**
     * The total entry is the only one flagged nullable (true). Items and bundles are required
     * lists, in line with the non-null constructor types.
     */
    private val responseFields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("total", "total", null, true, null),
      ResponseField.forList("items", "items", null, false, null),
      ResponseField.forList("bundles", "bundles", null, false, null)
    )

    fun map(reader: ResponseReader): ApiCart {
      val typename = reader.readString(ApiCart.responseFields[0])!!
      // If the total object is absent, readObject yields null and ApiCart.total stays null instead
      // of the read failing.
      val total = reader.readObject(ApiCart.responseFields[1]) { reader -> Total.map(reader) }
      // The list itself is forced with !!, then each element again with it!!. For example, items
      // of [obj, null] throws on the second element instead of giving a one-item list.
      val items = reader.readList(ApiCart.responseFields[2]) { reader -> reader.readObject { reader -> Item.map(reader) } }!!.map { it!! }
      val bundles = reader.readList(ApiCart.responseFields[3]) { reader -> reader.readObject { reader -> Bundle.map(reader) } }!!.map { it!! }
      return ApiCart(
        __typename = typename,
        total = total,
        items = items,
        bundles = bundles,
      )
    }
  }
}
