/*
 * Defines a GraphQL query that fetches the first 10 FAQ articles (offset 0) for an access token
 * and a city id, and turns the JSON response into nested Kotlin data classes. The request body is
 * built from the minified document, the operation id and a variables object that captures the
 * constructor arguments. Responses are parsed top-down: Data.map reads faq, then Faq, then
 * Articles, then each Data1, whose Fragments read an ApiTechnoBlogArticle from the same JSON
 * object. Each nested class also has a marshaller that writes the same shape back. Each marshaller
 * and map uses its companion's FIELDS array by index, so both must keep the same field order.
 */
package ru.ixvaza.app.main

import app.graphql.GraphqlQuery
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
import com.apollographql.apollo.api.Query

import okio.ByteString

import ru.ixvaza.app.fragment.ApiTechnoBlogArticle
import ru.ixvaza.app.type.CustomType

/**
 * Two queries are equal, and hash alike, exactly when token and cityId match, so a query built
 * with the same arguments is treated as the same operation.
 */
class GetTechnoBlogQuery(val token: String, val cityId: String) : GraphqlQuery<GetTechnoBlogQuery.Data, GetTechnoBlogQuery.Data, Operation.Variables> {
  /**
   * Passes this operation unchanged to Apollo's composer, which reads the document, id, name and
   * variables from it; the two flags only decide which of these go into the body.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries,
      withQueryDocument, scalarTypeAdapters)

  override fun operationId(): String = OPERATION_ID

  /**
   * Each call returns a new mapper that starts parsing at the root Data type.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.Companion.map(responseReader)
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns the single variables object created with the instance, not a fresh one per call.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * The data type and the wrapped type are the same here, so wrapping is the identity.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun name(): OperationName = OPERATION_NAME

  override fun toString(): String = "GetTechnoBlogQuery(token=$token, cityId=$cityId)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is GetTechnoBlogQuery) return false

    if (token != other.token) return false
    if (cityId != other.cityId) return false

    return true
  }

  /**
   * Uses the usual 31-multiplier combination, for example token hash 3 and cityId hash 5 give 3 *
   * 31 + 5 = 98.
   */
  override fun hashCode(): Int {
    var result = token.hashCode()
    result = 31 * result + cityId.hashCode()
    return result
  }

  /**
   * Excluded from Java serialization; the anonymous object reads token and cityId from the
   * enclosing query, so its values always follow the constructor arguments.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Keys must match the $token and $cityId names in the document; a new map is built on each
    // call.
    override fun valueMap(): Map<String, Any> {
      val valueMap: MutableMap<String, Any> = mutableMapOf()
      valueMap["token"] = token
      valueMap["cityId"] = cityId
      return valueMap
    }

    // token is written as a plain string, while cityId goes through the custom ID scalar adapter,
    // matching the declared types String! and ID!.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        writer.writeString("token", token)
        writer.writeCustom("cityId", CustomType.ID, cityId)
      }
    }
  }

  /**
   * Mirrors the faq selection; articles is non-null because its field is declared non-nullable.
   */
  data class Faq(
    val __typename: String,
    val articles: Articles
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        writer.writeObject(FIELDS[1], articles.marshaller())
      }
    }

    override fun toString(): String = "Faq(__typename=$__typename, articles=$articles)"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is GetTechnoBlogQuery.Faq) return false

      if (__typename != other.__typename) return false
      if (articles != other.articles) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + articles.hashCode()
      return result
    }

    companion object {
      /**
       * The pagination argument map repeats the literal limit 10 and offset 0 from the document;
       * changing the page size means editing both this map and the document string.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forObject("articles", "articles",
            mapOf("pagination" to mapOf("limit" to "10", "offset" to "0")), false, null)
      )

      /**
       * Both fields are declared non-nullable, so a missing value makes the !! throw instead of
       * building a partial Faq.
       */
      fun map(reader: ResponseReader): GetTechnoBlogQuery.Faq {
        val __typename = reader.readString(FIELDS[0])!!
        val articles = reader.readObject<Articles>(FIELDS[1]) { reader ->
          Articles.Companion.map(reader)
        }!!
        return Faq(
          __typename = __typename,
          articles = articles
        )
      }
    }
  }

  /**
   * Both the list and each element may be null, following the nullable data field.
   */
  data class Articles(
    val __typename: String,
    val data: List<Data1?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        // A null list gives the callback nothing to write; a null element is written as a null
        // object so list positions are kept.
        writer.writeList(FIELDS[1], data) { `data`, listItemWriter ->
          if (`data` != null) {
            for (lItem in `data`)
              listItemWriter.writeObject(lItem?.marshaller())
          }
        }
      }
    }

    override fun toString(): String = "Articles(__typename=$__typename, data=$data)"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is GetTechnoBlogQuery.Articles) return false

      if (__typename != other.__typename) return false
      if (data != other.data) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      // A null list contributes 0 to the hash.
      result = 31 * result + (data?.hashCode() ?: 0)
      return result
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forList("data", "data", null, true, null)
      )

      fun map(reader: ResponseReader): GetTechnoBlogQuery.Articles {
        val __typename = reader.readString(FIELDS[0])!!
        // Each element is read as an object and parsed by Data1.map; data stays null when the
        // response has no list.
        val data = reader.readList<Data1>(FIELDS[1]) { reader ->
          reader.readObject<Data1> { reader ->
            Data1.Companion.map(reader)
          }
        }
        return Articles(
          __typename = __typename,
          data = data
        )
      }
    }
  }

  /**
   * One article entry: its own __typename plus fragment fields that sit in the same JSON object.
   */
  data class Data1(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        // Fragment fields are written into the same writer rather than a nested object, because
        // the fragment is spread inline in the selection.
        fragments.marshaller().marshal(writer)
      }
    }

    override fun toString(): String = "Data1(__typename=$__typename, fragments=$fragments)"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is GetTechnoBlogQuery.Data1) return false

      if (__typename != other.__typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forString("__typename", "__typename", null, false,
            null)
      )

      fun map(reader: ResponseReader): GetTechnoBlogQuery.Data1 {
        val __typename = reader.readString(FIELDS[0])!!
        // Reads from the same reader rather than a nested readObject, since the fragment's fields
        // are at this level of the response.
        val fragments = Fragments.Companion.map(reader)
        return Data1(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    /**
     * Holds the single fragment spread in the data selection.
     */
    data class Fragments(
      val apiTechnoBlogArticle: ApiTechnoBlogArticle
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeFragment(apiTechnoBlogArticle.marshaller())
        }
      }

      override fun toString(): String = "Fragments(apiTechnoBlogArticle=$apiTechnoBlogArticle)"

      override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Fragments) return false

        if (apiTechnoBlogArticle != other.apiTechnoBlogArticle) return false

        return true
      }

      override fun hashCode(): Int = apiTechnoBlogArticle.hashCode()

      companion object {
        // Declared with null conditions, so the fragment is read whatever the __typename value is.
        private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun map(reader: ResponseReader): Fragments {
          // ApiTechnoBlogArticle.invoke parses the fragment; the !! makes a null result throw
          // instead of yielding an entry without article data.
          val apiTechnoBlogArticle = reader.readFragment<ApiTechnoBlogArticle>(FIELDS[0]) { reader ->
            ApiTechnoBlogArticle.invoke(reader)
          }!!
          return Fragments(
            apiTechnoBlogArticle = apiTechnoBlogArticle
          )
        }
      }
    }
  }

  /**
   * Root of the response; faq is nullable, so a response without it still parses.
   */
  data class Data(
    val faq: Faq?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // When faq is null a null object is written under the faq key.
        writer.writeObject(FIELDS[0], faq?.marshaller())
      }
    }

    override fun toString(): String = "Data(faq=$faq)"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is GetTechnoBlogQuery.Data) return false

      if (faq != other.faq) return false

      return true
    }

    override fun hashCode(): Int = faq?.hashCode() ?: 0

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("faq", "faq", null, true, null)
      )

      /**
       * No !! here, because faq is declared nullable.
       */
      fun map(reader: ResponseReader): GetTechnoBlogQuery.Data {
        val faq = reader.readObject<Faq>(FIELDS[0]) { reader ->
          Faq.Companion.map(reader)
        }
        return Data(
          faq = faq
        )
      }
    }
  }

  /**
   * Shared constants that identify the operation to Apollo and the server.
   */
  companion object {
    /**
     * The query name.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      // Must match the operation name in the document string.
      override fun name(): String = "getTechnoBlog"
    }

    /**
     * The minified GraphQL document.
     * The un-minified version is:
     *
     * query getTechnoBlog($token: String!, $cityId: ID!) @access(token: $token) @city(id: $cityId) {
     *   faq {
     *     __typename
     *     articles(pagination: {limit: 10, offset: 0}) {
     *       __typename
     *       data {
     *         __typename
     *         ...apiTechnoBlogArticle
     *       }
     *     }
     *   }
     * }
     * fragment apiTechnoBlogArticle on Article {
     *   __typename
     *   code
     *   media {
     *     __typename
     *     medium
     *   }
     *   title
     *   description
     * }
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query getTechnoBlog(\$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n  faq {\n    __typename\n    articles(pagination: {limit: 10, offset: 0}) {\n      __typename\n      data {\n        __typename\n        ...apiTechnoBlogArticle\n      }\n    }\n  }\n}\nfragment apiTechnoBlogArticle on Article {\n  __typename\n  code\n  media {\n    __typename\n    medium\n  }\n  title\n  description\n}"
        )

    /**
     * Unique operation id.
     */
    const val OPERATION_ID: String =
        "d49d8f0022955f1ccbd75388840eb449632a175ae4746933257f1db374a08cd0"
  }
}
