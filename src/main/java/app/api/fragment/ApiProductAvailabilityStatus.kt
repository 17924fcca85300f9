/*
 * Converts the ProductAvailabilityStatus fragment between Apollo's response reader/writer and an
 * immutable data class. The companion builds one ordered ResponseField array. map reads a record
 * through that array and marshaller writes one back, and both address fields by the same index. An
 * entry's position in the array, in map and in marshaller must therefore stay in step. Both enum
 * fields travel as their raw strings in each direction.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import ru.ixvaza.app.type.ProductAvailabilityStatusCodeEnum
import ru.ixvaza.app.type.ProductAvailabilityStatusTypeEnum

data class ApiProductAvailabilityStatus(
  val __typename: String,
  val code: ProductAvailabilityStatusCodeEnum?,
  val name: String?,
  val type: ProductAvailabilityStatusTypeEnum?
) {
  /**
   * Each call returns a new marshaller that writes this instance's values; code and type are sent
   * as raw enum strings, or null when they are absent.
   */
  fun marshaller(): ResponseFieldMarshaller = object: ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
      writer.writeString(fields[0], this@ApiProductAvailabilityStatus.__typename)
      writer.writeString(fields[1], this@ApiProductAvailabilityStatus.code?.rawValue)
      writer.writeString(fields[2], this@ApiProductAvailabilityStatus.name)
      writer.writeString(fields[3], this@ApiProductAvailabilityStatus.type?.rawValue)
    }
  }

  companion object {
    private val fields: Array<ResponseField>

    fun map(reader: ResponseReader): ApiProductAvailabilityStatus {
      // __typename is declared non-nullable, so a missing value throws NullPointerException here
      // and no object is built.
      val __typename = reader.readString(fields[0])!!
      // A null string skips the let, so code stays null and fromRawValue is never called.
      val code = reader.readString(fields[1])?.let {
        ProductAvailabilityStatusCodeEnum.fromRawValue(it)
      }
      val name = reader.readString(fields[2])
      val type = reader.readString(fields[3])?.let {
        ProductAvailabilityStatusTypeEnum.fromRawValue(it)
      }
      return ApiProductAvailabilityStatus(
        __typename = __typename,
        code = code,
        name = name,
        type = type
      )
    }

    /**
     * GraphQL definition of this fragment.
     */
    private const val query: String =
            "fragment apiProductAvailabilityStatus on ProductAvailabilityStatus " +
        "{\n  __typename\n  code\n  name\n  type\n}"

    /**
     * Runs once on first use of the companion, before map or marshal can index into fields; only
     * __typename is declared non-optional.
     */
    init {
      val builder = ResponseField.Companion
      fields = arrayOf(builder.forString("__typename", "__typename", null, false, null),
                     builder.forEnum("code", "code", null, true, null), builder.forString("name", "name",
                    null, true, null), builder.forEnum("type", "type", null, true, null))
    }
  }
}
