/*
 * Carries the ProductName fragment, seven string variants of a product's name, between Apollo
 * responses and a data class. map reads each string by index from the companion's field array, and
 * marshaller writes them back in the same order. Five strings are required, while pseudo and spare
 * may be null.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class ApiProductName(
  val __typename: String,
  val default_: String,
  val full: String,
  val fullWithoutSection: String,
  val pseudo: String?,
  val spare: String?,
  val section: String
) {
  /**
   * Each call builds a new marshaller bound to this instance; index 1 writes default_ under the
   * response name "default".
   */
  fun marshaller(): ResponseFieldMarshaller = object: ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
      writer.writeString(fields[0], this@ApiProductName.__typename)
      writer.writeString(fields[1], this@ApiProductName.default_)
      writer.writeString(fields[2], this@ApiProductName.full)
      writer.writeString(fields[3], this@ApiProductName.fullWithoutSection)
      writer.writeString(fields[4], this@ApiProductName.pseudo)
      writer.writeString(fields[5], this@ApiProductName.spare)
      writer.writeString(fields[6], this@ApiProductName.section)
    }
  }

  companion object {
    private val fields: Array<ResponseField>

    fun map(reader: ResponseReader): ApiProductName {
      val __typename = reader.readString(fields[0])!!
      // The required strings are asserted with !!, so if any of the five is missing, map throws
      // NullPointerException before the object is built.
      val default_ = reader.readString(fields[1])!!
      val full = reader.readString(fields[2])!!
      val fullWithoutSection = reader.readString(fields[3])!!
      // pseudo and spare keep null when absent.
      val pseudo = reader.readString(fields[4])
      val spare = reader.readString(fields[5])
      val section = reader.readString(fields[6])!!
      return ApiProductName(
        __typename = __typename,
        default_ = default_,
        full = full,
        fullWithoutSection = fullWithoutSection,
        pseudo = pseudo,
        spare = spare,
        section = section
      )
    }

    /**
     * GraphQL definition of this fragment.
     */
    private const val query: String =
            "fragment apiProductName on ProductName " +
        "{\n  __typename\n  default\n  full\n  fullWithoutSection\n  pseudo\n" +
        "  spare\n  section\n}"

    /**
     * The boolean argument to each forString marks the field optional; it is true only for pseudo
     * and spare, matching the nullable properties.
     */
    init {
      val builder = ResponseField.Companion
      fields = arrayOf(builder.forString("__typename", "__typename", null, false, null),
                     builder.forString("default", "default", null, false, null), builder.forString("full",
                    "full", null, false, null), builder.forString("fullWithoutSection",
                    "fullWithoutSection", null, false, null), builder.forString("pseudo",
                    "pseudo", null, true, null), builder.forString("spare", "spare", null, true, null),
                     builder.forString("section", "section", null, false, null))
    }
  }
}
