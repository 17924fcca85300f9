/*
 * Builds the Apollo GraphQL mutation that adds articles to a user's favorites and parses the
 * server's reply. Each instance holds four inputs. The variables object exposes them both as a map
 * and through a marshaller, and composeRequestBody hands the operation id, the document and these
 * variables to Apollo's body composer. Responses are parsed from the top down: Data.fromReader
 * calls Favorites.fromReader, which calls AddItems.fromReader, which passes the same reader to
 * Fragments.fromReader and then ApiFavorites.map. The marshaller on each nested class writes the
 * same shape back out in the same order.
 */
package ru.ixvaza.app.favorites

import app.graphql.GraphqlMutation

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import okio.ByteString
import ru.ixvaza.app.fragment.ApiFavorites
import ru.ixvaza.app.type.CustomType

/**
 * As a data class, equals, hashCode and copy use only the four constructor inputs, so two
 * mutations with equal articles, token, city and user compare equal.
 */
data class AddToFavoritesMutation(
  val articles: List<String>,
  val token: String,
  val cityId: String,
  val publicUserId: String
) : GraphqlMutation<AddToFavoritesMutation.Data, AddToFavoritesMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any> {
      // The keys must match the $-names declared in OPERATION_DOCUMENT, or the server will not
      // bind them to the mutation's variables.
      val result = mutableMapOf<String, Any>()
      result["articles"] = articles
      result["token"] = token
      result["cityId"] = cityId
      result["publicUserId"] = publicUserId
      return result
    }

    // The write types follow the declared variable types: each article is written as an ID scalar
    // to match [ID!]!, token as a plain String, and cityId and publicUserId as ID. An empty
    // articles list is written as an empty list.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeList("articles") { listItemWriter ->
        articles.forEach { listItemWriter.writeCustom(CustomType.ID, it) }
      }
      writer.writeString("token", token)
      writer.writeCustom("cityId", CustomType.ID, cityId)
      writer.writeCustom("publicUserId", CustomType.ID, publicUserId)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = OPERATION_DOCUMENT

  /**
   * Data is used for both type parameters, so the parsed data is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
    Data.fromReader(responseReader)
  }

  /**
   * The two flags decide whether the operation id, the full document text or both go into the
   * body. The scalar adapters turn the ID custom scalars into JSON.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Root of the parsed response. favorites is nullable because its response field is declared
   * optional.
   */
  class Data(
    val favorites: Favorites?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], favorites?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      if (favorites != other.favorites) return false

      return true
    }

    override fun hashCode(): Int {
      return favorites?.hashCode() ?: 0
    }

    override fun toString(): String {
      return "Data(favorites=$favorites)"
    }

    companion object {
      /**
       * The fourth argument, true, marks favorites as optional, so a null in the response is
       * allowed.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> =
          arrayOf(
            ResponseField.forObject("favorites", "favorites", null, true,
                null)
          )


      /**
       * readObject yields null when the response has null for favorites, and Data is then built
       * with favorites set to null.
       */
      fun fromReader(responseReader: ResponseReader): Data = responseReader.run {
        val favorites = readObject<Favorites>(RESPONSE_FIELDS[0]) { reader ->
          Favorites.fromReader(reader)
        }
        Data(favorites)
      }
    }
  }

  class Favorites(
    val typename: String,
    val addItems: AddItems?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], typename)
      writer.writeObject(RESPONSE_FIELDS[1], addItems?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Favorites) return false

      if (typename != other.typename) return false
      if (addItems != other.addItems) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (addItems?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Favorites(__typename=$typename, addItems=$addItems)"
    }

    companion object {
      /**
       * The addItems argument map refers to the mutation variables by name rather than by value.
       * The field is therefore keyed by whatever articles and publicUserId this instance carries.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> =
          arrayOf(
            ResponseField.forString("__typename", "__typename", null, false,
                null),
            ResponseField.forObject("addItems", "addItems", mapOf<String, Any>(
                    Pair("articles", mapOf<String, Any>(
                        Pair("kind", "Variable"),
                        Pair("variableName", "articles")
                    )),
                    Pair("publicUserId", mapOf<String, Any>(
                        Pair("kind", "Variable"),
                        Pair("variableName", "publicUserId")
                    ))
                ),
                true, null)
          )


      fun fromReader(responseReader: ResponseReader): Favorites = responseReader.run {
        // __typename is declared non-null, so a missing value throws here instead of producing a
        // partial object.
        val typename = readString(RESPONSE_FIELDS[0])!!
        val addItems = readObject<AddItems>(RESPONSE_FIELDS[1]) {
          AddItems.fromReader(it)
        }
        Favorites(typename, addItems)
      }
    }
  }

  class AddItems(
    val typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], typename)
      // The fragment writes into the same writer, so its fields sit next to __typename in one
      // object instead of being nested under a key.
      fragments.marshaller().marshal(writer)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AddItems) return false

      if (typename != other.typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String {
      return "AddItems(__typename=$typename, fragments=$fragments)"
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> =
          arrayOf(
            ResponseField.forString("__typename", "__typename", null, false,
                null),
            ResponseField.forString("__typename", "__typename", null, false,
                null)
          )


      /**
       * Only index 0 of RESPONSE_FIELDS is read here; the fragment fields come from Fragments.
       */
      fun fromReader(responseReader: ResponseReader): AddItems = responseReader.run {
        val typename = readString(RESPONSE_FIELDS[0])!!
        // The same reader is passed on because ...apiFavorites is spread into the addItems object
        // and does not sit in a child field.
        val fragments = Fragments.fromReader(this)
        AddItems(typename, fragments)
      }
    }

    class Fragments(
      val apiFavorites: ApiFavorites
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiFavorites.marshaller())
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false

        if (apiFavorites != other.apiFavorites) return false

        return true
      }

      override fun hashCode(): Int {
        return apiFavorites.hashCode()
      }

      override fun toString(): String {
        return "Fragments(apiFavorites=$apiFavorites)"
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> =
            arrayOf(
              ResponseField.forFragment("__typename", "__typename", null)
            )


        fun fromReader(responseReader: ResponseReader): Fragments = responseReader.run {
          // A null from readFragment throws at the !!, because Fragments requires a non-null
          // ApiFavorites.
          val apiFavorites = readFragment<ApiFavorites>(RESPONSE_FIELDS[0]) { reader ->
            ApiFavorites.map(reader)
          }!!
          Fragments(apiFavorites)
        }
      }
    }
  }

  companion object {
    /**
     * Fixed identifier returned by operationId() and passed to the body composer together with the
     * document.
     */
    const val OPERATION_ID: String =
        "a73ddaa4bc36e8de22c50b94619caf02275cfc059a5b5f75cd4f6a23303151aa"

    private val OPERATION_DOCUMENT: String = QueryDocumentMinifier.minify(
        "mutation addToFavorites(${'$'}articles: [ID!]!, ${'$'}token: String!, ${'$'}cityId: ID!, ${'$'}publicUserId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {\n" +
            "  favorites {\n" +
            "    __typename\n" +
            "    addItems(articles: ${'$'}articles, publicUserId: ${'$'}publicUserId) {\n" +
            "      __typename\n" +
            "      ...apiFavorites\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "fragment apiFavorites on Favorites {\n" +
            "  __typename\n" +
            "  list {\n" +
            "    __typename\n" +
            "    ...apiFavoritesItem\n" +
            "  }\n" +
            "}\n" +
            "fragment apiFavoritesItem on ProductV2Pagination {\n" +
            "  __typename\n" +
            "  data {\n" +
            "    __typename\n" +
            "    article\n" +
            "  }\n" +
            "}"
    )

    /**
     * The returned name must equal the one after "mutation" in OPERATION_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "addToFavorites"
    }
  }
}
