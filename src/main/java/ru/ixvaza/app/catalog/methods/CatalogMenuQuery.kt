/*
 * Describes one GraphQL query that fetches catalog menu entries for an access token and a city,
 * and turns the response into typed Kotlin objects. The query object holds the two variables,
 * which VariablesWriter writes into the request, and composeRequestBody passes the whole operation
 * to Apollo's body composer. On the way back, Apollo calls DataParser, which reads Data, then a
 * list of CatalogMenu items, then for each item the branch whose type condition matches its
 * __typename. Each class also has a marshaller that writes its fields back in the same order and
 * with the same field definitions it reads them.
 */
package ru.ixvaza.app.catalog.methods

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import app.graphql.GraphqlQuery
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import ru.ixvaza.app.fragment.ApiCatalogMenuDepartment
import ru.ixvaza.app.fragment.ApiCatalogMenuLink

data class CatalogMenuQuery(
	val token:String,
	val cityId:String
):GraphqlQuery<CatalogMenuQuery.Data,CatalogMenuQuery.Data,Operation.Variables> {
	@Transient private val variables=object:Operation.Variables(){
		override fun marshaller():InputFieldMarshaller=VariablesWriter(this@CatalogMenuQuery)
		override fun valueMap()= mutableMapOf<String,Any?>("token" to token, "cityId" to cityId)
	}
	/**
	 * Fixed identifier the body composer can send for this operation when autoPersistQueries is
	 * set.
	 */
	override fun operationId():String="ee1919e191b84b329ae07ee11eabcaf7daaa055079cc666788b653eeacc84a75"
	/**
	 * withQueryDocument decides whether QUERY_DOCUMENT goes into the body alongside the variables
	 * and operation id.
	 */
	override fun composeRequestBody(autoPersistQueries:Boolean,withQueryDocument:Boolean,scalarTypeAdapters:ScalarTypeAdapters):ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
	/**
	 * The raw and wrapped data types are both Data, so the parsed value is returned unchanged,
	 * including null.
	 */
	override fun wrapData(data:Data?)=data
	override fun responseFieldMapper():ResponseFieldMapper<Data> = DataParser()
	override fun queryDocument(): String = QUERY_DOCUMENT
	override fun variables(): Operation.Variables = variables
	override fun name(): OperationName = OPERATION_NAME

	data class CatalogMenu(
		val __typename:String,
		val asCatalogMenuDepartment:AsCatalogMenuDepartment?,
		val asCatalogMenuLink:AsCatalogMenuLink?
	){
		/**
		 * Writes __typename first, then both branches; the branch that was not parsed is null and
		 * is passed to writeFragment as a null marshaller.
		 */
		fun marshaller()=object:ResponseFieldMarshaller{
			override fun marshal(writer: ResponseWriter) {
				writer.writeString(FIELDS[0],__typename)
				writer.writeFragment(asCatalogMenuDepartment?.marshaller())
				writer.writeFragment(asCatalogMenuLink?.marshaller())
			}
		}
		companion object {
			/**
			 * All three entries are keyed "__typename" and the last two differ only by type
			 * condition, so parse and marshal must pick them by index, not by name.
			 */
			private val FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null,false,  null),
				ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("CatalogMenuDepartment")))),
				ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("CatalogMenuLink"))))
			)
			/**
			 * __typename must be present or the non-null assertion throws. Each readFragment block
			 * runs only when its type condition matches, so a __typename of "CatalogMenuLink"
			 * leaves asCatalogMenuDepartment null and fills asCatalogMenuLink.
			 */
			fun parse(reader: ResponseReader)=CatalogMenu((reader.readString(FIELDS[0]))!!,(reader.readFragment(FIELDS[1]){ toReader->AsCatalogMenuDepartment.Companion.parse(toReader) }),(reader.readFragment(FIELDS[2]){ toReader->AsCatalogMenuLink.Companion.parse(toReader) }))
		}
	}

	data class Data(
		val catalogMenu:List<CatalogMenu?>
	):Operation.Data{
		override fun marshaller() = object: ResponseFieldMarshaller{
			override fun marshal(writer: ResponseWriter) {
				// Entries in catalogMenu may be null; each one is written through writeObject,
				// with a null marshaller for a null entry.
				writer.writeList(FIELDS[0],catalogMenu){ li,listItemWriter->
					li?.forEach {
						listItemWriter.writeObject(it?.marshaller())
					}
				}
			}

		}
		/**
		 * Equality depends only on the catalogMenu list, compared element by element, and hashCode
		 * below uses the same single value.
		 */
		override fun equals(other: Any?): Boolean {
			if(this===other) return true
			if(javaClass!=other?.javaClass) return false
			other as Data
			if(catalogMenu!=other.catalogMenu) return false
			return true
		}

		override fun hashCode(): Int {
			var result =catalogMenu.hashCode()
			return result
		}

		companion object {
			private val FIELDS = arrayOf(ResponseField.forList("catalogMenu", "catalogMenu", null,false,  null))
			/**
			 * The catalogMenu list itself is required, and the assertion throws if it is missing,
			 * but individual entries may still come back null.
			 */
			fun parse(reader: ResponseReader)=Data(reader.readList(FIELDS[0]){ listItemReader->
				listItemReader.readObject { objectReader->CatalogMenu.parse(objectReader) }
			}!!)
		}
	}

	data class AsCatalogMenuDepartment(
		val __typename:String,
		val fragments:Fragments
	) {
		/**
		 * Fragments writes into the same writer after __typename, so the fragment's fields sit at
		 * the same object level as the type name.
		 */
		fun marshaller()=object:ResponseFieldMarshaller{
			override fun marshal(writer: ResponseWriter) {
				writer.writeString(FIELDS[0],__typename)
				fragments.marshaller().marshal(writer)
			}
		}
		/**
		 * Holds the shared department fragment, which is parsed from the same reader as the
		 * enclosing object.
		 */
		data class Fragments(
			val apiCatalogMenuDepartment: ApiCatalogMenuDepartment
		){
			fun marshaller()=object:ResponseFieldMarshaller{
				override fun marshal(writer: ResponseWriter) {
					writer.writeFragment(apiCatalogMenuDepartment.marshaller())
				}
			}
			override fun equals(other: Any?): Boolean {
				if(this===other) return true
				if(javaClass!=other?.javaClass) return false
				other as Fragments
				if(apiCatalogMenuDepartment!=other.apiCatalogMenuDepartment) return false
				return true
			}

			override fun hashCode(): Int {
				var result =apiCatalogMenuDepartment.hashCode()
				return result
			}

			companion object {
				/**
				 * No type condition is attached, so the fragment is read unconditionally once this
				 * branch has been chosen.
				 */
				private val FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename", null))
				/**
				 * The fragment result is asserted non-null; ApiCatalogMenuDepartment.invoke does
				 * the actual field reading.
				 */
				fun parse(reader: ResponseReader)=Fragments((reader.readFragment(FIELDS[0]){ toReader->ApiCatalogMenuDepartment.invoke(toReader) })!!)
			}
		}
		override fun equals(other: Any?): Boolean {
			if(this===other) return true
			if(javaClass!=other?.javaClass) return false
			other as AsCatalogMenuDepartment
			if(__typename!=other.__typename) return false
			if(fragments!=other.fragments) return false
			return true
		}

		override fun hashCode(): Int {
			var result =__typename.hashCode()
			result=31*result+fragments.hashCode()
			return result
		}

		companion object {
			/**
			 * The two entries are identical, and only index 0 is read or written.
			 */
			private val FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null,false,  null),
				ResponseField.forString("__typename", "__typename", null,false,  null)
			)
			/**
			 * The reader is passed on unchanged, so Fragments.parse sees the same response object
			 * that __typename came from.
			 */
			fun parse(reader: ResponseReader)=AsCatalogMenuDepartment((reader.readString(FIELDS[0]))!!,Fragments.Companion.parse(reader))
		}
	}

	data class AsCatalogMenuLink(
		val __typename:String,
		val fragments:Fragments
	) {
		/**
		 * Same order as the department branch: __typename, then the link fragment's fields on the
		 * same writer.
		 */
		fun marshaller()=object:ResponseFieldMarshaller{
			override fun marshal(writer: ResponseWriter) {
				writer.writeString(FIELDS[0],__typename)
				fragments.marshaller().marshal(writer)
			}
		}

		data class Fragments(
			val apiCatalogMenuLink:ApiCatalogMenuLink
		){
			fun marshaller()=object:ResponseFieldMarshaller{
				override fun marshal(writer: ResponseWriter) {
					writer.writeFragment(apiCatalogMenuLink.marshaller())
				}
			}

			override fun equals(other: Any?): Boolean {
				if(this===other) return true
				if(javaClass!=other?.javaClass) return false
				other as Fragments
				if(apiCatalogMenuLink!=other.apiCatalogMenuLink) return false
				return true
			}

			override fun hashCode(): Int {
				var result =apiCatalogMenuLink.hashCode()
				return result
			}

			companion object {
				private val FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename", null))
				/**
				 * Asserts the link fragment is present and lets ApiCatalogMenuLink.invoke read its
				 * fields from the shared reader.
				 */
				fun parse(reader: ResponseReader)=Fragments((reader.readFragment(FIELDS[0]){ toReader->ApiCatalogMenuLink.invoke(toReader) })!!)
			}
		}
		override fun equals(other: Any?): Boolean {
			if(this===other) return true
			if(javaClass!=other?.javaClass) return false

			other as AsCatalogMenuLink

			if(__typename!=other.__typename) return false
			if(fragments!=other.fragments) return false

			return true
		}

		override fun hashCode(): Int {
			var result =__typename.hashCode()
			result=31*result+fragments.hashCode()
			return result
		}

		companion object {
			private val FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null,false,  null),
				ResponseField.forString("__typename", "__typename", null,false,  null)
			)
			/**
			 * Reads __typename, then parses the link fragment from the same object, as the
			 * department branch does.
			 */
			fun parse(reader: ResponseReader)=AsCatalogMenuLink((reader.readString(FIELDS[0]))!!,Fragments.parse(reader))
		}
	}

	/**
	 * Two queries are equal when token and cityId match; the derived variables object is not
	 * compared.
	 */
	override fun equals(other: Any?): Boolean {
		if(this===other) return true
		if(javaClass!=other?.javaClass) return false
		other as CatalogMenuQuery
		if(token!=other.token) return false
		if(cityId!=other.cityId) return false
		return true
	}

	/**
	 * Combines the two variables as 31 * token hash + cityId hash; for example, hashes 1 and 2
	 * give 33.
	 */
	override fun hashCode(): Int {
		var result=token.hashCode()
		result=31*result+cityId.hashCode()
		return result
	}
	companion object {
		/**
		 * Minified once per class load. It declares $token as String! and $cityId as ID!, which
		 * must match the types VariablesWriter uses, and it carries every nested fragment
		 * definition the selection refers to.
		 */
		private val QUERY_DOCUMENT=QueryDocumentMinifier.minify("query catalogMenu(\$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n  catalogMenu {\n    __typename\n    ... on CatalogMenuDepartment {\n      ...apiCatalogMenuDepartment\n    }\n    ... on CatalogMenuLink {\n      ...apiCatalogMenuLink\n    }\n  }\n}\nfragment apiCatalogMenuDepartment on CatalogMenuDepartment {\n  __typename\n  banner {\n    __typename\n    ...apiCatalogMenuBanner\n  }\n  brands {\n    __typename\n    ...apiCatalogMenuBrand\n  }\n  groups {\n    __typename\n    ...apiCatalogMenuGroup\n  }\n  icon\n  image {\n    __typename\n    ...apiImage\n  }\n  name\n  url\n  urlKind {\n    __typename\n    ...apiCodeKind\n  }\n}\nfragment apiCatalogMenuBanner on CatalogMenuBanner {\n  __typename\n  id\n  image {\n    __typename\n    ...apiImage\n  }\n  name\n  url\n  urlKind {\n    __typename\n    ...apiCodeKind\n  }\n}\nfragment apiImage on Image {\n  __typename\n  id\n  name\n  src\n  retinaSrc\n}\nfragment apiCodeKind on CodeKind {\n  __typename\n  entityId\n  kind\n}\nfragment apiCatalogMenuBrand on CatalogMenuBrand {\n  __typename\n  brand {\n    __typename\n    ...apiProductBrand\n  }\n  isBrandZone\n  url\n  urlKind {\n    __typename\n    ...apiCodeKind\n  }\n}\nfragment apiProductBrand on Brand {\n  __typename\n  code\n  id\n  image {\n    __typename\n    ...apiImage\n  }\n  name\n  slug\n}\nfragment apiCatalogMenuGroup on CatalogMenuGroup {\n  __typename\n  id\n  items {\n    __typename\n    ...apiCatalogMenuItem\n  }\n  name\n}\nfragment apiCatalogMenuItem on CatalogMenuItem {\n  __typename\n  isShowMobileOnly\n  name\n  url\n  urlKind {\n    __typename\n    ...apiCodeKind\n  }\n}\nfragment apiCatalogMenuLink on CatalogMenuLink {\n  __typename\n  background\n  description\n  icon\n  image {\n    __typename\n    ...apiImage\n  }\n  name\n  title\n  url\n  urlKind {\n    __typename\n    ...apiCodeKind\n  }\n}")
		/**
		 * Returns "catalogMenu", the same name the query document declares.
		 */
		private val OPERATION_NAME=object:OperationName{
			override fun name()="catalogMenu"
		}
	}

	/**
	 * Apollo calls this mapper with a reader positioned at the response root, and it delegates
	 * entirely to Data.parse.
	 */
	private class DataParser:ResponseFieldMapper<CatalogMenuQuery.Data>{
		override fun map(responseReader: ResponseReader)=CatalogMenuQuery.Data.parse(responseReader)

	}
}
