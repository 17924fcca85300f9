/*
 * Converts a BannerImage GraphQL fragment between response data and a Kotlin value: map reads each
 * field from a ResponseReader, and the marshaller writes them back to a ResponseWriter. Both index
 * the shared FIELDS array by position, so its order must match the constructor and the write
 * calls.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import ru.ixvaza.app.type.BannerImageTypeEnum
import ru.ixvaza.app.type.CustomType

data class ApiBannerImage(
  val __typename: String,
  val id: String,
  val path: String,
  val bannerType: BannerImageTypeEnum,
  val retinaPath: String?
) {
  /**
   * Each access builds a fresh marshaller that captures this instance's values.
   */
  val marshaller: ResponseFieldMarshaller
    get() {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
          writer.writeString(FIELDS[2], path)
          writer.writeString(FIELDS[3], bannerType.rawValue)
          writer.writeString(FIELDS[4], retinaPath)
        }
      }
    }

  companion object {
    private val QUERY_DOCUMENT: String = """
    |fragment apiBannerImage on BannerImage {
    |  __typename
    |  id
    |  path
    |  bannerType
    |  retinaPath
    |}
    """.trimMargin()
    /**
     * Index 1 must stay a custom-type field, since map and marshal both cast it to
     * CustomTypeField.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
      ResponseField.forString("path", "path", null, false, null),
      ResponseField.forEnum("bannerType", "bannerType", null, false, null),
      ResponseField.forString("retinaPath", "retinaPath", null, true, null)
    )

    /**
     * Each !! throws when a required field comes back null; only retinaPath may be null, and
     * bannerType is rebuilt from its raw string.
     */
    fun map(reader: ResponseReader) = ApiBannerImage(
      reader.readString(FIELDS[0])!!,
      reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
      reader.readString(FIELDS[2])!!,
      BannerImageTypeEnum.fromRawValue(reader.readString(FIELDS[3])!!),
      reader.readString(FIELDS[4])
    )
  }
}
