/*
 * Sends a GraphQL mutation that adds article IDs to a user's compare list and parses the reply.
 * The four constructor values become the request variables through valueMap and the input
 * marshaller. composeRequestBody hands the operation and its minified document to the library's
 * body composer. The reply is read through responseFieldMapper into Data, then Compare, AddItems,
 * Fragments and ApiCompare, in the same nesting as the document's selections. Each nested type's
 * marshaller writes its fields back out in the same order.
 */
package ru.ixvaza.app.compare

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.graphql.GraphqlMutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import okio.ByteString
import ru.ixvaza.app.fragment.ApiCompare
import ru.ixvaza.app.type.CustomType

class AddToCompareMutation(val articles: List<String>, val token: String,
    val cityId: String, val publicUserId: String) : GraphqlMutation<AddToCompareMutation.Data,
    AddToCompareMutation.Data, Operation.Variables> {

  // Variable values and their writer for the request body
  @Transient
  private val variables: Operation.Variables = object: Operation.Variables() {
    // Builds a fresh map on each call, keyed by the variable names that the document declares, so
    // later changes to the map do not reach the operation.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["articles"] = articles
      result["token"] = token
      result["cityId"] = cityId
      result["publicUserId"] = publicUserId
      return result
    }

    override fun marshaller(): InputFieldMarshaller = object: InputFieldMarshaller {
       override fun marshal(writer: InputFieldWriter) {
       // Each article is written as an ID list item, so ["a","b"] becomes a two-element list. An
       // empty list still writes the field, which the document requires as [ID!]!.
       writer.writeList("articles") { listItemWriter ->
          for (_item in articles) {
             listItemWriter.writeCustom(CustomType.ID, _item)
          }
        }
         // Only token is a plain String; cityId and publicUserId use the ID custom type to match
         // their declared types in the document.
         writer.writeString("token", token)
         writer.writeCustom("cityId", CustomType.ID, cityId)
         writer.writeCustom("publicUserId", CustomType.ID, publicUserId)
      }
    }
  }

  /**
   * The scalarTypeAdapters passed in are what turn the CustomType.ID values written above into
   * request JSON.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun operationId(): String = "00f3d90c43ab262f23ed93a99ba5480d2101ca9e7ef15898a322acbb6b977cdd"

  override fun queryDocument(): String = OPERATION_DOCUMENT

  /**
   * Data is both the raw and the wrapped result type, so it is returned unchanged.
   */
  override fun wrapData(data: AddToCompareMutation.Data?): AddToCompareMutation.Data? = data

  /**
   * Each call returns a new mapper that starts reading at the root Data object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
     Data.fromResponse(it)
  }

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Two mutations are equal when all four inputs match, whatever their variables objects hold.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AddToCompareMutation) {
       return false
    }
    return articles == other.articles &&
        token == other.token &&
        cityId == other.cityId &&
        publicUserId == other.publicUserId
  }

  /**
   * Uses the usual 31-multiplier fold over the same four fields that equals compares, so equal
   * mutations hash alike.
   */
  override fun hashCode(): Int {
     var result = articles.hashCode()
     result = 31 * result + token.hashCode()
     result = 31 * result + cityId.hashCode()
     result = 31 * result + publicUserId.hashCode()
     return result
  }

  override fun toString(): String {
     return "AddToCompareMutation(articles=$articles, token=$token, cityId=$cityId, publicUserId=$publicUserId)"
  }

  /**
   * compare is nullable because its field is declared optional (true) in FIELDS, so a null reply
   * object yields Data(null).
   */
  data class Data(
    val compare: Compare?
 ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
       return ResponseFieldMarshaller {
          writer ->
          writer.writeObject(FIELDS[0], compare?.marshaller())
       }
    }

    companion object {
       val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forObject("compare", "compare", null, true, null)
       )


       /**
        * The lambda runs only when the compare object is present; otherwise readObject's null
        * result is stored.
        */
       fun fromResponse(reader: ResponseReader): Data =
          Data(compare = reader.readObject(FIELDS[0]) { reader: ResponseReader ->
             Compare.fromResponse(reader)
          })
    }
  }

  /**
   * __typename is required and addItems is optional, matching the flags in FIELDS below.
   */
  data class Compare(
    val __typename: String,
    val addItems: AddItems?
 ) {
    fun marshaller(): ResponseFieldMarshaller {
       return ResponseFieldMarshaller {
          writer ->
          writer.writeString(FIELDS[0], __typename)
          writer.writeObject(FIELDS[1], addItems?.marshaller())
       }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Compare) {
         return false
      }
      return __typename == other.__typename &&
             addItems == other.addItems
    }

    /**
     * A null addItems hashes as 0 through Kotlin's nullable hashCode extension.
     */
    override fun hashCode(): Int = 31 * __typename.hashCode() + addItems.hashCode()

    override fun toString(): String = "Compare(__typename=${__typename}, addItems=$addItems)"

    companion object {
       val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("addItems", "addItems", mapOf<String, Any?>("articles" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "articles"), "publicUserId" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "publicUserId")), true, null)
       )


       /**
        * The !! throws if the reply omits __typename, since the field is declared non-null.
        */
       fun fromResponse(reader: ResponseReader): Compare =
          Compare(__typename = reader.readString(FIELDS[0])!!, addItems = reader.readObject(FIELDS[1]) { reader: ResponseReader ->
             AddItems.fromResponse(reader)
          })
    }
 }

  /**
   * AddItems holds no fields of its own beyond __typename; its content arrives through the
   * apiCompare fragment.
   */
  data class AddItems(
    val __typename: String,
    val fragments: Fragments
 ) {
    fun marshaller(): ResponseFieldMarshaller {
       return ResponseFieldMarshaller {
          writer ->
          writer.writeString(FIELDS[0], __typename)
          // The fragment's fields are written into the same writer, not as a nested object, which
          // mirrors how fromResponse reads them.
          fragments.marshaller().marshal(writer)
       }
    }

    data class Fragments(
       val apiCompare: ApiCompare
    ) {
       /**
        * Delegates all writing to ApiCompare, so the fragment's field layout is defined there.
        */
       fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiCompare.marshaller())
       }

       companion object {
          val FIELDS: Array<ResponseField> = arrayOf(
               ResponseField.forFragment("__typename", "__typename", null)
          )


          /**
           * readFragment is keyed on __typename. The !! throws if the fragment reader yields null,
           * so a reply missing the apiCompare fields fails here.
           */
          fun fromResponse(reader: ResponseReader): Fragments =
             Fragments(apiCompare = reader.readFragment(FIELDS[0]) { reader: ResponseReader ->
                ApiCompare.fromReader(reader)
             }!!)
       }
    }

    override fun equals(other: Any?): Boolean {
     if (this === other) return true
     if (other !is AddItems) {
        return false
     }
     return __typename == other.__typename &&
            fragments == other.fragments
    }

    override fun hashCode(): Int = 31 * __typename.hashCode() + fragments.hashCode()

    override fun toString(): String = "AddItems(__typename=${__typename}, fragments=$fragments)"

    companion object {
       /**
        * fromResponse reads only FIELDS[0]; the second entry is not used by the code shown.
        */
       val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
       )


       // The apiCompare fragment is read from the same object as __typename
       fun fromResponse(reader: ResponseReader): AddItems =
          AddItems(__typename = reader.readString(FIELDS[0])!!, fragments = Fragments.fromResponse(reader))
    }
 }

  companion object {
    /**
     * Minified once when the companion loads. The document includes both fragments that addItems
     * depends on, because the server needs every fragment definition in the request to resolve
     * ...apiCompare and ...apiCompareItem.
     */
    private val OPERATION_DOCUMENT: String = QueryDocumentMinifier.minify(
        "mutation addToCompare(\$articles: [ID!]!, \$token: String!, \$cityId: ID!, \$publicUserId: ID!) @access(token: \$token) @city(id: \$cityId) {\n" +
        "  compare {\n" +
        "    __typename\n" +
        "    addItems(articles: \$articles, publicUserId: \$publicUserId) {\n" +
        "      __typename\n" +
        "      ...apiCompare\n" +
        "    }\n" +
        "  }\n" +
        "}\n" +
        "fragment apiCompare on Compare {\n" +
        "  __typename\n" +
        "  list {\n" +
        "    __typename\n" +
        "    ...apiCompareItem\n" +
        "  }\n" +
        "}\n" +
        "fragment apiCompareItem on ProductV2 {\n" +
        "  __typename\n" +
        "  article\n" +
        "}"
    )

    /**
     * The name must equal the operation name in the document, addToCompare.
     */
    private val OPERATION_NAME: OperationName = object: OperationName {
       override fun name(): String = "addToCompare"
    }

  }

}
