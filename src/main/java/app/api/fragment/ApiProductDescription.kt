/*
 * Converts the ProductDescription fragment between Apollo's reader/writer and a data class, using
 * one field array that map and marshaller share in the same index order. Unlike the availability
 * status, the type enum here is required, so a response without it makes map fail instead of
 * yielding null.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import ru.ixvaza.app.type.ProductDescriptionTypeEnum

data class ApiProductDescription(
  val __typename: String,
  val hasDescription: Boolean,
  val mobileAppHtml: String?,
  val type: ProductDescriptionTypeEnum
) {
  /**
   * Writes all four values in array order; type goes out as its raw string, and mobileAppHtml may
   * be written as null.
   */
  fun marshaller(): ResponseFieldMarshaller = object: ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
      writer.writeString(fields[0], this@ApiProductDescription.__typename)
      writer.writeBoolean(fields[1], this@ApiProductDescription.hasDescription)
      writer.writeString(fields[2], this@ApiProductDescription.mobileAppHtml)
      writer.writeString(fields[3], this@ApiProductDescription.type.rawValue)
    }
  }

  companion object {
    private val fields: Array<ResponseField>

    fun map(reader: ResponseReader): ApiProductDescription {
      val __typename = reader.readString(fields[0])!!
      // readBoolean returns a nullable Boolean; the !! unwraps it and rejects a missing value with
      // NullPointerException.
      val hasDescription = reader.readBoolean(fields[1])!!
      val mobileAppHtml = reader.readString(fields[2])
      // The raw string is asserted non-null before fromRawValue sees it, so a missing type throws
      // here.
      val type = ProductDescriptionTypeEnum.fromRawValue(reader.readString(fields[3])!!)
      return ApiProductDescription(
        __typename = __typename,
        hasDescription = hasDescription,
        mobileAppHtml = mobileAppHtml,
        type = type
      )
    }

    /**
     * GraphQL definition of this fragment.
     */
    private const val query: String =
            "fragment apiProductDescription on ProductDescription " +
        "{\n  __typename\n  hasDescription\n  mobileAppHtml\n  type\n}"

    /**
     * The order here defines indices 0 to 3 for map and marshaller; only mobileAppHtml is marked
     * optional.
     */
    init {
      val builder = ResponseField.Companion
      fields = arrayOf(builder.forString("__typename", "__typename", null, false, null),
                     builder.forBoolean("hasDescription", "hasDescription", null, false, null),
                     builder.forString("mobileAppHtml", "mobileAppHtml", null, true, null),
                     builder.forEnum("type", "type", null, false, null))
    }
  }
}
