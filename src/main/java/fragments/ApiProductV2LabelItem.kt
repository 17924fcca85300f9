/*
 * Holds the apiProductV2LabelItem GraphQL fragment in Apollo's older runtime form. parse reads the
 * four fields from a ResponseReader and marshaller writes them back, both by index into FIELDS.
 * The array order, the constructor and the marshaller must therefore stay aligned.
 */
package fragments

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/** The apiProductV2LabelItem fragment: one item of a product label (description, name, url). */
data class ApiProductV2LabelItem(
  val __typename: String,
  val description: String?,
  val name: String?,
  val url: String?
) {
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], description)
      writer.writeString(FIELDS[2], name)
      writer.writeString(FIELDS[3], url)
    }

  companion object {
    /**
     * Only __typename is declared non-optional (the fourth argument is false); the other three
     * fields may be null.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("description", "description", null, true, null),
      ResponseField.forString("name", "name", null, true, null),
      ResponseField.forString("url", "url", null, true, null)
    )

    const val FRAGMENT_DEFINITION: String =
        "fragment apiProductV2LabelItem on ProductLabelItem {\n  __typename\n  description\n  name\n  url\n}"

    /**
     * __typename is forced with !!, so a response without it throws NullPointerException.
     */
    fun parse(reader: ResponseReader): ApiProductV2LabelItem = ApiProductV2LabelItem(
      __typename = reader.readString(FIELDS[0])!!,
      description = reader.readString(FIELDS[1]),
      name = reader.readString(FIELDS[2]),
      url = reader.readString(FIELDS[3])
    )
  }
}
