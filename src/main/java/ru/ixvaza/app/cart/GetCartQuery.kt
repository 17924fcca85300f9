/*
 * Describes a GraphQL cart query for the Apollo runtime and turns its JSON reply into typed
 * objects. The three constructor values become the query's variables. They are marshalled into the
 * request body next to a minified query document and a fixed operation identifier. Parsing runs
 * Data.invoke, then Cart.invoke, then Fragments.invoke, which hands the cart body to ApiCart.map.
 * Each class's marshaller walks the same path in reverse to write the data back out.
 */
package ru.ixvaza.app.cart

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import app.graphql.GraphqlQuery
import okio.ByteString
import ru.ixvaza.app.fragment.ApiCart
import ru.ixvaza.app.type.CustomType

/**
 * Because this is a data class, equals and hashCode cover only token, cityId and publicUserId, so
 * two queries with the same three values compare equal.
 */
data class GetCartQuery(
  val token: String,
  val cityId: String,
  val publicUserId: String
) : GraphqlQuery<GetCartQuery.Data, GetCartQuery.Data, Operation.Variables> {
  /**
   * The identifier is a fixed literal and is not computed from QUERY_DOCUMENT at runtime, so
   * editing the document leaves it unchanged.
   */
  override fun operationId(): String = "101177ca3aa7b7bceb076995c1b7689e671e3383efa3aae745574e0fe601779b"

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * This is the entry point of the parse chain: each map call builds a new Data from the root
   * reader.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
  }

  /**
   * Request building is delegated entirely to the library composer. The two flags decide what goes
   * into the body, and the adapters encode the ID-typed variables.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // The token is written as a plain string, and the two ids go through CustomType.ID to
        // match the String! and ID! declarations in the document.
        writer.writeString("token", token)
        writer.writeCustom("cityId", CustomType.ID, cityId)
        writer.writeCustom("publicUserId", CustomType.ID, publicUserId)
      }
    }

    // Each call returns a new map of the raw strings, with no custom-type conversion. Its keys
    // must match the names used by the marshaller and the document.
    override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
      put("token", token)
      put("cityId", cityId)
      put("publicUserId", publicUserId)
    }
  }

  /**
   * Every call returns the same instance created at construction.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * The response type and the wrapped type are both Data, so the value passes through unchanged,
   * including null.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun name(): OperationName = OPERATION_NAME_1

  /**
   * Data is the root of the response; cart is null when the server returns null for the field.
   */
  class Data(
    private val cart: Cart?
  ) : Operation.Data {
    fun cart(): Cart? = cart

    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // A null cart writes a null value for the field rather than leaving the field out.
        writer.writeObject(RESPONSE_FIELDS[0], cart?.marshaller())
      }
    }

    override fun toString(): String =
        "Data(cart=$cart)"

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other is Data) {
        return this.cart == other.cart
      }
      return false
    }

    /**
     * A null cart hashes to 0, which agrees with equals treating two null carts as equal.
     */
    override fun hashCode(): Int = cart?.hashCode() ?: 0

    companion object {
      /**
       * The argument map passes publicUserId as a reference to the operation variable, not as a
       * literal value. The true flag marks the field as optional.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject(
          "cart",
          "cart",
          mapOf<String, Any>(
          "publicUserId" to mapOf<String, Any>(
            "kind" to "Variable", 
            "variableName" to "publicUserId"
          )
        ),
          true,
          null
        )
      )

      /**
       * readObject skips the lambda when the field is null, so the result is then Data(cart =
       * null).
       */
      operator fun invoke(reader: ResponseReader): GetCartQuery.Data = reader.run {
        Data(
          cart = readObject<GetCartQuery.Cart>(RESPONSE_FIELDS[0]) { reader ->
            GetCartQuery.Cart.invoke(reader)
          }
        )
      }
    }
  }

  class Cart(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // Only the first entry of RESPONSE_FIELDS is used here and when reading. The fragment
        // marshaller then writes its fields into the same object.
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    override fun toString(): String =
        "Cart(__typename=$__typename, fragments=$fragments)"

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other is Cart) {
        return this.__typename == other.__typename &&
            this.fragments == other.fragments
      }
      return false
    }

    /**
     * The hash combines the two parts as typenameHash * 31 + fragmentsHash, so for example 2 and 5
     * give 67.
     */
    override fun hashCode(): Int = __typename.hashCode() * 31 + fragments.hashCode()

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString(
          "__typename",
          "__typename",
          null,
          false,
          null
        ),
        ResponseField.forString(
          "__typename",
          "__typename",
          null,
          false,
          null
        )
      )

      // __typename is read first, and then Fragments reads the rest from the same reader. The !!
      // throws NullPointerException if __typename is missing.
      operator fun invoke(reader: ResponseReader): GetCartQuery.Cart = reader.run {
        Cart(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          fragments = GetCartQuery.Cart.Fragments.invoke(reader)
        )
      }
    }

    class Fragments(
      val apiCart: ApiCart
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // The fragment's fields are written flat into the current object, not under a nested
          // key.
          writer.writeFragment(apiCart.marshaller())
        }
      }

      override fun toString(): String =
          "Fragments(apiCart=$apiCart)"

      override fun equals(other: Any?): Boolean {
        if (this === other) {
          return true
        }
        if (other is Fragments) {
          return this.apiCart == other.apiCart
        }
        return false
      }

      override fun hashCode(): Int = apiCart.hashCode()

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment(
            "__typename", "__typename", null
          )
        )

        // The !! turns a null fragment result into a NullPointerException, so Cart always holds a
        // non-null ApiCart.
        operator fun invoke(reader: ResponseReader): GetCartQuery.Cart.Fragments = reader.run {
          val fragments = readFragment<ApiCart>(RESPONSE_FIELDS[0]) { reader ->
            ApiCart.map(reader)
          }!!

          Fragments(
            apiCart = fragments
          )
        }
      }
    }
  }

  companion object {
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
          |query getCart(${'$'}token: String!, ${'$'}cityId: ID!, ${'$'}publicUserId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
          |  cart(publicUserId: ${'$'}publicUserId) {
          |    __typename
          |    ...apiCart
          |  }
          |}
          |fragment apiCart on Cart {
          |  __typename
          |  total {
          |    __typename
          |    quantity
          |    remains
          |  }
          |  items {
          |    __typename
          |    ...apiCartItem
          |  }
          |  bundles {
          |    __typename
          |    ...apiCartBundleUnion
          |  }
          |}
          |fragment apiCartItem on CartItem {
          |  __typename
          |  discount
          |  id
          |  isMarketingPrice
          |  price
          |  product {
          |    __typename
          |    article
          |  }
          |  quantity
          |}
          |fragment apiCartBundleUnion on BundleUnion {
          |  __typename
          |  ... on BoxBundle {
          |    items {
          |      __typename
          |      ...apiCartBundleItem
          |    }
          |  }
          |  ... on DiscountBundle {
          |    items {
          |      __typename
          |      ...apiCartBundleItem
          |    }
          |  }
          |  ... on GiftBundle {
          |    items {
          |      __typename
          |      ...apiCartBundleItem
          |    }
          |  }
          |}
          |fragment apiCartBundleItem on BundleItem {
          |  __typename
          |  discount
          |  id
          |  isMarketingPrice
          |  price
          |  product {
          |    __typename
          |    article
          |  }
          |  quantity
          |}
          """.trimMargin()
    )

    /**
     * This name must match the operation name "getCart" declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME_1: OperationName = object : OperationName {
      override fun name(): String = "getCart"
    }
  }
}
