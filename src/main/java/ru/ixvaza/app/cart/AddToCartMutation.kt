/*
 * Describes a GraphQL mutation that adds a product article to the cart and reads back the
 * resulting cart. The constructor properties become the operation's variables. valueMap and the
 * input marshaller write them under the names that QUERY_DOCUMENT declares, and composeRequestBody
 * passes the whole operation to OperationRequestBodyComposer. On the response side,
 * responseFieldMapper hands a ResponseReader to Data, which reads down through Cart and AddItem to
 * the apiCart fragment parsed by ApiCart.map. Each nested type's marshaller writes its fields back
 * in the order listed in its RESPONSE_FIELDS.
 */
package ru.ixvaza.app.cart

import app.graphql.GraphqlMutation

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
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import okio.ByteString
import ru.ixvaza.app.fragment.ApiCart
import ru.ixvaza.app.type.CustomType

/**
 * Being a data class, equality and copy cover only these constructor properties, not the variables
 * object declared in the body.
 */
data class AddToCartMutation(
  val article: String,
  val parentId: Input<String>,
  val addWithMarketingPrice: Boolean,
  val quantity: Int,
  val isCredit: Boolean,
  val token: String,
  val cityId: String,
  val publicUserId: String
) : GraphqlMutation<AddToCartMutation.Data, AddToCartMutation.Data, Operation.Variables> {
  /**
   * The flags pass through unchanged, so OperationRequestBodyComposer alone decides whether the
   * query text or only the identifier goes into the body.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Returns a literal constant, so it does not follow later edits to QUERY_DOCUMENT or change with
   * the variable values.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * A new mapper is created on each call. It keeps no state and only delegates to Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
  }

  override fun name(): OperationName = OPERATION_NAME

  override fun variables(): Operation.Variables = variables

  /**
   * Data is both the response type and the wrapped type here, so the value is returned as it is,
   * including null.
   */
  override fun wrapData(data: Data?): Data? = data

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      // Each call builds a fresh map. The keys must match the variable names in QUERY_DOCUMENT
      // exactly, or the server will not bind them.
      val result: MutableMap<String, Any?> = mutableMapOf()
      result["article"] = article
      // parentId is sent only when it was explicitly set
      if (parentId.defined) {
        result["parentId"] = parentId.value
      }
      result["addWithMarketingPrice"] = addWithMarketingPrice
      result["quantity"] = quantity
      result["isCredit"] = isCredit
      result["token"] = token
      result["cityId"] = cityId
      result["publicUserId"] = publicUserId
      return result
    }

    // Writes the same variables as valueMap, typed by their declarations. ID variables use
    // writeCustom with CustomType.ID, and token uses writeString because it is declared String!. A
    // new variable must be added to both places.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        writer.writeCustom("article", CustomType.ID, article)
        // An Input that is defined but holds null still reaches writeCustom, so an absent parentId
        // and an explicit null stay distinct.
        if (parentId.defined) {
          writer.writeCustom("parentId", CustomType.ID, parentId.value)
        }
        writer.writeBoolean("addWithMarketingPrice", addWithMarketingPrice)
        writer.writeInt("quantity", quantity)
        writer.writeBoolean("isCredit", isCredit)
        writer.writeString("token", token)
        writer.writeCustom("cityId", CustomType.ID, cityId)
        writer.writeCustom("publicUserId", CustomType.ID, publicUserId)
      }
    }
  }

  companion object {
    private const val OPERATION_ID: String = "a87e3c2a0d82b512d6dd4e250869dc6bbc39cc7d4fbb3bcdc4d231bc0d0d1be1"

    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |mutation addToCart(${'$'}article: ID!, ${'$'}parentId: ID, ${'$'}addWithMarketingPrice: Boolean!, ${'$'}quantity: Int!, ${'$'}isCredit: Boolean!, ${'$'}token: String!, ${'$'}cityId: ID!, ${'$'}publicUserId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
        |  cart {
        |    __typename
        |    addItem(productArticle: ${'$'}article, parentId: ${'$'}parentId, quantity: ${'$'}quantity, addWithMarketingPrice: ${'$'}addWithMarketingPrice, publicUserId: ${'$'}publicUserId, isCredit: ${'$'}isCredit) {
        |      __typename
        |      ...apiCart
        |    }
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
      """.trimMargin())

    /**
     * Must match the operation name addToCart inside QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "addToCart"
    }
  }

  data class Data(
    val cart: Cart?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // When cart is null, a null marshaller is written for the field.
        writer.writeObject(RESPONSE_FIELDS[0], cart?.marshaller())
      }
    }

    companion object {
      /**
       * The fourth argument, true, marks cart as optional, which matches the nullable property.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("cart", "cart", null, true, null)
      )

      /**
       * The lambda parses the nested object only when the reader supplies one; otherwise cart
       * stays null.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(
          cart = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
            Cart.invoke(reader)
          }
        )
      }
    }
  }

  data class Cart(
    val __typename: String,
    val addItem: AddItem?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeObject(RESPONSE_FIELDS[1], addItem?.marshaller())
      }
    }

    companion object {
      /**
       * Each addItem argument is recorded as a reference to an operation variable by name. These
       * names must agree with the keys that valueMap produces.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject(
          "addItem", "addItem", mapOf("productArticle" to mapOf("kind" to "Variable",
            "variableName" to "article"), "parentId" to mapOf("kind" to "Variable",
            "variableName" to "parentId"), "quantity" to mapOf("kind" to "Variable",
            "variableName" to "quantity"), "addWithMarketingPrice" to mapOf("kind" to "Variable",
            "variableName" to "addWithMarketingPrice"), "publicUserId" to mapOf("kind" to "Variable",
            "variableName" to "publicUserId"), "isCredit" to mapOf("kind" to "Variable",
            "variableName" to "isCredit")), true, null)
      )

      /**
       * The !! on __typename makes parsing throw when the server omits it, since the field is
       * declared non-optional.
       */
      operator fun invoke(reader: ResponseReader): Cart {
        return Cart(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          addItem = reader.readObject(RESPONSE_FIELDS[1]) { reader ->
            AddItem.invoke(reader)
          }
        )
      }
    }
  }

  data class AddItem(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Fragments reads from the same reader as AddItem because ...apiCart spreads its fields into
       * the addItem object itself rather than into a nested field.
       */
      operator fun invoke(reader: ResponseReader): AddItem {
        return AddItem(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments.invoke(reader)
        )
      }
    }

    data class Fragments(
      val apiCart: ApiCart
    ) {
      /**
       * The fragment's fields are written into the same object, right after AddItem's __typename.
       */
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeFragment(apiCart.marshaller())
        }
      }

      companion object {
        /**
         * The fragment field has no arguments and no conditions, so it is read on every AddItem.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The !! fails the whole parse if the fragment cannot be read, because apiCart is required
         * in Fragments.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
            apiCart = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
              ApiCart.map(reader)
            }!!
          )
        }
      }
    }
  }
}
