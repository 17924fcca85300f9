/*
 * Converts a ProductPersonalOffer GraphQL fragment result into a typed object and back again. The
 * companion parse reads the typename, the discounts list and the price through a ResponseReader.
 * It builds each list item with Discount.parse, which hands the same reader to Fragments.parse so
 * that the nested ApiProductPersonalOfferDiscount fragment is read from the discount's own object.
 * createMarshaller walks the same tree in the other direction, using the FIELDS entries that parse
 * reads with. equals and hashCode cover every property, so offers built from identical data
 * compare equal.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import app.api.fragment.ApiProductPersonalOfferDiscount

class ApiProductPersonalOffer(
  val typename: String,
  val discounts: List<Discount?>,
  val price: Int
) {
  /**
   * Field order follows FIELDS, so index 0, 1 and 2 must stay paired with typename, discounts and
   * price in both parse and this marshaller.
   */
  fun createMarshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
      writer.writeString(FIELDS[0], typename)
      writer.writeList(FIELDS[1], discounts) { value: List<Discount?>?, listItemWriter: ResponseWriter.ListItemWriter ->
        if (value != null) {
          for (value_: Discount? in value) {
            // A null discount passes a null marshaller to writeObject, so the item stays in place
            // as null. For example, [d1, null] still writes two items.
            listItemWriter.writeObject(value_?.createMarshaller())
          }
        }
      }

      writer.writeInt(FIELDS[2], price)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiProductPersonalOffer) return false
    if (typename != other.typename) return false
    if (discounts != other.discounts) return false
    if (price != other.price) return false
    return true
  }

  override fun hashCode(): Int {
    var result = typename.hashCode()
    result = 31 * result + discounts.hashCode()
    // Folds each property in with a factor of 31, giving (31 * typename hash + discounts hash) *
    // 31 + price, with ordinary Int wrap-around on overflow.
    result = 31 * result + Integer.hashCode(price)
    return result
  }

  override fun toString(): String = "ApiProductPersonalOffer(__typename=$typename, discounts=$discounts, price=$price)"

  class Discount(
    val typename: String,
    val fragments: Fragments
  ) {
    fun createMarshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], typename)
        // The fragment's fields are written into the discount's own writer rather than a nested
        // object, which mirrors parse reading them from the same reader.
        fragments.createMarshaller().marshal(writer)
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Discount) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false
      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String = "Discount(__typename=$typename, fragments=$fragments)"

    class Fragments(
      val apiProductPersonalOfferDiscount: ApiProductPersonalOfferDiscount
    ) {
      fun createMarshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // Delegates the whole fragment body to ApiProductPersonalOfferDiscount's own marshaller.
          writer.writeFragment(apiProductPersonalOfferDiscount.marshaller())
        }
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiProductPersonalOfferDiscount != other.apiProductPersonalOfferDiscount) return false
        return true
      }

      override fun hashCode(): Int = apiProductPersonalOfferDiscount.hashCode()

      override fun toString(): String = "Fragments(apiProductPersonalOfferDiscount=$apiProductPersonalOfferDiscount)"

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Reads the fragment from the reader positioned on the enclosing discount. The !! throws
         * NullPointerException if readFragment yields null.
         */
        fun parse(reader: ResponseReader): Fragments {
          val apiProductPersonalOfferDiscount: ApiProductPersonalOfferDiscount =
              reader.readFragment(FIELDS[0]) { r: ResponseReader -> ApiProductPersonalOfferDiscount.map(r) }!!
          return Fragments(
            apiProductPersonalOfferDiscount = apiProductPersonalOfferDiscount
          )
        }
      }
    }

    companion object DiscountParser {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun parse(reader: ResponseReader): Discount {
        // The typename must be read before Fragments.parse is called, and both reads use the same
        // reader.
        val typename: String = reader.readString(FIELDS[0])!!
        val fragments1: Fragments = Fragments.parse(reader)
        return Discount(
          typename = typename,
          fragments = fragments1
        )
      }
    }
  }

  companion object {
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forList("discounts", "discounts", null, false, null),
      ResponseField.forInt("price", "price", null, false, null)
    )

    /**
     * Reads the fields in FIELDS order. Each !! turns a missing required value into a
     * NullPointerException, while the items keep the nullable Discount? type.
     */
    fun parse(reader: ResponseReader): ApiProductPersonalOffer {
      val typename: String = reader.readString(FIELDS[0])!!
      val discounts: List<Discount?> = reader.readList(FIELDS[1]) { listItemReader: ResponseReader.ListItemReader ->
        listItemReader.readObject { r: ResponseReader -> Discount.parse(r) }
      }!!
      val price: Int = reader.readInt(FIELDS[2])!!
      return ApiProductPersonalOffer(
        typename = typename,
        discounts = discounts,
        price = price
      )
    }

    /**
     * The GraphQL text of this fragment; its selection of __typename, discounts with the
     * apiProductPersonalOfferDiscount spread, and price matches the FIELDS arrays.
     */
    val QUERY_DOCUMENT: String = "fragment apiProductPersonalOffer on ProductPersonalOffer {\n  __typename\n  discounts {\n    __typename\n    ...apiProductPersonalOfferDiscount\n  }\n  price\n}"
  }
}
