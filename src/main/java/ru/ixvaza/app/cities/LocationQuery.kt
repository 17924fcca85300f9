/*
 * Defines one GraphQL query that sends an access token and optional coordinates and reads back a
 * location together with its region. The variables object turns the constructor arguments into the
 * request's variables, and composeRequestBody passes this query to OperationRequestBodyComposer
 * together with its companion constants. On the way back, responseFieldMapper hands the reader to
 * Data.fromResponse. That reads "location" through LocationReader, which calls
 * Location.fromResponse, and that reads "region" through RegionReader into Region2. Each nested
 * class also has a marshaller that writes its fields back in the same FIELDS order.
 */
package ru.ixvaza.app.cities

import app.graphql.GraphqlQuery

import com.apollographql.apollo.api.Input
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
import input.CoordinatesInput
import okio.ByteString
import ru.ixvaza.app.type.CustomType

class LocationQuery(
  val token: String,
  val coordinates: Input<CoordinatesInput>
) : GraphqlQuery<LocationQuery.Data, LocationQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Returns the parsed Data unchanged, which is why Data fills both of the first two type
   * parameters of GraphqlQuery.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Builds a new mapper on each call. Parsing starts at the top-level Data and descends through
   * the nested fromResponse methods.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
    Data.fromResponse(responseReader)
  }

  /**
   * Kept out of Java serialization. The anonymous object reads token and coordinates from the
   * enclosing query each time it is called, so it always reflects the query's current values.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = object :
        InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        writer.writeString("token", token)
        // Only a defined Input is written. An undefined one leaves out the "coordinates" key
        // entirely, while a defined one holding null writes the key with a null marshaller.
        if (coordinates.defined) {
          writer.writeObject("coordinates", coordinates.value?.marshaller())
        }
      }
    }

    // Follows the same rules as marshal. Token always comes first, and coordinates appears only
    // when defined, so the result holds one or two entries in insertion order.
    override fun valueMap(): kotlin.collections.Map<String, kotlin.Any?> {
      val result = linkedMapOf<String, kotlin.Any?>()
      result["token"] = token
      if (coordinates.defined) {
        result["coordinates"] = coordinates.value
      }
      return result
    }
  }

  override fun toString(): String = "LocationQuery(token=$token, coordinates=$coordinates)"

  /**
   * Uses the same two properties as equals; the variables field is not part of it.
   */
  override fun hashCode(): Int {
    var result = token.hashCode()
    result = 31 * result + coordinates.hashCode()
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LocationQuery) return false
    var same: Boolean = this.token == other.token
    if (!same) return false
    same = this.coordinates == other.coordinates
    if (!same) return false
    return true
  }

  /**
   * Location is nullable because its ResponseField below is declared optional (the true argument).
   */
  class Data(
    val location: Location?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(FIELDS[0], location?.marshaller())
    }

    override fun toString(): String = "Data(location=$location)"

    override fun hashCode(): Int = location?.hashCode() ?: 0

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      var same: Boolean = this.location == other.location
      if (!same) return false
      return true
    }

    companion object {
      /**
       * The argument map ties the field's "coordinates" argument to the query variable of the same
       * name, rather than to a literal value.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("location", "location",
          mapOf<String, Any>("coordinates" to mapOf<String, Any>("kind" to "Variable", "variableName"
            to "coordinates")), true, null)
      )

      fun fromResponse(reader: ResponseReader): Data {
        // Yields null when the response holds no location object; otherwise LocationReader builds
        // it.
        val location = reader.readObject(FIELDS[0], LocationReader)
        return Data(
          location = location
        )
      }
    }
  }

  class Location(
    val typename: String,
    val id: String,
    val name: String,
    val region: Region2?,
    val subdomain: String?
  ) {
    /**
     * Each write uses the FIELDS entry at the same index that fromResponse reads. The id entry is
     * cast to CustomTypeField because it was created with forCustomType.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], typename)
      writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeString(FIELDS[2], name)
      writer.writeObject(FIELDS[3], region?.marshaller())
      writer.writeString(FIELDS[4], subdomain)
    }

    override fun toString(): String = "Location(__typename=$typename, id=$id, name=$name, region=$region, subdomain=$subdomain)"

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + id.hashCode()
      result = 31 * result + name.hashCode()
      result = 31 * result + (region?.hashCode() ?: 0)
      result = 31 * result + (subdomain?.hashCode() ?: 0)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Location) return false
      var same: Boolean = this.typename == other.typename
      if (!same) return false
      same = this.id == other.id
      if (!same) return false
      same = this.name == other.name
      if (!same) return false
      same = this.region == other.region
      if (!same) return false
      same = this.subdomain == other.subdomain
      if (!same) return false
      return true
    }

    companion object {
      /**
       * Indexes 0 to 4 are shared by marshaller and fromResponse, so the order here must not
       * change. Only region and subdomain are declared nullable.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forObject("region", "region", null, true, null),
        ResponseField.forString("subdomain", "subdomain", null, true, null)
      )

      fun fromResponse(reader: ResponseReader): Location {
        // The !! throws a NullPointerException when a required field is missing. This applies to
        // __typename here and to id and name below.
        val typename:String = reader.readString(FIELDS[0])!!
        // Read as the custom scalar CustomType.ID and returned as a String.
        val id:String = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
        val name:String = reader.readString(FIELDS[2])!!
        // Returns null for a missing region; otherwise RegionReader calls Region2.fromResponse.
        val region:Region2? = reader.readObject(FIELDS[3], RegionReader)
        val subdomain:String? = reader.readString(FIELDS[4])
        return Location(
          typename = typename,
          id = id,
          name = name,
          region = region,
          subdomain = subdomain
        )
      }
    }
  }

  class Region2(
    val typename: String,
    val id: String?,
    val name: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], typename)
      writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeString(FIELDS[2], name)
    }

    override fun toString(): String = "Region(__typename=$typename, id=$id, name=$name)"

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (id?.hashCode() ?: 0)
      result = 31 * result + (name?.hashCode() ?: 0)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Region2) return false
      var same: Boolean = this.typename == other.typename
      if (!same) return false
      same = this.id == other.id
      if (!same) return false
      same = this.name == other.name
      if (!same) return false
      return true
    }

    companion object {
      /**
       * Unlike Location, only __typename is required here; id and name are declared nullable.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null)
      )

      fun fromResponse(reader: ResponseReader): Region2 {
        val typename:String = reader.readString(FIELDS[0])!!
        // There is no !! here, because a region may come back without an id or a name.
        val id:String? = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)
        val name:String? = reader.readString(FIELDS[2])
        return Region2(
          typename = typename,
          id = id,
          name = name
        )
      }
    }
  }

  companion object {
    val OPERATION_ID: String =
        "f455928a70357b6dd6426016b1ff02dbde82320a2d658fec04494e00d230deb6"

    /**
     * Writing ${'$'} puts a literal dollar sign into the raw string, so $token and $coordinates
     * reach the document instead of being interpolated by Kotlin. trimMargin removes everything up
     * to each "|", and the minifier then compacts the text. $coordinates has no "!", which matches
     * its Input type.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query location(${'$'}token: String!, ${'$'}coordinates: CoordinatesInput) @access(token: ${'$'}token) {
        |  location(coordinates: ${'$'}coordinates) {
        |    __typename
        |    id
        |    name
        |    region {
        |      __typename
        |      id
        |      name
        |    }
        |    subdomain
        |  }
        |}
        """.trimMargin())

    /**
     * The name "location" matches the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "location"
    }
  }
}
