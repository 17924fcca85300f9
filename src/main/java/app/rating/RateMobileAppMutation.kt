/*
 * Describes a GraphQL mutation that submits an app rating with text, authorised by a token and
 * scoped to a city, and reads back one ID-typed field. Callers supply the four values in the
 * constructor; variables exposes them both as an ordered map and through a marshaller that writes
 * them with their GraphQL types. The response path runs from Mapper into Data's invoke operator,
 * which reads the single field listed in FIELDS.
 */
package app.rating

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
import ru.ixvaza.app.type.CustomType

data class RateMobileAppMutation(
	val rate: Int,
	val text: String,
	val token: String,
	val cityId: String
) : GraphqlMutation<RateMobileAppMutation.Data, RateMobileAppMutation.Data, Operation.Variables> {
	override fun operationId(): String = "7d301ee196a000c1fbcb8c16ee37e8c8f65d4630353b031e712283e06068dabe"

	override fun queryDocument(): String = OPERATION_DOCUMENT

	override fun name(): OperationName = OPERATION_NAME

	override fun responseFieldMapper(): ResponseFieldMapper<Data> = Mapper()

	override fun variables(): Operation.Variables = variables

	override fun wrapData(data: Data?): Data? = data

	/**
	 * Marked transient so Java serialisation of the mutation skips this anonymous object, which
	 * reads the constructor properties each time it is called.
	 */
	@Transient
	private val variables: Operation.Variables = object : Operation.Variables() {
		override fun marshaller(): InputFieldMarshaller = VariablesMarshaller()

		// Insertion order keeps the keys in the same order as the variable declarations in the
		// document.
		override fun valueMap(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
			put("rate", rate)
			put("text", text)
			put("token", token)
			put("cityId", cityId)
		}
	}

	override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

	private inner class VariablesMarshaller : InputFieldMarshaller {
		override fun marshal(writer: InputFieldWriter) {
			writer.writeInt("rate", rate)
			writer.writeString("text", text)
			writer.writeString("token", token)
			// cityId goes through the ID custom type so the scalar adapters handle it, matching
			// the ID! declaration.
			writer.writeCustom("cityId", CustomType.ID, cityId)
		}
	}

	data class Data(
		val rateMobileApp: String
	) : Operation.Data {
		override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeCustom(FIELDS[0] as ResponseField.CustomTypeField, rateMobileApp)
    }

		companion object {
			/**
			 * The field's arguments name only the text and rate variables; token and cityId reach
			 * the server through the operation's directives.
			 */
			private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forCustomType("rateMobileApp", "rateMobileApp", mapOf(
          "text" to mapOf(
            "kind" to
              "Variable",
            "variableName" to
              "text"),
          "rate" to mapOf(
            "kind" to
              "Variable",
            "variableName" to
              "rate")), false, CustomType.ID, null))

			operator fun invoke(reader: ResponseReader): Data {
				// The field is declared non-optional, so a null value makes the double-bang throw
				// instead of producing Data.
				val rateMobileApp = reader.readCustomType<String>(FIELDS[0] as ResponseField.CustomTypeField)!!
				return Data(
					rateMobileApp = rateMobileApp
				)
			}
		}
	}

	class Mapper : ResponseFieldMapper<Data> {
		/**
		 * Delegates to Data's invoke operator, so parsing lives in one place.
		 */
		override fun map(responseReader: ResponseReader): Data = Data(responseReader)
	}

	companion object {
		const val SCHEMA_VERSION: Int = 8

		private val OPERATION_DOCUMENT: String = QueryDocumentMinifier.minify("mutation rateMobileApp(" +
      "${'$'}rate: Int!," +
      " ${'$'}text: String!," +
      " ${'$'}token: String!," +
      " ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {\n" +
      "  rateMobileApp(text: ${'$'}text, rate: ${'$'}rate)\n" +
      "}")

		private val OPERATION_NAME: OperationName = object : OperationName {
			override fun name(): String = "rateMobileApp"
		}
	}
}
