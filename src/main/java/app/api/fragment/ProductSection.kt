/*
 * Parses and writes the apiProductSection fragment with Apollo's reader and marshaller. All four
 * fields are strings, kept in one FIELDS order that invoke and the marshaller share by index, so
 * reordering FIELDS alone would swap values.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/** The apiProductSection fragment: the product's section (code, id, name). */
data class ProductSection(
  val __typename: String,
  val code: String?,
  val id: String?,
  val name: String?
) {
  /**
   * Built anew on every get, writing the current code, id and name under their GraphQL names.
   */
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], code)
      writer.writeString(FIELDS[2], id)
      writer.writeString(FIELDS[3], name)
    }

  fun marshaller(): ResponseFieldMarshaller = marshaller

  companion object {
    /**
     * __typename is the only required field; code, id and name are optional strings.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("code", "code", null, true, null),
      ResponseField.forString("id", "id", null, true, null),
      ResponseField.forString("name", "name", null, true, null)
    )

    /**
     * Must name the same fields as FIELDS, so the query requests everything invoke reads.
     */
    const val FRAGMENT_DEFINITION: String =
        "fragment apiProductSection on Section {\n  __typename\n  code\n  id\n  name\n}"

    val mapper: (ResponseReader) -> ProductSection = { reader -> invoke(reader) }

    /**
     * A missing __typename throws NullPointerException through !!; the other fields stay null.
     * mapper, read and fromReader all land here.
     */
    operator fun invoke(reader: ResponseReader): ProductSection = ProductSection(
      __typename = reader.readString(FIELDS[0])!!,
      code = reader.readString(FIELDS[1]),
      id = reader.readString(FIELDS[2]),
      name = reader.readString(FIELDS[3])
    )

    fun read(reader: ResponseReader): ProductSection = invoke(reader)

    fun fromReader(reader: ResponseReader): ProductSection = invoke(reader)
  }
}
