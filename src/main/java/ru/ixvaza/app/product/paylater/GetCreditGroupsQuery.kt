/*
 * Builds an Apollo GraphQL query that fetches the credit groups of one product article, sending
 * the article, an access token and a city id as variables. The request body is composed from the
 * operation id, the minified query document and the variables object. A response is parsed
 * top-down through Data, ProductV2, CreditGroup and Fragments. Each companion invoke reads its
 * fields from a ResponseReader using its own RESPONSE_FIELDS array, and each marshaller writes the
 * same fields back through those same descriptors. Equality and hashing depend only on the three
 * constructor values.
 */
package ru.ixvaza.app.product.paylater

import app.graphql.GraphqlQuery

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import ru.ixvaza.app.fragment.ApiCreditGroup
import ru.ixvaza.app.type.CustomType

class GetCreditGroupsQuery(
  val article: String,
  val token: String,
  val cityId: String
) : GraphqlQuery<GetCreditGroupsQuery.Data, GetCreditGroupsQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns the parsed data unchanged, so the wrapped and the raw result types are the same Data.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Parsing starts at the root: Data's invoke reads productV2, which in turn builds the ProductV2,
   * CreditGroup and Fragments objects.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { responseReader ->
    Data(responseReader)
  }

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Whether the body carries the full query document or relies on the operation id is decided by
   * the two flags passed through to Apollo's composer.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries,
      withQueryDocument, scalarTypeAdapters)

  /**
   * The anonymous object captures this query, so marshaller and valueMap read the current
   * constructor values on every call rather than a snapshot.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller.invoke { writer ->
        writer.writeCustom("article", CustomType.ID, article)
        writer.writeString("token", token)
        writer.writeCustom("cityId", CustomType.ID, cityId)
      }
    }

    override fun valueMap(): Map<String, Any?> {
      // The keys must match the $article, $token and $cityId variable names in QUERY_DOCUMENT.
      return mapOf(
          "article" to article,
          "token" to token,
          "cityId" to cityId
      )
    }
  }

  override fun variables(): Operation.Variables = variables

  /**
   * Two queries with the same article, token and cityId compare equal even when they are different
   * instances.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GetCreditGroupsQuery) return false
    if (this.article != other.article) return false
    if (this.token != other.token) return false
    if (this.cityId != other.cityId) return false
    return true
  }

  override fun hashCode(): Int {
    // Combines the three hashes with factor 31: for hashes 1, 2 and 3 the result is (1*31+2)*31+3
    // = 1026.
    var result = article.hashCode()
    result = 31 * result + token.hashCode()
    result = 31 * result + cityId.hashCode()
    return result
  }

  override fun toString(): String {
    return "GetCreditGroupsQuery(article=$article, token=$token, cityId=$cityId)"
  }

  data class Data(
    val productV2: ProductV2?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], productV2?.marshaller())
    }

    companion object {
      /**
       * productV2 takes its article argument from the query variable named article, and the true
       * flag marks the field as nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("productV2", "productV2", mapOf<String, Any?>(
            "article" to mapOf<String, Any?>(
            "kind" to "Variable",
            "variableName" to "article"
            )
          ), true, null)
        )

      /**
       * productV2 is null in the result when the response carries no product object.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(
          productV2 = reader.readObject<ProductV2>(RESPONSE_FIELDS[0]) { reader ->
                  ProductV2(reader)
            }
        )
      }
    }
  }

  data class ProductV2(
    val typename: String,
    val creditGroups: List<CreditGroup>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], typename)
      writer.writeList(RESPONSE_FIELDS[1], creditGroups) { value, listItemWriter ->
                  value?.forEach { item ->
                    listItemWriter.writeObject(item.marshaller())
                  }
      }
    }

    companion object {
      /**
       * __typename is declared non-null, while creditGroups may be absent.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("creditGroups", "creditGroups", null, true, null)
        )

      /**
       * The !! on typename throws if __typename is missing. A null creditGroups list stays null,
       * but a null element inside the list makes the map throw.
       */
      operator fun invoke(reader: ResponseReader): ProductV2 {
        return ProductV2(
          typename = reader.readString(RESPONSE_FIELDS[0])!!,
          creditGroups = reader.readList<CreditGroup>(RESPONSE_FIELDS[1]) { listReader ->
                  listReader.readObject { reader ->
                          CreditGroup(reader)
                    }
          }?.map { it!! }
        )
      }
    }
  }

  data class CreditGroup(
    val typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes __typename first and then lets the fragment write its own fields into the same
     * writer.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
        )

      operator fun invoke(reader: ResponseReader): CreditGroup {
        // Only the first descriptor is read here; the fragment fields are read from the same
        // reader by Fragments.
        return CreditGroup(
          typename = reader.readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments(reader)
        )
      }
    }

    data class Fragments(
      val apiCreditGroup: ApiCreditGroup
    ) {
      /**
       * Delegates all field writing to the ApiCreditGroup fragment's own marshaller.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(apiCreditGroup.marshaller)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The !! throws if the reader yields no ApiCreditGroup for this item, so every credit
         * group must carry the fragment.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
            apiCreditGroup = reader.readFragment<ApiCreditGroup>(RESPONSE_FIELDS[0]) { reader ->
                  ApiCreditGroup.fromReader(reader)
            }!!
          )
        }
      }
    }
  }

  companion object {
    /**
     * Identifies this operation when the request is sent by id instead of with the full document.
     */
    const val OPERATION_ID: String =
        "36935721b9f800e853c2ae698580532dc13079cba485140b5a1af2fe9115dfa4"

    /**
     * Minified once when the companion is initialised. The apiCreditGroup fragment definition is
     * part of the same document so that the ...apiCreditGroup spread can be resolved.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
        |query getCreditGroups(${'$'}article: ID!, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
        |  productV2(article: ${'$'}article) {
        |    __typename
        |    creditGroups {
        |      __typename
        |      ...apiCreditGroup
        |    }
        |  }
        |}
        |fragment apiCreditGroup on ProductCreditGroup {
        |  __typename
        |  creditVendor {
        |    __typename
        |    logo {
        |      __typename
        |      id
        |      src
        |    }
        |    name
        |    paymentId
        |    programs {
        |      __typename
        |      about
        |      benefits {
        |        __typename
        |        title
        |        type
        |      }
        |      creditType
        |      duration
        |      id
        |      isOfflineAvailable
        |      monthOverPayment
        |      name
        |      percent
        |      prepayment
        |      price
        |      restrictions {
        |        __typename
        |        footer
        |        header
        |        list
        |      }
        |      terms
        |    }
        |    slug
        |  }
        |  name
        |  type
        |}
      """.trimMargin()
    )

    /**
     * Must match the operation name getCreditGroups declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getCreditGroups"
    }
  }
}
