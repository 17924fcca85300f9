/*
 * Converts the apiListingTag GraphQL fragment on TagV2 between Apollo's
 * ResponseReader/ResponseFieldMarshaller and Kotlin data objects. Each class reads its values in
 * its companion invoke and writes them back in marshaller(), both indexing the same private fields
 * array, so array order, read order and write order must stay aligned. ApiListingTag holds an
 * optional Catalog, which holds an optional list of possibly-null Filter entries. Required values
 * are forced with !!, so a null required field throws during reading.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.type.CustomType

data class ApiListingTag(
  val __typename: String,
  val catalog: Catalog?,
  val id: String,
  val name: String,
  val url: String
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(fields[0], this@ApiListingTag.__typename)
    // A null catalog gives a null marshaller, so the nullable catalog field is written as null.
    writer.writeObject(fields[1], this@ApiListingTag.catalog?.marshaller())
    // The id was declared with forCustomType and CustomType.ID, which is why the cast to
    // CustomTypeField succeeds here and in the reader.
    writer.writeCustom(fields[2] as ResponseField.CustomTypeField, this@ApiListingTag.id)
    writer.writeString(fields[3], this@ApiListingTag.name)
    writer.writeString(fields[4], this@ApiListingTag.url)
  }

  data class Catalog(
    val __typename: String,
    val filters: List<Filter?>?,
    val isActive: Boolean,
    val sectionId: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(fields[0], this@Catalog.__typename)
      // A null filters list skips the item loop, and null entries are written as null objects, so
      // list positions are kept.
      writer.writeList(fields[1], this@Catalog.filters) { value, listItemWriter -> 
        value?.forEach { listItemWriter.writeObject(it?.marshaller()) } }
      writer.writeBoolean(fields[2], this@Catalog.isActive)
      writer.writeCustom(fields[3] as ResponseField.CustomTypeField, this@Catalog.sectionId)
    }

    companion object {
      /**
       * Only filters is declared nullable (fourth argument true), which matches the sole read
       * below that is not forced with !!.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("filters", "filters", null, true, null),
        ResponseField.forBoolean("isActive", "isActive", null, false, null),
        ResponseField.forCustomType("sectionId", "sectionId", null, false, CustomType.ID, null)
      )

      operator fun invoke(reader: ResponseReader): Catalog {
        val typename = reader.readString(fields[0])!!
        // Each element is read through readObject, which builds a Filter via Filter's companion
        // invoke; null elements remain, giving List<Filter?>?.
        val filters = reader.readList<Filter>(fields[1]) { it1 -> it1.readObject<Filter> { Filter(it) } }
        val isActive = reader.readBoolean(fields[2])!!
        val sectionId = reader.readCustomType<String>(fields[3] as ResponseField.CustomTypeField)!!
        return Catalog(
          typename,
          filters,
          isActive,
          sectionId
        )
      }
    }
  }

  data class Filter(
    val __typename: String,
    val code: String,
    val from: Int?,
    val to: Int?,
    val options: List<String>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(fields[0], this@Filter.__typename)
      writer.writeString(fields[1], this@Filter.code)
      // from and to are nullable Ints, and writeInt takes them as they are, null included.
      writer.writeInt(fields[2], this@Filter.from)
      writer.writeInt(fields[3], this@Filter.to)
      writer.writeList(fields[4], this@Filter.options) { value, listItemWriter -> value?.forEach {
          listItemWriter.writeString(it) } }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("code", "code", null, false, null),
        ResponseField.forInt("from", "from", null, true, null),
        ResponseField.forInt("to", "to", null, true, null),
        ResponseField.forList("options", "options", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Filter {
        val typename = reader.readString(fields[0])!!
        val code = reader.readString(fields[1])!!
        val from = reader.readInt(fields[2])
        val to = reader.readInt(fields[3])
        // The options list itself may be null, but each element is forced non-null, so a null
        // string inside the list throws.
        val options = reader.readList<String>(fields[4]) { it1 -> it1.readString() }?.map { it!! }
        return Filter(
          typename,
          code,
          from,
          to,
          options
        )
      }
    }
  }

  companion object {
    /**
     * Selects the same fields that the three fields arrays describe, so adding a field means
     * changing both this text and the matching array, reader and marshaller.
     */
    private const val fragmentDefinition: String =
        "fragment apiListingTag on TagV2 {\n  __typename\n  catalog {\n    __typename\n    filters {\n      __typename\n      code\n      from\n      to\n      options\n    }\n    isActive\n    sectionId\n  }\n  id\n  name\n  url\n}"

    /**
     * Index order here fixes the indexes used below; only catalog is declared nullable.
     */
    private val fields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("catalog", "catalog", null, true, null),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
      ResponseField.forString("name", "name", null, false, null),
      ResponseField.forString("url", "url", null, false, null)
    )

    operator fun invoke(reader: ResponseReader): ApiListingTag {
      val typename = reader.readString(fields[0])!!
      // The nested reader is passed to Catalog's companion invoke, which reads that object's own
      // fields in order.
      val catalog = reader.readObject<Catalog>(fields[1]) { it1 -> Catalog(it1) }
      val id = reader.readCustomType<String>(fields[2] as ResponseField.CustomTypeField)!!
      val name = reader.readString(fields[3])!!
      val url = reader.readString(fields[4])!!
      return ApiListingTag(
        typename,
        catalog,
        id,
        name,
        url
      )
    }
  }
}
