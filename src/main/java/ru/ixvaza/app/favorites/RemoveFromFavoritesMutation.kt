/*
 * Describes one GraphQL mutation that removes the given article IDs from a user's favorites and
 * reads back the resulting favorites list. The caller builds the data class from the four inputs,
 * and variables() exposes them both as a plain map and as a typed marshaller; composeRequestBody
 * passes the whole object, with its operation id and minified document, to Apollo's composer. On
 * the way back, responseFieldMapper builds Data, which reads favorites, which reads removeItems,
 * which reads its type name and hands the fragment to ApiFavorites. Each model's marshaller writes
 * the same fields in the same order its reader consumes them.
 */
package ru.ixvaza.app.favorites

import app.graphql.GraphqlMutation

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import ru.ixvaza.app.fragment.ApiFavorites
import ru.ixvaza.app.type.CustomType

data class RemoveFromFavoritesMutation(
  val articles: List<String>,
  val token: String,
  val cityId: String,
  val publicUserId: String
) : GraphqlMutation<RemoveFromFavoritesMutation.Data, RemoveFromFavoritesMutation.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw and the wrapped type, so the parsed value is passed through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * The anonymous object captures the outer instance, so its map and marshaller read the
   * constructor values each time they are called; the annotation keeps the backing field out of
   * Java serialization.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["articles"] = articles
      result["token"] = token
      result["cityId"] = cityId
      result["publicUserId"] = publicUserId
      return result
    }

    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        public override fun marshal(writer: InputFieldWriter) {
          // Each article string is written as an ID list item, matching the [ID!]! declaration; an
          // empty list writes an empty array.
          writer.writeList("articles") { listItemWriter ->
            for (item in articles) {
              listItemWriter.writeCustom(CustomType.ID, item)
            }
          }
          // Token goes as a plain string because the document declares it String!, while cityId
          // and publicUserId are declared ID!.
          writer.writeString("token", this@RemoveFromFavoritesMutation.token)
          writer.writeCustom("cityId", CustomType.ID, this@RemoveFromFavoritesMutation.cityId)
          writer.writeCustom("publicUserId", CustomType.ID, this@RemoveFromFavoritesMutation.publicUserId)
        }
      }
    }
  }

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Delegates to Data's companion invoke, which starts the nested read.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data(it)
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Data from the response after executing this GraphQL operation
   */
  data class Data(
    val favorites: Favorites?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      // When favorites is null, null is written, which the field allows because it is declared
      // optional.
      it.writeObject(RESPONSE_FIELDS[0], favorites?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("favorites", "favorites", null, true, null)
      )

      operator fun invoke(responseReader: ResponseReader): Data = Data(
        favorites = responseReader.readObject<Favorites>(RESPONSE_FIELDS[0]) { reader ->
          Favorites(reader)
        }
      )
    }
  }

  /**
   * Favorites Model
   */
  data class Favorites(
    val __typename: String,
    val removeItems: RemoveItems?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], this@Favorites.__typename)
      it.writeObject(RESPONSE_FIELDS[1], removeItems?.marshaller())
    }

    companion object {
      /**
       * The removeItems entry records its arguments as references to the articles and publicUserId
       * variables, mirroring the call in the query document.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forObject("removeItems", "removeItems",
            mapOf<String, Any>(
              "articles" to mapOf<String, Any>(
                "kind" to "Variable",
                "variableName" to "articles"),
              "publicUserId" to mapOf<String, Any>(
                "kind" to "Variable",
                "variableName" to "publicUserId")), true,
            null)
      )

      operator fun invoke(responseReader: ResponseReader): Favorites {
        // The type name field is declared non-optional, so a missing value fails here with a
        // NullPointerException instead of building a partial model.
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        val removeItems = responseReader.readObject<RemoveItems>(RESPONSE_FIELDS[1]) { reader ->
          RemoveItems(reader)
        }

        return Favorites(
          __typename = __typename,
          removeItems = removeItems)
      }
    }
  }

  /**
   * RemoveItems Model
   */
  data class RemoveItems(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], this@RemoveItems.__typename)
      // Fragment fields are written into the same writer rather than a nested object, because the
      // fragment's fields sit at the same level as removeItems' own fields.
      fragments.marshaller().marshal(it)
    }

    data class Fragments(
      val apiFavorites: ApiFavorites
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(apiFavorites.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(responseReader: ResponseReader): Fragments {
          // The fragment is read from the reader already positioned on removeItems; a null mapping
          // result raises a NullPointerException through the !!.
          val apiFavorites = responseReader.readFragment<ApiFavorites>(RESPONSE_FIELDS[0]) { reader ->
              ApiFavorites.map(reader) }!!

          return Fragments(
            apiFavorites = apiFavorites)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forString("__typename", "__typename", null, false,
            null)
      )

      operator fun invoke(responseReader: ResponseReader): RemoveItems {
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        // Fragments are read from the same reader, not a child object, so their fields come from
        // this removeItems object.
        val fragments = Fragments.invoke(responseReader)

        return RemoveItems(
          __typename = __typename,
          fragments = fragments)
      }
    }
  }

  companion object {
    /**
     * Returned by operationId() and handed to the request composer together with the document.
     */
    const val OPERATION_ID: String =
        "d16d45b45a6bd20e4285f972745aedd6c8f95f84c5f875f4c8676bac50fd3e54"

    /**
     * The document carries both fragments because removeItems spreads apiFavorites, which in turn
     * spreads apiFavoritesItem; ${'$'} emits a literal dollar sign, and trimMargin drops the
     * leading pipes before minifying.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
    """
    |mutation removeFromFavorites(${'$'}articles: [ID!]!, ${'$'}token: String!, ${'$'}cityId: ID!, ${'$'}publicUserId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
    |  favorites {
    |    __typename
    |    removeItems(articles: ${'$'}articles, publicUserId: ${'$'}publicUserId) {
    |      __typename
    |      ...apiFavorites
    |    }
    |  }
    |}
    |fragment apiFavorites on Favorites {
    |  __typename
    |  list {
    |    __typename
    |    ...apiFavoritesItem
    |  }
    |}
    |fragment apiFavoritesItem on ProductV2Pagination {
    |  __typename
    |  data {
    |    __typename
    |    article
    |  }
    |}
    """.trimMargin()
    )

    /**
     * The name matches the mutation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "removeFromFavorites"
    }
  }
}
