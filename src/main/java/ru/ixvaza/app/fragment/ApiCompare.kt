/*
 * Converts a GraphQL comparison fragment whose list items each carry a nested apiCompareItem
 * fragment. fromReader reads __typename, then reads each list element through List.fromReader.
 * That method reads the element's own __typename and passes the same reader to
 * Fragments.fromReader, so the fragment is parsed from that element's fields. marshaller()
 * reverses the path, writing each element's __typename and then the fragment through the same
 * writer.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiCompareItem

data class ApiCompare(
  val __typename: String,
  val list: kotlin.collections.List<List>
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiCompare) return false
    if (__typename != other.__typename) return false
    if (list != other.list) return false
    return true
  }

  override fun hashCode(): Int = 31 * __typename.hashCode() + list.hashCode()

  override fun toString(): String = "ApiCompare(__typename=$__typename, list=$list)"

  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(fields[0], __typename)
      // A null list writes no items; each element is written as a nested object through
      // List.marshaller.
      writer.writeList(fields[1], list) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it.marshaller()) } }
    }
  }

  data class List(
    val __typename: String,
    val fragments: Fragments
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is List) return false
      if (__typename != other.__typename) return false
      if (fragments != other.fragments) return false
      return true
    }

    override fun hashCode(): Int = 31 * __typename.hashCode() + fragments.hashCode()

    override fun toString(): String = "List(__typename=$__typename, fragments=$fragments)"

    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(fields[0], __typename)
        // The fragment is written through this element's writer, next to the __typename written
        // just before it.
        fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(
      val apiCompareItem: ApiCompareItem
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(apiCompareItem.marshaller())
        }
      }

      companion object {
        private val fields = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun fromReader(reader: ResponseReader): Fragments {
          // ApiCompareItem.invoke parses the fragment from the current element's reader; the !!
          // throws if readFragment returns null.
          return Fragments(
            apiCompareItem = reader.readFragment<ApiCompareItem>(fields[0]) { reader -> ApiCompareItem.invoke(reader) }!!
          )
        }
      }
    }

    companion object {
      private val fields = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null))

      fun fromReader(reader: ResponseReader): List {
        // Reads __typename first, then builds Fragments from the same element reader, so both
        // values come from one list item.
        return List(
          __typename = reader.readString(fields[0])!!,
          fragments = Fragments.fromReader(reader)
        )
      }
    }
  }

  companion object {
    private val fields = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("list", "list", null, false, null))

    /**
     * The GraphQL text spreads apiCompareItem inside each list entry, which matches the Fragments
     * wrapper that fromReader fills.
     */
    val fragmentDefinition: String = """
        |fragment apiCompare on Compare {
        |  __typename
        |  list {
        |    __typename
        |    ...apiCompareItem
        |  }
        |}
        """.trimMargin()

    fun fromReader(reader: ResponseReader): ApiCompare {
      val __typename = reader.readString(fields[0])!!
      val list = reader.readList<List>(fields[1]) { reader ->
        reader.readObject<List> { reader ->
          List.fromReader(reader)
        }
      }!!
      return ApiCompare(
        __typename = __typename,
        list = list.map { it!! }
      )
    }
  }
}
