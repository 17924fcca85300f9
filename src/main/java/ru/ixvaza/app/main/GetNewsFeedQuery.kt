/*
 * Defines one GraphQL query for the Apollo client: it carries the `token` and `cityId` variables,
 * supplies the query text and operation name for the request, and turns the JSON response into a
 * tree of data classes. The request body is built by `OperationRequestBodyComposer` from this
 * object's `queryDocument`, `operationId` and `variables`. Responses are parsed top down:
 * `Data.read` calls `NewsFeed.read`, which calls `Data1.read` for each list item, which calls
 * `Fragments.read` and then the `ApiNewsFeedItem` fragment. Each level's `FIELDS` array names the
 * response keys, and the `marshaller` methods write the same tree back out in the same key order.
 */
package ru.ixvaza.app.main

import app.graphql.GraphqlQuery

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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
import okio.ByteString
import ru.ixvaza.app.fragment.ApiNewsFeedItem
import ru.ixvaza.app.type.CustomType

class GetNewsFeedQuery(val token: String, val cityId: String) : GraphqlQuery<GetNewsFeedQuery.Data, GetNewsFeedQuery.Data, Operation.Variables> {

  @Transient
  private val variables : Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any> {
      val om = mutableMapOf<String, Any>()
      om["token"] = this@GetNewsFeedQuery.token
      om["cityId"] = this@GetNewsFeedQuery.cityId
      return om
    }

    override fun marshaller() =
      object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          writer.writeString("token", this@GetNewsFeedQuery.token)
          // `cityId` is written as the custom `ID` scalar to match `$cityId: ID!` in the document,
          // so any adapter registered for that type in `ScalarTypeAdapters` can convert it.
          // `token` stays a plain `String`.
          writer.writeCustom("cityId", CustomType.ID, this@GetNewsFeedQuery.cityId)
        }
      }
  }

  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    // The two flags decide whether the body carries the persisted-query id, the full query text,
    // or both.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  override fun operationId() = "d6a4ff2fd4bae4a28db4c02ae2a3ac329f60c66e06a1669162aafd1eb22b0d4d"

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object: ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.read(responseReader)
  }

  override fun queryDocument() = QUERY_DOCUMENT

  override fun variables() = variables

  /**
   * Returns the parsed data unchanged, which is why the first two type arguments of `GraphqlQuery`
   * are both `Data`.
   */
  override fun wrapData(data: Data?) = data

  override fun name() = OPERATION_NAME

  override fun toString() = "GetNewsFeedQuery(token=$token, cityId=$cityId)"
    

  /**
   * Two queries are equal only when both variables match, which agrees with `hashCode`. For
   * example, `("a","b")` hashes to `31*97 + 98 = 3105`.
   */
  override fun equals(other: Any?) : Boolean {
    if(this === other) return true
    if(other !is GetNewsFeedQuery) return false
    if(token != other.token) return false
    if(cityId != other.cityId) return false
    return true
  }

  override fun hashCode() = 31 * token.hashCode() + cityId.hashCode()

  data class Data(val newsFeed: NewsFeed) : Operation.Data  {
    override fun marshaller() : ResponseFieldMarshaller {

        return object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeObject(FIELDS[0], this@Data.newsFeed.marshaller())
            }
        }
    }

    companion object {
        /**
         * The `device: [MOBILE]` argument mirrors the query text. The `false` flag makes the field
         * non-optional.
         */
        private val FIELDS = arrayOf(ResponseField.forObject("newsFeed", "newsFeed", mapOf("device" to listOf("MOBILE")), false, null))

        fun read(reader: ResponseReader) : Data {
            // `!!` throws a NullPointerException if the response has no `newsFeed` object.
            val newsFeed = reader.readObject(FIELDS[0]) { reader -> GetNewsFeedQuery.NewsFeed.read(reader) }!!
            return Data(newsFeed)}
    }
  }

  data class NewsFeed(val __typename: String, val data: List<Data1>) {
      fun marshaller() : ResponseFieldMarshaller {

          return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              writer.writeString(FIELDS[0], this@NewsFeed.__typename)
              // The list may be null in the callback, so `?.forEach` writes nothing in that case.
              // Each item is written through its own marshaller.
              writer.writeList(FIELDS[1], data) { list, listItemWriter -> list?.forEach { item -> listItemWriter.writeObject(item.marshaller()) }}
            }
          }
      }

      companion object {
        private val FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forList("data", "data", null, false, null))

        fun read(reader: ResponseReader) : NewsFeed {
            val __typename = reader.readString(FIELDS[0])!!
            // Each list element is read as a `Data1` object. A missing list or any null element
            // throws through the `!!` calls, so `data` never holds nulls.
            val data = reader.readList(FIELDS[1]) { it.readObject<GetNewsFeedQuery.Data1> { reader -> GetNewsFeedQuery.Data1.read(reader) }}!!.map { it!! }
            return NewsFeed(__typename, data)}
      }
  }

  data class Data1(val __typename: String, val fragments: Fragments) {
      fun marshaller() : ResponseFieldMarshaller {

          return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              writer.writeString(FIELDS[0], this@Data1.__typename)
              // Fragment fields are written into the same writer as `__typename`, not as a nested
              // object, because GraphQL fragment spreads merge into the enclosing selection.
              this@Data1.fragments.marshaller().marshal(writer)
              }
          }
      }

      data class Fragments(val apiNewsFeedItem: ApiNewsFeedItem) {
          fun marshaller() : ResponseFieldMarshaller {

              return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                  writer.writeFragment(apiNewsFeedItem.marshaller())
                  }
              }
          }

          companion object {
            private val FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

            fun read(reader: ResponseReader) : Fragments {
                // The fragment is read from the current object's reader. A null result throws
                // through `!!`.
                val apiNewsFeedItem = FIELDS[0].let { reader.readFragment(it) { reader -> ApiNewsFeedItem.invoke(reader) }}!!
                return Fragments(apiNewsFeedItem)}
          }
      }

      companion object {
        private val FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

        fun read(reader: ResponseReader) : Data1 {
            val __typename = reader.readString(FIELDS[0])!!
            // `Fragments.read` reads from the same reader as `__typename`, matching the flat
            // layout that the marshaller writes.
            val fragments = GetNewsFeedQuery.Data1.Fragments.read(reader)
            return Data1(__typename, fragments)}
      }
  }

  companion object {

    /**
     * The query is minified once, when the companion object loads. It also embeds the
     * `apiNewsFeedItem` and `apiImage` fragments that it spreads.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      "query getNewsFeed(\$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n  newsFeed(device: [MOBILE]) {\n    __typename\n    data {\n      __typename\n      ...apiNewsFeedItem\n    }\n  }\n}\nfragment apiNewsFeedItem on NewsFeedItem {\n  __typename\n  activeFrom\n  activeTo\n  description\n  id\n  image {\n    __typename\n    ...apiImage\n  }\n  name\n  url\n}\nfragment apiImage on Image {\n  __typename\n  id\n  name\n  src\n  retinaSrc\n}"
    )
    /**
     * The name returned here matches the operation name `getNewsFeed` declared in
     * `QUERY_DOCUMENT`.
     */
    private val OPERATION_NAME = object : OperationName {
      override fun name() = "getNewsFeed"
    }
  }
}
