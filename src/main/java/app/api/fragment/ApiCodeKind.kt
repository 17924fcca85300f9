/*
 * Converts a CodeKind GraphQL fragment between response data and a Kotlin value: map reads fields
 * from a ResponseReader by their FIELDS position, and the marshaller writes them back in that same
 * order.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import ru.ixvaza.app.type.CodeKindEnum
import ru.ixvaza.app.type.CustomType

data class ApiCodeKind(
  val __typename: String,
  val entityId: String?,
  val kind: CodeKindEnum
) {
  val marshaller: ResponseFieldMarshaller
    get() {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          // entityId is passed on even when null, since its field is declared optional.
          writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, entityId)
          writer.writeString(FIELDS[2], kind.rawValue)
        }
      }
    }

  companion object {
    private val QUERY_DOCUMENT: String = """
    |fragment apiCodeKind on CodeKind {
    |  __typename
    |  entityId
    |  kind
    |}
    """.trimMargin()
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("entityId", "entityId", null, true, CustomType.ID, null),
      ResponseField.forEnum("kind", "kind", null, false, null)
    )

    /**
     * entityId has no !!, so a missing ID yields null instead of throwing, while a missing kind
     * throws; kind is rebuilt from its raw string.
     */
    fun map(reader: ResponseReader) = ApiCodeKind(
      reader.readString(FIELDS[0])!!,
      reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField),
      CodeKindEnum.fromRawValue(reader.readString(FIELDS[2])!!)
    )
  }
}
