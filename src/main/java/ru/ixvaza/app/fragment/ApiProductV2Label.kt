/*
 * Converts a product label from a GraphQL response into Kotlin values and writes it back. The
 * companion parse reads __typename, an optional items list, name and type, and the marshaller
 * emits them in that same order. Each list element is an Item that reads its own __typename and
 * then hands the same reader to Fragments.parse, which reads the embedded apiProductV2LabelItem
 * fragment through ApiProductV2LabelItem.parse. Writing mirrors reading: Item writes __typename,
 * then lets Fragments write the fragment's fields into the same object.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import fragments.ApiProductV2LabelItem

class ApiProductV2Label(
  val typename: String,
  val items: List<Item>?,
  val labelName: String,
  val labelType: String
) {
  val marshaller: ResponseFieldMarshaller
    get() {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], this@ApiProductV2Label.typename)
        // The ?. in the lambda means a null items list leads to no element writes from it; present
        // elements are written as nested objects through Item.marshaller.
        writer.writeList(fields[1], this@ApiProductV2Label.items) { value, listItemWriter ->
          value?.forEach { it ->
              listItemWriter.writeObject(it.marshaller)
          }
        }
        writer.writeString(fields[2], this@ApiProductV2Label.labelName)
        writer.writeString(fields[3], this@ApiProductV2Label.labelType)
      }
    }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
		return true
	}
    if (other !is ApiProductV2Label) {
		return false
	}
    val that: ApiProductV2Label = other
    if (!(typename == that.typename)) {
		return false
	}
    if (!(items == that.items)) {
		return false
	}
    if (!(labelName == that.labelName)) {
		return false
	}
    return if (!(labelType == that.labelType)) false else true
  }

  override fun hashCode(): Int {
    var result: Int = typename.hashCode()
    // Null items add 0, so a label without items hashes to ((typename.hashCode() * 31) * 31 +
    // labelName.hashCode()) * 31 + labelType.hashCode().
    result = result * 31 + (if (items == null) 0 else items.hashCode())
    result = result * 31 + labelName.hashCode()
    result = result * 31 + labelType.hashCode()
    return result
  }

  override fun toString(): String {
    return "ApiProductV2Label(__typename=$typename, items=$items, name=$labelName, type=$labelType)"
  }

  /**
   * One element of items: its own __typename plus the fields of the apiProductV2LabelItem
   * fragment, kept in Fragments.
   */
  class Item(
    val typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() {
        return ResponseFieldMarshaller { writer ->
			writer.writeString(fields[0], this@Item.typename)
			// The fragment's fields go into the same writer right after __typename rather than
			// into a nested object. This matches the inline spread ...apiProductV2LabelItem in the
			// fragment definition.
			fragments.marshaller.marshal(writer)
		}
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
		return true
	}
      if (other !is Item) {
		return false
	}
      val that: Item = other
      if (!(typename == that.typename)) {
		return false
	}
      return if (!(fragments == that.fragments)) false else true
    }

    override fun hashCode(): Int {
      var result: Int = typename.hashCode()
      result = result * 31 + fragments.hashCode()
      return result
    }

    override fun toString(): String {
      return "Item(__typename=$typename, fragments=$fragments)"
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun parse(reader: ResponseReader): Item {
        val typename: String = reader.readString(fields[0])!!
        // The same reader is passed on, not a nested one, so the fragment's fields come from the
        // same response object as the item's __typename.
        val fragments: Fragments = Fragments.parse(reader)
        return Item(typename, fragments)
      }
    }

    /**
     * Equality and hash depend only on the wrapped apiProductV2LabelItem.
     */
    class Fragments(
      val apiProductV2LabelItem: ApiProductV2LabelItem
    ) {
      val marshaller: ResponseFieldMarshaller
        get() {
          return ResponseFieldMarshaller { writer -> writer.writeFragment(apiProductV2LabelItem.marshaller) }
        }

      override fun equals(other: Any?): Boolean {
        if (this === other) {
			return true
		}
        if (other !is Fragments) {
			return false
		}
        val that: Fragments = other
        return if (apiProductV2LabelItem == that.apiProductV2LabelItem) true else false
      }

      override fun hashCode(): Int {
        return apiProductV2LabelItem.hashCode()
      }

      override fun toString(): String {
        return "Fragments(apiProductV2LabelItem=$apiProductV2LabelItem)"
      }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun parse(reader: ResponseReader): Fragments {
          // readFragment runs ApiProductV2LabelItem.parse on the current object; the !! throws if
          // that yields null.
          val apiProductV2LabelItem: ApiProductV2LabelItem = reader.readFragment(fields[0]) { reader ->
              ApiProductV2LabelItem.parse(reader)
          }!!
          return Fragments(apiProductV2LabelItem)
        }
      }
    }
  }

  companion object {
    private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, true, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forString("type", "type", null, false, null)
    )
    /**
     * The string contains only the spread ...apiProductV2LabelItem, not the text of that fragment
     * itself.
     */
    val fragmentDefinition: String =
          "fragment apiProductV2Label on ProductLabel {\n  __typename\n  items {\n    __typename\n    ...apiProductV2LabelItem\n  }\n  name\n  type\n}"

    fun parse(reader: ResponseReader): ApiProductV2Label {
      val typename: String = reader.readString(fields[0])!!
      // Unlike the "short" list of the specifications fragment, items is optional. ?.map keeps a
      // missing list as null, while it!! still throws on a null element inside a present list.
      val items: List<Item>? = reader.readList(fields[1]) {
        it.readObject { reader ->
          return@readObject Item.parse(reader)
        }
      }?.map { it!! }
      // name and type are required here, so the !! throws if either is absent from the response.
      val labelName: String = reader.readString(fields[2])!!
      val labelType: String = reader.readString(fields[3])!!
      return ApiProductV2Label(typename, items, labelName, labelType)
    }
  }
}
