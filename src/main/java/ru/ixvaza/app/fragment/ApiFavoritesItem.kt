/*
 * Maps a paginated product object into ApiFavoritesItem, which holds a list of Data entries with
 * article identifiers, and serializes it back. map reads __typename and then reads each element of
 * "data" as an object through Data.map. marshaller writes the list back one object per element.
 * The article field is declared as the custom type ID but kept as a String, so both directions
 * cast the field to CustomTypeField and use the custom-type read and write calls.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
data class ApiFavoritesItem(
  val __typename: String,
  val data: List<Data>
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(responseFields[0], this@ApiFavoritesItem.__typename)
    // If data were null, nothing would be written for the items; otherwise each element is written
    // as its own object through Data.marshaller.
    writer.writeList(responseFields[1], data) { value, listItemWriter -> value?.forEach { value -> listItemWriter.writeObject(value.marshaller()) } }
  }

  companion object {
    private val responseFields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forList("data", "data", null, false, null)
    )

    private val fragmentSource: String = """
      |fragment apiFavoritesItem on ProductV2Pagination {
      |  __typename
      |  data {
      |    __typename
      |    article
      |  }
      |}""".trimMargin()

    fun map(reader: ResponseReader): ApiFavoritesItem {
      val __typename = reader.readString(responseFields[0])!!
      // There are two null checks: the list itself must be present, and .map { it!! } rejects any
      // null element. For example, [a, null] throws instead of producing one item.
      val data = reader.readList(responseFields[1]) { reader -> reader.readObject { ApiFavoritesItem.Data.map(it) } }!!.map { it!! }
      return ApiFavoritesItem(
        __typename = __typename,
        data = data
      )
    }
  }

  data class Data(
    val __typename: String,
    val article: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(responseFields[0], this@Data.__typename)
      // writeCustom requires a CustomTypeField, and the cast holds because index 1 was built with
      // forCustomType.
      writer.writeCustom(responseFields[1] as ResponseField.CustomTypeField, article)
    }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("article", "article", null, false, CustomType.ID, null)
      )

      fun map(reader: ResponseReader): Data {
        val __typename = reader.readString(responseFields[0])!!
        // The ID value is read as a String, and a null article throws through !!.
        val article = reader.readCustomType<String>(responseFields[1] as ResponseField.CustomTypeField)!!
        return Data(
          __typename = __typename,
          article = article
        )
      }
    }
  }
}
