/*
 * Parses and writes the apiProductStatus fragment. The two enum-typed fields travel as raw
 * strings: fromRawValue converts them on read, and rawValue converts them back on write. FIELDS
 * fixes the shared index order of __typename, id, name and type.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.type.ProductStatusIdEnum
import ru.ixvaza.app.type.ProductStatusTypeEnum

/**
 * The apiProductStatus fragment: the GraphQL fields id, name and type, held as statusId, name and
 * statusType.
 */
data class ProductStatus(
  val __typename: String,
  val statusId: ProductStatusIdEnum?,
  val name: String?,
  val statusType: ProductStatusTypeEnum?
) {
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      // A null enum writes null, since the safe call leaves no rawValue to send.
      writer.writeString(FIELDS[1], statusId?.rawValue)
      writer.writeString(FIELDS[2], name)
      writer.writeString(FIELDS[3], statusType?.rawValue)
    }

  fun marshaller(): ResponseFieldMarshaller = marshaller

  companion object {
    /**
     * id and type are declared as enum fields but read and written as strings, converted at the
     * edges of this class.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forEnum("id", "id", null, true, null),
      ResponseField.forString("name", "name", null, true, null),
      ResponseField.forEnum("type", "type", null, true, null)
    )

    /**
     * Must list the same fields as FIELDS, so the query asks for everything invoke reads.
     */
    const val FRAGMENT_DEFINITION: String =
        "fragment apiProductStatus on ProductStatus {\n  __typename\n  id\n  name\n  type\n}"

    /**
     * __typename is forced non-null and throws NullPointerException when absent. fromRawValue runs
     * only on a present string, so a missing id or type stays null.
     */
    operator fun invoke(reader: ResponseReader): ProductStatus = ProductStatus(
      __typename = reader.readString(FIELDS[0])!!,
      statusId = reader.readString(FIELDS[1])?.let { ProductStatusIdEnum.fromRawValue(it) },
      name = reader.readString(FIELDS[2]),
      statusType = reader.readString(FIELDS[3])?.let { ProductStatusTypeEnum.fromRawValue(it) }
    )

    fun read(reader: ResponseReader): ProductStatus = invoke(reader)

    fun fromReader(reader: ResponseReader): ProductStatus = invoke(reader)
  }
}
