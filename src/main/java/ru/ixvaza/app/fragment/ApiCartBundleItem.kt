/*
 * Converts a GraphQL bundle-item fragment between Apollo's response reader and writer and an
 * immutable Kotlin value. The companion's parse reads each field through the descriptor at a fixed
 * index in RESPONSE_FIELDS and nests Product.parse for the optional product object. marshaller
 * writes the same fields back through the same indexes. Because both directions share that array,
 * its order must match the constructor, parse, marshaller and the field list in QUERY_DOCUMENT.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.type.CustomType

data class ApiCartBundleItem(
  val __typename: String,
  val discount: Int,
  val id: String,
  val isMarketingPrice: Boolean,
  val price: Int,
  val product: Product?,
  val quantity: Int
) {
  /**
   * Each write uses the index that parse reads from, so reordering RESPONSE_FIELDS means changing
   * both methods together.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeInt(RESPONSE_FIELDS[1], discount)
    // id is declared as a custom ID scalar, so it goes through writeCustom with the cast
    // descriptor rather than writeString.
    writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, id)
    writer.writeBoolean(RESPONSE_FIELDS[3], isMarketingPrice)
    writer.writeInt(RESPONSE_FIELDS[4], price)
    // A null product writes a null object, which the optional flag on its descriptor permits; a
    // present product delegates to its own marshaller.
    writer.writeObject(RESPONSE_FIELDS[5], product?.marshaller())
    writer.writeInt(RESPONSE_FIELDS[6], quantity)
  }

  data class Product(
    val __typename: String,
    val article: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, article)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = kotlin.arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("article", "article", null, false, CustomType.ID, null)
      )

      fun parse(reader: ResponseReader): Product = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val article = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        Product(
          __typename = __typename,
          article = article
        )
      }
    }
  }

  companion object {
    /**
     * The fourth argument of each descriptor is the optional flag; only product is true, which is
     * why parse applies !! to every other read.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = kotlin.arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forInt("discount", "discount", null, false, null),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
      ResponseField.forBoolean("isMarketingPrice", "isMarketingPrice", null, false, null),
      ResponseField.forInt("price", "price", null, false, null),
      ResponseField.forObject("product", "product", null, true, null),
      ResponseField.forInt("quantity", "quantity", null, false, null)
    )

    /**
     * This is the fragment text used in queries; its field list mirrors RESPONSE_FIELDS, so adding
     * a field means editing both.
     */
    val QUERY_DOCUMENT: String = "fragment apiCartBundleItem on BundleItem {\n  __typename\n  discount\n  id\n  isMarketingPrice\n  price\n  product {\n    __typename\n    article\n  }\n  quantity\n}"

    fun parse(reader: ResponseReader): ApiCartBundleItem = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val discount = readInt(RESPONSE_FIELDS[1])!!
      val id = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
      val isMarketingPrice = readBoolean(RESPONSE_FIELDS[3])!!
      val price = readInt(RESPONSE_FIELDS[4])!!
      // readObject hands a nested reader to Product.parse and the result stays nullable; for the
      // other fields a missing value throws NullPointerException at the !! instead.
      val product = readObject<Product>(RESPONSE_FIELDS[5]) { reader ->
        Product.parse(reader)
      }
      val quantity = readInt(RESPONSE_FIELDS[6])!!
      ApiCartBundleItem(
        __typename = __typename,
        discount = discount,
        id = id,
        isMarketingPrice = isMarketingPrice,
        price = price,
        product = product,
        quantity = quantity
      )
    }
  }
}
