/*
 * Converts a GraphQL cart-item fragment on CartItem between Apollo's response reader and writer
 * and an immutable Kotlin value. It has the same field set and the same logic as the bundle-item
 * fragment, but it is a separate type with its own descriptor arrays, so a change to one does not
 * reach the other. parse reads the fields in array order and builds the nested Product when it is
 * present. marshaller writes them back through the same indexes.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.type.CustomType

data class ApiCartItem(
  val __typename: String,
  val discount: Int,
  val id: String,
  val isMarketingPrice: Boolean,
  val price: Int,
  val product: Product?,
  val quantity: Int
) {
  /**
   * The index in each write must match the slot parse reads, since both refer to the one
   * RESPONSE_FIELDS array.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeInt(RESPONSE_FIELDS[1], discount)
    writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, id)
    writer.writeBoolean(RESPONSE_FIELDS[3], isMarketingPrice)
    writer.writeInt(RESPONSE_FIELDS[4], price)
    // The safe call turns an absent product into a null object write, which the optional
    // descriptor allows.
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
      /**
       * Both Product fields are non-optional, so parse below treats a null for either one as an
       * error.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = kotlin.arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("article", "article", null, false, CustomType.ID, null)
      )

      fun parse(reader: ResponseReader): Product = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // article is a custom ID scalar read as String; the !! throws if the server omits it.
        val article = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        Product(
          __typename = __typename,
          article = article
        )
      }
    }
  }

  companion object {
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
     * The field list in this query text must stay in step with RESPONSE_FIELDS, or parse will look
     * for values the response does not contain.
     */
    val QUERY_DOCUMENT: String = "fragment apiCartItem on CartItem {\n  __typename\n  discount\n  id\n  isMarketingPrice\n  price\n  product {\n    __typename\n    article\n  }\n  quantity\n}"

    fun parse(reader: ResponseReader): ApiCartItem = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val discount = readInt(RESPONSE_FIELDS[1])!!
      val id = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
      val isMarketingPrice = readBoolean(RESPONSE_FIELDS[3])!!
      val price = readInt(RESPONSE_FIELDS[4])!!
      val product = readObject<Product>(RESPONSE_FIELDS[5]) { reader ->
        Product.parse(reader)
      }
      // quantity is read last to keep the descriptor order, but the reader matches fields by name,
      // so the order is kept for consistency rather than need.
      val quantity = readInt(RESPONSE_FIELDS[6])!!
      ApiCartItem(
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
