/*
 * Reads and writes the fragment through one FIELDS table. Its index order, 0 to 3, is shared by
 * the reader in invoke and by the marshaller, so a new field needs the same index in both and a
 * line in FRAGMENT_DEFINITION.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The apiProductPrice fragment: the GraphQL fields default, marketing and old, held as defaultPrice,
 * marketingPrice and oldPrice.
 */
data class ProductPrice(
  val __typename: String,
  val defaultPrice: Int?,
  val marketingPrice: Int?,
  val oldPrice: Int?
) {
  /**
   * A new marshaller is built on every get, writing the current property values back under the
   * GraphQL names.
   */
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeInt(FIELDS[1], defaultPrice)
      writer.writeInt(FIELDS[2], marketingPrice)
      writer.writeInt(FIELDS[3], oldPrice)
    }

  fun marshaller(): ResponseFieldMarshaller = marshaller

  companion object {
    /**
     * Only __typename is non-optional (fourth argument false); the three prices are optional and
     * may be null.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forInt("default", "default", null, true, null),
      ResponseField.forInt("marketing", "marketing", null, true, null),
      ResponseField.forInt("old", "old", null, true, null)
    )

    const val FRAGMENT_DEFINITION: String =
        "fragment apiProductPrice on ProductPrice {\n  __typename\n  default\n  marketing\n  old\n}"

    /**
     * mapper, read and fromReader all delegate to invoke, so every entry point parses identically.
     */
    val mapper: (ResponseReader) -> ProductPrice = { reader -> invoke(reader) }

    /**
     * __typename is forced non-null, so a response lacking it throws NullPointerException; absent
     * prices stay null.
     */
    operator fun invoke(reader: ResponseReader): ProductPrice = ProductPrice(
      __typename = reader.readString(FIELDS[0])!!,
      defaultPrice = reader.readInt(FIELDS[1]),
      marketingPrice = reader.readInt(FIELDS[2]),
      oldPrice = reader.readInt(FIELDS[3])
    )

    fun read(reader: ResponseReader): ProductPrice = invoke(reader)

    fun fromReader(reader: ResponseReader): ProductPrice = invoke(reader)
  }
}
