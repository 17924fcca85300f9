/*
 * Turns the GraphQL response for an accessories group into nested immutable Kotlin objects and
 * writes them back out, using Apollo's ResponseReader and ResponseFieldMarshaller. Parsing starts
 * at ApiProductAccessories.parse, which reads the typename and hands the nested objects to
 * Section.parse and Products.parse. Products reads a list of Data items. Section and Data each
 * pass the same reader to a Fragments parser that builds the shared fragment object. The
 * marshaller properties walk the same tree in the same field order. Each companion builds a fields
 * array in its init block, and parse and marshaller both index into it, so the array order must
 * match the read and write order.
 */
package ru.ixvaza.app.fragment

import app.api.fragment.ProductSection as ApiProductSection
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

class ApiProductAccessories(
	val typename: String,
	val section: Section,
	val products: Products
) {
	/**
	 * A new marshaller is built on every get. It writes typename, section and products in the
	 * order of fields, and each nested object writes its own fields through its own marshaller.
	 */
	val marshaller: ResponseFieldMarshaller
		get() {
			return ResponseFieldMarshaller { writer ->
				writer.writeString(fields[0], this@ApiProductAccessories.typename)
				writer.writeObject(fields[1], this@ApiProductAccessories.section.marshaller)
				writer.writeObject(fields[2], this@ApiProductAccessories.products.marshaller)
			}
		}

	/**
	 * Two instances are equal only when typename, section and products are all equal, and the
	 * nested classes compare their own properties the same way.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		if (other !is ApiProductAccessories) {
			return false
		}
		if (typename != other.typename) {
			return false
		}
		if (section != other.section) {
			return false
		}
		return if (products != other.products) {
			false
		} else true
	}

	/**
	 * Combines the three property hashes with a multiplier of 31, so the same values in a
	 * different order give a different result.
	 */
	override fun hashCode(): Int {
		var hashCode: Int = typename.hashCode()
		return (hashCode * 31 + section.hashCode()) * 31 + products.hashCode()
	}

	override fun toString(): String {
		return "ApiProductAccessories(__typename=" + typename + ", section=" + section + ", products=" + products + ")"
	}

	companion object {
		private val fields: Array<ResponseField>

		/**
		 * The selection text matches the class tree: the section object spreads apiProductSection,
		 * and products.data is a list whose items spread apiShortProduct.
		 */
		private val fragmentDefinition: String =
			"fragment apiProductAccessories on ProductV2AccessoriesGroup {\n  __typename\n  section {\n    __typename\n    ...apiProductSection\n  }\n  products {\n    __typename\n    data {\n      __typename\n      ...apiShortProduct\n    }\n  }\n}"

		/**
		 * All three fields are declared non-nullable, so each !! throws NullPointerException when
		 * the reader yields null. The lambda parameter named reader hides the outer reader inside
		 * each nested parse.
		 */
		fun parse(reader: ResponseReader): ApiProductAccessories {
			return ApiProductAccessories(
				reader.readString(fields[0])!!,
				reader.readObject(
					fields[1],
					{ reader -> Section.parse(reader) })!!,
				reader.readObject(fields[2], { reader -> Products.parse(reader) })!!
			);
		}

		/**
		 * Runs on first use of the companion, before parse or marshaller can index fields. No
		 * field has arguments, and the false flag marks each one as required.
		 */
		init {
			val fieldFactory = ResponseField.Companion
			fields = arrayOf(
				fieldFactory.forString("__typename", "__typename", null, false, null),
				fieldFactory.forObject("section", "section", null, false, null),
				fieldFactory.forObject("products", "products", null, false, null)
			)
		}
	}

	/**
	 * Holds the section object: its typename plus the fragment data read from that same object
	 * level.
	 */
	class Section(
		val typename: String,
		val fragments: Fragments
	) {
		val marshaller: ResponseFieldMarshaller
			get() {
				return ResponseFieldMarshaller { writer ->
					writer.writeString(fields[0], this@Section.typename)
					// Fragment data is written straight into the section object rather than under
					// a field of its own, because a fragment spread adds fields to the object that
					// contains it.
					this@Section.fragments.marshaller.marshal(writer)
				}
			}

		override fun equals(other: Any?): Boolean {
			if (this === other) {
				return true
			}
			if (other !is Section) {
				return false
			}
			if (typename != other.typename) {
				return false
			}
			return if (fragments != other.fragments) {
				false
			} else true
		}

		override fun hashCode(): Int {
			return typename.hashCode() * 31 + fragments.hashCode()
		}

		override fun toString(): String {
			return "Section(__typename=" + typename + ", fragments=" + fragments + ")"
		}

		class Fragments(val apiProductSection: ApiProductSection) {
			val marshaller: ResponseFieldMarshaller
				get() {
					return ResponseFieldMarshaller { writer ->
						writer.writeFragment(this@Fragments.apiProductSection.marshaller)
					}
				}

			override fun equals(other: Any?): Boolean {
				if (this === other) {
					return true
				}
				if (other !is Fragments) {
					return false
				}
				return if (apiProductSection != other.apiProductSection) {
					false
				} else true
			}

			override fun hashCode(): Int {
				return apiProductSection.hashCode()
			}

			override fun toString(): String {
				return "Fragments(apiProductSection=" + apiProductSection + ")"
			}

			companion object {
				private val fields: Array<ResponseField>

				/**
				 * Builds the fragment through ApiProductSection.mapper. The !! throws if the
				 * reader returns null for the fragment.
				 */
				fun parse(reader: ResponseReader): Fragments {
					return Fragments(
						reader.readFragment(
							fields[0],
							{ reader -> ApiProductSection.mapper.invoke(reader) })!!
					)
				}

				init {
					fields = arrayOf(
						ResponseField.forFragment("__typename", "__typename", null)
					)
				}
			}
		}

		companion object {
			private val fields: Array<ResponseField>

			/**
			 * Reads typename, then passes the same reader on, so the fragment fields come from the
			 * section object itself.
			 */
			fun parse(reader: ResponseReader): Section {
				return Section(
					reader.readString(fields[0])!!,
					Fragments.parse(reader)
				)
			}

			init {
				val fieldFactory = ResponseField.Companion
				fields = arrayOf(
					fieldFactory.forString("__typename", "__typename", null, false, null),
					fieldFactory.forString("__typename", "__typename", null, false, null)
				)
			}
		}
	}

	/**
	 * One item of products.data. It is laid out like Section, but its fragment is ApiShortProduct.
	 */
	class Data(
		val typename: String,
		val fragments: Fragments
	) {
		val marshaller: ResponseFieldMarshaller
			get() {
				return ResponseFieldMarshaller { writer ->
					writer.writeString(fields[0], this@Data.typename)
					this@Data.fragments.marshaller.marshal(writer)
				}
			}

		override fun equals(other: Any?): Boolean {
			if (this === other) {
				return true
			}
			if (other !is Data) {
				return false
			}
			if (typename != other.typename) {
				return false
			}
			return if (fragments != other.fragments) {
				false
			} else true
		}

		override fun hashCode(): Int {
			return typename.hashCode() * 31 + fragments.hashCode()
		}

		override fun toString(): String {
			return "Data(__typename=" + typename + ", fragments=" + fragments + ")"
		}

		class Fragments(val apiShortProduct: ApiShortProduct) {
			val marshaller: ResponseFieldMarshaller
				get() {
					return ResponseFieldMarshaller { writer ->
						writer.writeFragment(this@Fragments.apiShortProduct.marshaller)
					}
				}

			override fun equals(other: Any?): Boolean {
				if (this === other) {
					return true
				}
				if (other !is Fragments) {
					return false
				}
				return if (apiShortProduct != other.apiShortProduct) {
					false
				} else true
			}

			override fun hashCode(): Int {
				return apiShortProduct.hashCode()
			}

			override fun toString(): String {
				return "Fragments(apiShortProduct=" + apiShortProduct + ")"
			}

			companion object {
				private val fields: Array<ResponseField>

				/**
				 * Builds the fragment through ApiShortProduct.invoke. The !! throws if the reader
				 * returns null.
				 */
				fun parse(reader: ResponseReader): Fragments {
					return Fragments(
						reader.readFragment(
							fields[0],
							{ reader -> ApiShortProduct.invoke(reader) })!!
					)
				}

				init {
					fields = arrayOf(
						ResponseField.forFragment("__typename", "__typename", null)
					)
				}
			}
		}

		companion object {
			private val fields: Array<ResponseField>

			/**
			 * Reads typename, then lets Data.Fragments read the ApiShortProduct fields from the
			 * same item object.
			 */
			fun parse(reader: ResponseReader): Data {
				return Data(
					reader.readString(fields[0])!!,
					Data.Fragments.parse(reader)
				)
			}

			init {
				val fieldFactory = ResponseField.Companion
				fields = arrayOf(
					fieldFactory.forString("__typename", "__typename", null, false, null),
					fieldFactory.forString("__typename", "__typename", null, false, null)
				)
			}
		}
	}

	/**
	 * Holds the products wrapper. Its data list keeps the item order of the response, and equals
	 * and hashCode are order-sensitive through List.
	 */
	class Products(
		val typename: String,
		val data: List<Data>
	) {
		val marshaller: ResponseFieldMarshaller
			get() {
				return ResponseFieldMarshaller { writer ->
					writer.writeString(fields[0], this@Products.typename)
					// The callback gets the list and an item writer, and writes each Data as an
					// object through its own marshaller, in list order.
					writer.writeList(
						fields[1],
						this@Products.data
					) { list, listItemWriter ->
						if (list != null) {
							for (next: Data in list) {
								listItemWriter.writeObject(next.marshaller)
							}
						}
						// The callback must return Unit.
						Unit
					}
				}
			}

		override fun equals(other: Any?): Boolean {
			if (this === other) {
				return true
			}
			if (other !is Products) {
				return false
			}
			if (typename != other.typename) {
				return false
			}
			return if (data != other.data) {
				false
			} else true
		}

		override fun hashCode(): Int {
			return typename.hashCode() * 31 + data.hashCode()
		}

		override fun toString(): String {
			return "Products(__typename=" + typename + ", data=" + data + ")"
		}

		companion object {
			private val fields: Array<ResponseField>

			/**
			 * readList returns a nullable list of nullable items. The first !! fails if data
			 * itself is null, and map { it!! } fails on any null element. For example, a response
			 * with two items yields a List<Data> of two entries in response order.
			 */
			fun parse(reader: ResponseReader): Products {
				return Products(
					reader.readString(fields[0])!!,
					reader.readList(
						fields[1]
					) { listItemReader ->
						listItemReader.readObject { reader -> Data.parse(reader) }
					}!!.map { it!! }
				)
			}

			/**
			 * data is declared as a required list, matching the non-null List<Data> that parse
			 * builds.
			 */
			init {
				val fieldFactory = ResponseField.Companion
				fields = arrayOf(
					fieldFactory.forString("__typename", "__typename", null, false, null),
					fieldFactory.forList("data", "data", null, false, null)
				)
			}
		}
	}
}
