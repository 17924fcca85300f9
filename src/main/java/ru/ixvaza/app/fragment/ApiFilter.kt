/*
 * Represents one filter from a GraphQL response as an Apollo fragment and converts it both ways.
 * ApiFilter.map reads the five scalar fields through the companion FIELDS table, then hands the
 * same reader to Fragments.map to pick up the three type-specific sub-fragments. marshaller writes
 * the same fields in the same order and then delegates to the Fragments marshaller. Both types
 * compare, hash and print by value over all their properties.
 */
package ru.ixvaza.app.fragment

import app.api.fragment.ApiRangeFilter
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.type.CustomType

class ApiFilter(
	val __typename: String,
	val name: String,
	val code: String,
	val descriptionHtml: String?,
	val descriptionApp: String?,
	val fragments: Fragments
) {
	/**
	 * Writes by index into the companion FIELDS, so the indexes here must match map; the sixth
	 * FIELDS entry is never written.
	 */
	fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
		writer.writeString(FIELDS[0], __typename)
		writer.writeString(FIELDS[1], name)
		// The cast is required because writeCustom takes a CustomTypeField, and FIELDS[2] was
		// built with forCustomType as an ID.
		writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, code)
		writer.writeString(FIELDS[3], descriptionHtml)
		writer.writeString(FIELDS[4], descriptionApp)
		// The sub-fragments go into the same writer, after the scalar fields.
		fragments.marshaller().marshal(writer)
	}
	/**
	 * @property apiRangeFilter parsed into ApiRangeFilter
	 * @property apiCheckboxFilter parsed into ApiCheckboxFilter
	 * @property apiImageCategoryFilter parsed into ApiImageCategoryFilter
	 */
	class Fragments(
		val apiRangeFilter: ApiRangeFilter?,
		val apiCheckboxFilter: ApiCheckboxFilter?,
		val apiImageCategoryFilter: ApiImageCategoryFilter?
	) {
		/**
		 * When a fragment is absent, writeFragment receives null instead of a marshaller.
		 */
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
			writer.writeFragment(apiRangeFilter?.marshaller())
			writer.writeFragment(apiCheckboxFilter?.marshaller())
			writer.writeFragment(apiImageCategoryFilter?.marshaller())
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Fragments) return false
			if (apiRangeFilter != other.apiRangeFilter) return false
			if (apiCheckboxFilter != other.apiCheckboxFilter) return false
			if (apiImageCategoryFilter != other.apiImageCategoryFilter) return false

			return true
		}

		override fun hashCode(): Int {
			// Absent fragments contribute 0, so a Fragments with all three null hashes to 0.
			var result = apiRangeFilter?.hashCode() ?: 0
			result = 31 * result + (apiCheckboxFilter?.hashCode() ?: 0)
			result = 31 * result + (apiImageCategoryFilter?.hashCode() ?: 0)
			return result
		}

		override fun toString(): String =
		  "Fragments(apiRangeFilter=$apiRangeFilter, apiCheckboxFilter=$apiCheckboxFilter, apiImageCategoryFilter=$apiImageCategoryFilter)"

		companion object {
			/**
			 * All three entries use the response name __typename and differ only in their type
			 * condition, so the array index decides which sub-fragment is read. The ImageFilter
			 * condition feeds apiImageCategoryFilter.
			 */
			private val FIELDS: Array<ResponseField> = ResponseField.run {
				arrayOf(
					forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("RangeFilter")))),
					forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("CheckboxFilter")))),
					forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("ImageFilter"))))
				)
			}

			/**
			 * Each lambda's reader parameter shadows the outer reader, and each sub-fragment is
			 * parsed by that type's own mapper.
			 */
			fun map(reader: ResponseReader): Fragments = Fragments(
				apiRangeFilter = reader.readFragment(FIELDS[0]) { reader ->
					ApiRangeFilter.map(reader)
				},
				apiCheckboxFilter = reader.readFragment(FIELDS[1]) { reader ->
					ApiCheckboxFilter.fromReader(reader)
				},
				apiImageCategoryFilter = reader.readFragment(FIELDS[2]) { reader ->
					ApiImageCategoryFilter.fromReader(reader)
				}
			)
		}
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ApiFilter) return false
		if (__typename != other.__typename) return false
		if (name != other.name) return false
		if (code != other.code) return false
		if (descriptionHtml != other.descriptionHtml) return false
		if (descriptionApp != other.descriptionApp) return false
		if (fragments != other.fragments) return false

		return true
	}

	override fun hashCode(): Int {
		var result = __typename.hashCode()
		result = 31 * result + name.hashCode()
		result = 31 * result + code.hashCode()
		result = 31 * result + (descriptionHtml?.hashCode() ?: 0)
		result = 31 * result + (descriptionApp?.hashCode() ?: 0)
		result = 31 * result + fragments.hashCode()
		return result
	}

	override fun toString(): String =
	  "ApiFilter(__typename=$__typename, name=$name, code=$code, descriptionHtml=$descriptionHtml, descriptionApp=$descriptionApp, fragments=$fragments)"

	companion object {
		/**
		 * The fourth argument marks nullability, and only the two description fields are nullable.
		 */
		private val FIELDS: Array<ResponseField> = ResponseField.run {
			arrayOf(
				forString("__typename", "__typename", null, false, null),
				forString("name", "name", null, false, null),
				forCustomType("code", "code", null, false, CustomType.ID, null),
				forString("descriptionHtml", "descriptionHtml", null, true, null),
				forString("descriptionApp", "descriptionApp", null, true, null),
				forString("__typename", "__typename", null, false, null)
			)
		}

		/**
		 * The spreads at the end are what Fragments.map later reads.
		 */
		val FRAGMENT_DEFINITION: String =
		  "fragment apiFilter on FilterInterface {\n" +
		  "  __typename\n" +
		  "  name\n" +
		  "  code\n" +
		  "  descriptionHtml\n" +
		  "  descriptionApp\n" +
		  "  ...apiRangeFilter\n" +
		  "  ...apiCheckboxFilter\n" +
		  "  ...apiImageCategoryFilter\n" +
		  "}"

		/**
		 * The !! calls throw NullPointerException if __typename, name or code is missing. The
		 * description fields are allowed to stay null.
		 */
		fun map(reader: ResponseReader): ApiFilter = ApiFilter(
			__typename = reader.readString(FIELDS[0])!!,
			name = reader.readString(FIELDS[1])!!,
			code = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,
			descriptionHtml = reader.readString(FIELDS[3]),
			descriptionApp = reader.readString(FIELDS[4]),
			fragments = Fragments.map(reader)
		)
	}
}
