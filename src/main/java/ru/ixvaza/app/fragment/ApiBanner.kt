/*
 * Converts a GraphQL Banner fragment response into Kotlin objects and back, using Apollo's reader
 * and marshaller APIs. ApiBanner.invoke reads the typename, a custom-scalar id and the items list.
 * Each item is built by Item.invoke, which reads its typename and then hands the same reader to
 * Fragments.invoke to read the embedded apiBannerItem fragment. Marshalling follows the same path
 * in reverse, with each level writing its own fields and then delegating to the nested marshaller.
 * Each class indexes its own FIELDS array by position, so read and write order depend on the order
 * of that array.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.type.CustomType

data class ApiBanner(
  val `__typename`: String,
  val id: String,
  val items: List<Item>
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer -> 
    writer.writeString(FIELDS[0], `__typename`)
    // The cast works only because FIELDS[1] is built with forCustomType, so the id is written as a
    // CustomType.ID scalar and not as a plain string.
    writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
    // Each element is written as a nested object through its own marshaller; a null list writes no
    // elements because of the safe call.
    writer.writeList(FIELDS[2], items) { value, listItemWriter -> value?.forEach { value -> listItemWriter.writeObject(value.marshaller()) } }
  }

  data class Item(
    val `__typename`: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer -> 
      writer.writeString(FIELDS[0], `__typename`)
      // The fragment's fields go into this item's writer rather than a nested object, which
      // mirrors how Fragments.invoke reads from the item's own reader.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val apiBannerItem: ApiBannerItem
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer -> writer.writeFragment(this@Fragments.apiBannerItem.marshaller()) }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forFragment(
            "__typename", "__typename", null)
          )

        fun invoke(reader: ResponseReader): Fragments {
          val apiBannerItem = reader.readFragment(FIELDS[0]) {
        // The non-null assertion throws a NullPointerException when the reader returns no fragment
        // for this item.
        reader -> ApiBannerItem.read(reader) }!!
          return Fragments(
            apiBannerItem = apiBannerItem
          )
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
    ResponseField.forString(
          "__typename", "__typename", null, false, null),
        ResponseField.forString(
          "__typename", "__typename", null, false, null)
        )

      fun invoke(reader: ResponseReader): Item {
        val `__typename` = reader.readString(FIELDS[0])!!
        // The same reader is passed on, so the apiBannerItem fields are read from the item's own
        // object.
        val fragments = Fragments.invoke(reader)
        return Item(
          `__typename` = `__typename`,
          fragments = fragments
        )
      }
    }
  }

  companion object {
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID,
          null),
      ResponseField.forList("items", "items", mapOf("device" to listOf("MOBILE")), false, null)
      )

    // GraphQL source of this fragment
    private val FRAGMENT_DEFINITION: String =
      "fragment apiBanner on Banner {\n  __typename\n  id\n  items(device: [MOBILE]) {\n    __typename\n    ...apiBannerItem\n  }\n}"

    fun invoke(reader: ResponseReader): ApiBanner {
      val `__typename` = reader.readString(FIELDS[0])!!
      val id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
      // Both the list and every element are asserted non-null, so a missing list or a null item
      // throws instead of producing a partial banner.
      val items = reader.readList<Item>(FIELDS[2]) { reader ->
            reader.readObject<Item> { reader -> Item.invoke(reader) }
          }!!
            .map { it!! }
          
      return ApiBanner(
        `__typename` = `__typename`,
        id = id,
        items = items
      )
    }
  }
}
