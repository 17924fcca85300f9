/*
 * Describes a GraphQL query for a user's QR code data for an Apollo client, with a token and a
 * city id as its arguments. On the way out, variables() exposes both values as a map and through
 * VariablesMarshaller, and composeRequestBody hands the whole operation to
 * OperationRequestBodyComposer. On the way in, responseFieldMapper() yields DataMapper, which
 * calls the invoke on Data, which reads User, which reads AccessQR, each through its own
 * RESPONSE_FIELDS table. The nested marshaller() methods walk the same tables to write a parsed
 * result back out.
 */
package ru.ixvaza.app.auth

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

/**
 * qr-код пользователя
 */
class GetUserQrCodeQuery(
  val token: String,
  val cityId: String
) : GraphqlQuery<GetUserQrCodeQuery.Data, GetUserQrCodeQuery.Data, Operation.Variables> {
  /**
   * Transient keeps this anonymous object out of Java serialization of the query; it reads token
   * and cityId from the enclosing instance when called.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      // A fresh map is built on each call, and its keys must match the variable names declared in
      // QUERY_DOCUMENT.
      val map = mutableMapOf<String, Any?>()
      map["token"] = token
      map["cityId"] = cityId
      return map
    }

    // Typed writing is left to VariablesMarshaller, which sends cityId as the ID custom scalar
    // rather than as a plain string.
    override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@GetUserQrCodeQuery)
  }

  override fun operationId(): String =
      "d089b2b289e056ce4f1a0884b412537dc960dfca3912aa821a234e962acae51e"

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun variables(): Operation.Variables = variables

  /**
   * Each call creates a new DataMapper, which starts parsing at the invoke on Data.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

  override fun name(): OperationName = OPERATION_NAME

  override fun toString(): String = """GetUserQrCodeQuery(token=$token, cityId=$cityId)"""

  /**
   * Only token and cityId take part, so two queries built with the same arguments compare equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GetUserQrCodeQuery) return false

    return token == other.token &&
        cityId == other.cityId
  }

  /**
   * Example: token "a" and cityId "1" give "a".hashCode() * 31 + "1".hashCode().
   */
  override fun hashCode(): Int {
    var h = token.hashCode()
    h = h * 31 + cityId.hashCode()
    return h
  }

  class Data(
    val user: User?
  ) : Operation.Data {
    /**
     * A null user is written as a null object, since writeObject then receives a null marshaller.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], user?.marshaller())
    }

    override fun toString(): String = """Data(user=$user)"""

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      return user == other.user
    }

    /**
     * Kotlin's hashCode on a nullable value gives 0 for null, so Data(null).hashCode() is 0.
     */
    override fun hashCode(): Int = user.hashCode()

    companion object {
      // The fourth argument, true, marks user as optional, matching the nullable property.
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject("user", "user", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val user = reader.readObject<User>(RESPONSE_FIELDS[0]) { reader ->
              User(reader)
            }

        return Data(user)
      }
    }
  }

  class User(
    val __typename: String,
    val accessQR: AccessQR
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], accessQR.marshaller())
    }

    override fun toString(): String = """User(__typename=$__typename, accessQR=$accessQR)"""

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is User) return false

      return __typename == other.__typename &&
          accessQR == other.accessQR
    }

    override fun hashCode(): Int {
      var h = __typename.hashCode()
      h = h * 31 + accessQR.hashCode()
      return h
    }

    companion object {
      /**
       * Both fields are marked non-optional with false, and the !! checks in invoke enforce this
       * while reading.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("accessQR", "accessQR", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): User {
        // A missing or null value makes !! throw NullPointerException out of this invoke and out
        // of the invoke on Data, rather than building a partial User.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val accessQR = reader.readObject<AccessQR>(RESPONSE_FIELDS[1]) { reader ->
              AccessQR(reader)
            }!!

        return User(__typename, accessQR)
      }
    }
  }

  class AccessQR(
    val __typename: String,
    val default_: String
  ) {
    /**
     * Writes the fields in the same order as RESPONSE_FIELDS, where the second entry carries the
     * response name default.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], default_)
    }

    override fun toString(): String = """AccessQR(__typename=$__typename, default_=$default_)"""

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AccessQR) return false

      return __typename == other.__typename &&
          default_ == other.default_
    }

    override fun hashCode(): Int {
      var h = __typename.hashCode()
      h = h * 31 + default_.hashCode()
      return h
    }

    companion object {
      /**
       * The response key default maps to the property default_, and only this table carries the
       * name used in the response.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("default", "default", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): AccessQR {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val default_ = reader.readString(RESPONSE_FIELDS[1])!!

        return AccessQR(__typename, default_)
      }
    }
  }

  companion object {
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query getUserQrCode(${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {\n  user {\n    __typename\n    accessQR {\n      __typename\n      default\n    }\n  }\n}"
    )

    /**
     * Matches the name that QUERY_DOCUMENT declares after the query keyword.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getUserQrCode"
    }
  }
}
