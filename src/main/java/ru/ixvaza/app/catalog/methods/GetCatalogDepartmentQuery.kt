/*
 * Describes one GraphQL query that fetches a catalog department by slug, with its brands and
 * grouped sections, for a given access token and city. The query object gives the client the
 * minified query text, a fixed operation id, the operation name and a variables object, and
 * VariablesMarshaller writes those variables into the request. When a response arrives, DataMapper
 * calls Data.map, which walks down through DepartmentV2, Brands/Data1 and SectionGroup/Item, each
 * reading fields by position in its FIELDS array. Each nested type also has a marshaller that
 * writes the same fields back in the same order.
 */
package ru.ixvaza.app.catalog.methods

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
import app.api.fragment.ProductSection
import ru.ixvaza.app.fragment.ApiProductBrand
import ru.ixvaza.app.type.CustomType

/**
 * The three constructor values are the query's whole identity: they feed equals, hashCode,
 * toString and both views of the variables, so a new parameter has to be added to all of them.
 */
class GetCatalogDepartmentQuery(val departmentCode: String, val token: String, val cityId: String) : GraphqlQuery<GetCatalogDepartmentQuery.Data, GetCatalogDepartmentQuery.Data, Operation.Variables> {

  companion object {
    /**
     * Returned by operationId() and passed to the request composer alongside the document; it is a
     * fixed string, so editing the query text below does not change it.
     */
    const val OPERATION_ID: String =
        "3144325196dc1d0b4a0644784bd4c3deb81bed29eb9b7462b16beaba164eb086"

    /**
     * Minified once when the companion is initialised; the three declared variables match the keys
     * in valueMap and VariablesMarshaller, and departmentCode feeds the slug argument of
     * departmentV2, the same binding declared in Data.FIELDS.
     */
    private val OPERATION_DOCUMENT: String = QueryDocumentMinifier.minify("query getCatalogDepartment(\$departmentCode: String!, \$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n"
        + "  departmentV2(slug: \$departmentCode) {\n"
        + "    __typename\n"
        + "    brands {\n"
        + "      __typename\n"
        + "      data {\n"
        + "        __typename\n"
        + "        ...apiProductBrand\n"
        + "      }\n"
        + "    }\n"
        + "    id\n"
        + "    name\n"
        + "    slug\n"
        + "    sectionGroups {\n"
        + "      __typename\n"
        + "      name\n"
        + "      items {\n"
        + "        __typename\n"
        + "        ...apiProductSection\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "fragment apiProductBrand on Brand {\n"
        + "  __typename\n"
        + "  code\n"
        + "  id\n"
        + "  image {\n"
        + "    __typename\n"
        + "    ...apiImage\n"
        + "  }\n"
        + "  name\n"
        + "  slug\n"
        + "}\n"
        + "fragment apiImage on Image {\n"
        + "  __typename\n"
        + "  id\n"
        + "  name\n"
        + "  src\n"
        + "  retinaSrc\n"
        + "}\n"
        + "fragment apiProductSection on Section {\n"
        + "  __typename\n"
        + "  code\n"
        + "  id\n"
        + "  name\n"
        + "}")

    /**
     * Single shared instance returned by name(); its string matches the operation name in the
     * query document.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getCatalogDepartment"

    }

  }

  /**
   * Delegates to Apollo's composer, which builds the request body from this operation's id,
   * document and variables; both flags are passed through unchanged and decide which of those
   * parts are included.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
      this, autoPersistQueries, withQueryDocument, scalarTypeAdapters
  )

  override fun operationId(): String = OPERATION_ID

  /**
   * Returns a new DataMapper on each call; DataMapper has no fields, so a fresh instance behaves
   * the same as a shared one.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return DataMapper()
  }

  override fun queryDocument(): String = OPERATION_DOCUMENT

  /**
   * Compares the three constructor values in order and stops at the first difference, so distinct
   * instances with equal department, token and city are equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GetCatalogDepartmentQuery) return false

    if (departmentCode != other.departmentCode) return false
    if (token != other.token) return false
    if (cityId != other.cityId) return false

    return true
  }

  /**
   * Returns the single variables object created with this query rather than building a new one per
   * call.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * Combines the three string hashes with the multiplier 31 in the same order equals compares
   * them; for example hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
   */
  override fun hashCode(): Int {
    var result = departmentCode.hashCode()
    result = 31 * result + token.hashCode()
    result = 31 * result + cityId.hashCode()
    return result
  }

  override fun toString(): String =
      "GetCatalogDepartmentQuery(departmentCode=$departmentCode, token=$token, cityId=$cityId)"

  /**
   * Exposes the same three values two ways: valueMap for code that wants a map, and marshaller for
   * writing them into the request.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Each call creates a new VariablesMarshaller bound to the enclosing query, not to this
    // Variables object, because the marshaller reads the query's own properties.
    override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@GetCatalogDepartmentQuery)

    // Builds a fresh mutable map on each call, so a caller that changes it does not affect the
    // query; the keys use the variable names from the query document.
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["departmentCode"] = departmentCode
      result["token"] = token
      result["cityId"] = cityId
      return result
    }

  }

  /**
   * Identity mapping: the raw and wrapped data types are both Data, so nothing is converted and a
   * null input stays null.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Root of the response; departmentV2 is the only top-level field and may be null.
   */
  data class Data(
    val departmentV2: DepartmentV2?
  ) : Operation.Data {
    /**
     * Passes null instead of a marshaller when the department is absent, so the field is written
     * as null.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(FIELDS[0],
          departmentV2?.marshaller())
    }

    companion object {
      /**
       * The argument map tells Apollo to fill the slug argument from the departmentCode variable
       * at request time rather than from a literal; the true flag marks the field optional, which
       * is why the property is nullable.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject(
              "departmentV2",
              "departmentV2",
              mapOf(
                  "slug" to mapOf(
                      "kind" to "Variable",
              "variableName" to "departmentCode"
              )
          ),
              true,
              null
          )
      )

      /**
       * Reads the department object, if present, and hands its nested reader to
       * DepartmentV2.invoke; a null field yields Data with departmentV2 = null.
       */
      fun map(reader: ResponseReader): Data {
        return Data(
            departmentV2 = reader.readObject(FIELDS[0]) { reader ->
          DepartmentV2.invoke(reader)
        }
        )
      }
    }

  }

  /**
   * All department fields are non-null, so the mapper below fails on a missing value instead of
   * building a partial object.
   */
  data class DepartmentV2(
    val __typename: String,
    val brands: Brands,
    val id: String,
    val name: String,
    val slug: String,
    val sectionGroups: List<SectionGroup>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeObject(FIELDS[1], brands.marshaller())
      // The cast is needed because writeCustom only accepts a CustomTypeField; it holds only while
      // FIELDS[2] stays the forCustomType entry in the companion.
      writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, id)
      writer.writeString(FIELDS[3], name)
      writer.writeString(FIELDS[4], slug)
      // Writes each section group with its own marshaller; elements are non-null here, unlike
      // SectionGroup.items.
      writer.writeList(FIELDS[5], sectionGroups) { value, listItemWriter ->
        value?.forEach { item ->
          listItemWriter.writeObject(item.marshaller())
        }
      }
    }

    companion object {
      /**
       * Index order is the contract shared by marshaller() and invoke(): both address fields by
       * position, so inserting a field means shifting every later index in both.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject(
              "brands",
              "brands",
              null,
              false,
              null
          ),
          ResponseField.forCustomType(
              "id",
              "id",
              null,
              false,
              CustomType.ID,
              null
          ),
          ResponseField.forString("name", "name", null, false, null),
          ResponseField.forString("slug", "slug", null, false, null),
          ResponseField.forList("sectionGroups", "sectionGroups", null, false, null)
      )

      /**
       * Every read is forced with !!, so a response missing any of these fields throws
       * NullPointerException; for sectionGroups both the list and each element are forced, so
       * [group, null] fails on the second element.
       */
      operator fun invoke(reader: ResponseReader): DepartmentV2 {
        return DepartmentV2(
            __typename = reader.readString(FIELDS[0])!!,
            brands = reader.readObject(FIELDS[1]) { reader ->
          Brands.map(reader)
        }!!,
            id = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,
            name = reader.readString(FIELDS[3])!!,
            slug = reader.readString(FIELDS[4])!!,
            sectionGroups = reader.readList(FIELDS[5]) { reader ->
          reader.readObject { reader ->
            SectionGroup.map(reader)
          }
        }!!.map { it!! }
        )
      }

    }

  }

  /**
   * items is List<Item?>, so null entries returned by the server are kept rather than rejected.
   */
  data class SectionGroup(
    val __typename: String,
    val name: String,
    val items: List<Item?>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], name)
      // A null item is written as a null object because item?.marshaller() yields null.
      writer.writeList(FIELDS[2], items) { value, listItemWriter ->
        value?.forEach { item ->
          listItemWriter.writeObject(item?.marshaller())
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, false, null),
          ResponseField.forList("items", "items", null, false, null)
      )

      /**
       * Unlike DepartmentV2.sectionGroups, only the list itself is forced here, so null elements
       * pass through into items.
       */
      fun map(reader: ResponseReader): SectionGroup {
        return SectionGroup(
            __typename = reader.readString(FIELDS[0])!!,
            name = reader.readString(FIELDS[1])!!,
            items = reader.readList(FIELDS[2]) { reader ->
          reader.readObject { reader ->
            Item.map(reader)
          }
        }!!
        )
      }

    }

  }

  /**
   * A section entry whose body comes from the apiProductSection fragment, read from the same
   * object as __typename.
   */
  data class Item(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      // The fragment writes its fields into the same writer, flattening them into this object
      // rather than nesting them.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Fragments.map gets the same reader, so the fragment's fields are read from this item's own
       * object.
       */
      fun map(reader: ResponseReader): Item {
        return Item(
            __typename = reader.readString(FIELDS[0])!!,
            fragments = Fragments.map(reader)
        )
      }

    }

    data class Fragments(
      val apiProductSection: ProductSection
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(apiProductSection.marshaller())
      }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment(
                "__typename",
                "__typename",
                null
            )
        )

        /**
         * The fragment result is forced with !!, so an item whose fragment cannot be read throws
         * instead of producing an empty Fragments.
         */
        fun map(reader: ResponseReader): Fragments {
          return Fragments(
              apiProductSection = reader.readFragment(FIELDS[0]) { reader ->
            ProductSection.mapper.invoke(reader)
          }!!
          )
        }

      }

    }

  }

  /**
   * Wrapper object around the brand list; data is non-null and so are its elements.
   */
  data class Brands(
    val __typename: String,
    val `data`: List<Data1>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeList(FIELDS[1], data) { value, listItemWriter ->
        value?.forEach { item ->
          listItemWriter.writeObject(item.marshaller())
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("data", "data", null, false, null)
      )

      /**
       * Both the list and each element are forced, so a single null brand entry makes the whole
       * response fail to map.
       */
      fun map(reader: ResponseReader): Brands {
        return Brands(
            __typename = reader.readString(FIELDS[0])!!,
            `data` = reader.readList(FIELDS[1]) { reader ->
          reader.readObject { reader ->
            Data1.map(reader)
          }
        }!!.map { it!! }
        )
      }

    }

  }

  /**
   * One brand entry; like Item, its fields after __typename come from a fragment, here
   * apiProductBrand.
   */
  data class Data1(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun map(reader: ResponseReader): Data1 {
        return Data1(
            __typename = reader.readString(FIELDS[0])!!,
            fragments = Fragments.map(reader)
        )
      }

    }

    data class Fragments(
      val apiProductBrand: ApiProductBrand
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(apiProductBrand.marshaller())
      }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment(
                "__typename",
                "__typename",
                null
            )
        )

        /**
         * Reads the fragment from this brand's reader through ApiProductBrand's companion invoke
         * and forces the result non-null.
         */
        fun map(reader: ResponseReader): Fragments {
          return Fragments(
              apiProductBrand = reader.readFragment(FIELDS[0]) { reader ->
            ApiProductBrand.Companion.invoke(reader)
          }!!
          )
        }

      }

    }

  }

}
