/*
 * Turns one GraphQL ProductAvailability fragment into an immutable Kotlin value and writes it back
 * out, using Apollo's ResponseReader and ResponseFieldMarshaller. The companion read fills the
 * five top-level fields in responseFields order. Each list element goes through List.read, which
 * reads that element's __typename and then passes the same reader to Fragments.read to build an
 * ApiProductAvailabilityItem. marshaller walks the same nesting in the same order, and equals and
 * hashCode compare every field structurally, list contents included.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

class ApiProductAvailability(
  val __typename: String, 
  val list: kotlin.collections.List<List?>, 
  val total: Int, 
  val totalBoxberry: Int, 
  val totalIxvaza: Int
) {
  /**
   * Each index must match the position of its field in the companion responseFields array;
   * swapping entries there would pair values with the wrong field names.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(responseFields[0], this@ApiProductAvailability.__typename)
    writer.writeList(responseFields[1], this@ApiProductAvailability.list) { value, listItemWriter ->
      value?.forEach {
        // A null entry produces writeObject(null), so nulls read from the response survive a
        // write.
        listItemWriter.writeObject(it?.marshaller())
      }
    }
    writer.writeInt(responseFields[2], this@ApiProductAvailability.total)
    writer.writeInt(responseFields[3], this@ApiProductAvailability.totalBoxberry)
    writer.writeInt(responseFields[4], this@ApiProductAvailability.totalIxvaza)
  }

  override fun hashCode(): kotlin.Int {
    var result = __typename.hashCode()
    // Combines the same five fields that equals compares, each step multiplying by 31, so equal
    // objects always hash equally.
    result = result * 31 + list.hashCode()
    result = result * 31 + total.hashCode()
    result = result * 31 + totalBoxberry.hashCode()
    result = result * 31 + totalIxvaza.hashCode()
    return result
  }

  override fun toString(): String =
      "ApiProductAvailability(__typename=$__typename, list=$list, total=$total, totalBoxberry=$totalBoxberry, totalIxvaza=$totalIxvaza)"

  override fun equals(other: kotlin.Any?): kotlin.Boolean {
    if (this === other) return true
    if (other !is ApiProductAvailability) return false

    if (this.__typename != other.__typename) return false
    if (this.list != other.list) return false
    if (this.total != other.total) return false
    if (this.totalBoxberry != other.totalBoxberry) return false
    return this.totalIxvaza == other.totalIxvaza
  }

  class List(
    val __typename: String, 
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(responseFields[0], this@List.__typename)
      // The item fragment writes into the same writer right after __typename, so its fields sit
      // flat inside the element object rather than under a nested key.
      this@List.fragments.marshaller().marshal(writer)
    }

    override fun hashCode(): kotlin.Int {
      var result = __typename.hashCode()
      result = result * 31 + fragments.hashCode()
      return result
    }

    override fun toString(): String = "List(__typename=$__typename, fragments=$fragments)"

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
      if (this === other) return true
      if (other !is List) return false

      if (this.__typename != other.__typename) return false
      return this.fragments == other.fragments
    }

    class Fragments(
      val apiProductAvailabilityItem: ApiProductAvailabilityItem
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiProductAvailabilityItem.marshaller())
      }

      override fun hashCode(): kotlin.Int {
        return apiProductAvailabilityItem.hashCode()
      }

      override fun toString(): String =
          "Fragments(apiProductAvailabilityItem=$apiProductAvailabilityItem)"

      override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (other !is Fragments) return false

        return this.apiProductAvailabilityItem == other.apiProductAvailabilityItem
      }

      companion object {
        /**
         * The one entry only keys the fragment read; Fragments.read uses nothing else from this
         * array.
         */
        private val responseFields: kotlin.Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun read(reader: ResponseReader): Fragments {
          // The !! throws a NullPointerException if readFragment returns null, so an element that
          // yields no item fragment aborts the whole read.
          val apiProductAvailabilityItem = reader.readFragment(responseFields[0]) { reader ->
            ApiProductAvailabilityItem.read(reader) }!!
          return Fragments(
          apiProductAvailabilityItem = apiProductAvailabilityItem)
        }
      }
    }

    companion object {
      private val responseFields: kotlin.Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun read(reader: ResponseReader): List {
        // The !! throws if the element has no __typename; the fragment is then read from the same
        // element.
        val __typename = reader.readString(List.responseFields[0])!!
        val fragments = List.Fragments.read(reader)
        return List(
        __typename = __typename,
        fragments = fragments)
      }
    }
  }

  companion object {
    private val responseFields: kotlin.Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forList("list", "list", null, false, null),
      ResponseField.forInt("total", "total", null, false, null),
      ResponseField.forInt("totalBoxberry", "totalBoxberry", null, false, null),
      ResponseField.forInt("totalIxvaza", "totalIxvaza", null, false, null)
    )

    /**
     * The GraphQL text matching the fields read here; its list selection spreads
     * apiProductAvailabilityItem, which is why each element goes through Fragments.
     */
    private const val fragmentDefinition: kotlin.String = "fragment apiProductAvailability on ProductAvailability {\n  __typename\n  list {\n    __typename\n    ...apiProductAvailabilityItem\n  }\n  total\n  totalBoxberry\n  totalIxvaza\n}"

    fun read(reader: ResponseReader): ApiProductAvailability {
      val __typename = reader.readString(responseFields[0])!!
      // The !! rejects a missing list, while a null returned for an element by readObject is kept
      // as a null entry.
      val list = reader.readList(responseFields[1]) { reader ->
        reader.readObject { reader ->
          List.read(reader) }
        }!!
      // Each count is required: a missing or null value makes the !! throw rather than default to
      // zero.
      val total = reader.readInt(responseFields[2])!!
      val totalBoxberry = reader.readInt(responseFields[3])!!
      val totalIxvaza = reader.readInt(responseFields[4])!!
      return ApiProductAvailability(
      __typename = __typename,
      list = list,
      total = total,
      totalBoxberry = totalBoxberry,
      totalIxvaza = totalIxvaza)
    }
  }
}
