/*
 * Defines the searchSuggests GraphQL query for Apollo. It holds the query text, a fixed operation
 * id and three request variables, and turns a JSON response into a tree of immutable result
 * classes. A caller builds SearchSuggestsQuery with query, token and cityId. Apollo then asks it
 * for the document, the variables and responseFieldMapper, and the mapper hands the reader to
 * Data.read, which goes down through SearchSuggests.read into each list item's read. Each result
 * class keeps a private fields array whose indexes its read and marshaller refer to, so reordering
 * an entry affects both directions. Fragment data is read from and written to the same JSON object
 * as its parent, not a nested one.
 */
package ru.ixvaza.app.search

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
import app.api.fragment.ProductSearchPrediction
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import okio.ByteString
import ru.ixvaza.app.fragment.ApiProductBrand
import ru.ixvaza.app.fragment.ApiShortProductBasicInfo
import ru.ixvaza.app.type.CustomType

class SearchSuggestsQuery(
    val query: String,
    val token: String,
    val cityId: String,
) : GraphqlQuery<SearchSuggestsQuery.Data, SearchSuggestsQuery.Data, Operation.Variables> {

  /**
   * Returns the parsed data unchanged, because the operation's data type and its wrapped result
   * type are both Data; a null response data stays null.
   */
  override fun wrapData(data: Data?) = data

  /**
   * Creates a new DataParser on each call; it only forwards to Data.read and keeps no state
   * between responses.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataParser()

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns the constant from the companion object, so every instance reports the same id whatever
   * its variables.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * Returns the shared OperationName, whose name is the same as the operation name declared in
   * QUERY_DOCUMENT.
   */
  override fun name() = operationName

  /**
   * Returns the per-instance variables object defined below. The property has the same name as
   * this function and is declared private.
   */
  override fun variables() = variables

  /**
   * Hands the whole job to Apollo's OperationRequestBodyComposer and passes both flags through
   * unchanged. The composer builds the body from this operation's name and variables (written
   * through their marshaller) and, as the flags select, from its document and operation id.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a fresh map on every call with the three values as plain strings. cityId is stored
    // here as a String, while the marshaller below sends it as the ID custom type.
    override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
      put("query", query)
      put("token", token)
      put("cityId", cityId)
    }

    // Writes the variables into the request; the names must match the $query, $token and $cityId
    // declarations in QUERY_DOCUMENT. cityId goes through writeCustom with CustomType.ID, so any
    // scalar adapter registered for ID is applied to it.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        writer.writeString("query", query)
        writer.writeString("token", token)
        writer.writeCustom("cityId", CustomType.ID, cityId)
      }
    }
  }

  /**
   * Root of the response; it holds the single, non-optional searchSuggests object.
   */
  class Data(
    val searchSuggests: SearchSuggests
  ) : Operation.Data {
    /**
     * Writes the object back under fields[0] and lets SearchSuggests.marshaller fill its contents,
     * so the output has the same shape that read consumes.
     */
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeObject(fields[0], searchSuggests.marshaller())
      }
    }

    override fun toString(): String =
      """Data(searchSuggests=$searchSuggests)"""

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (searchSuggests != other.searchSuggests) return false
      return true
    }

    /**
     * Matches equals, which compares only searchSuggests.
     */
    override fun hashCode(): Int =
      searchSuggests.hashCode()

    companion object {
      /**
       * Reads a [Data] from the given response reader.
       */
      fun read(reader: ResponseReader): Data {
        // readObject enters the nested JSON object described by fields[0] and hands a reader for
        // it to SearchSuggests.read. A cast of null to the non-null SearchSuggests type throws.
        val searchSuggests = reader.readObject(fields[0]) { reader ->
          SearchSuggests.read(reader)
        } as SearchSuggests

        return Data(searchSuggests)
      }

      // The argument map makes query a reference to the operation variable named query rather than
      // a literal, matching searchSuggests(query: $query) in the document. The false argument
      // marks the field as non-optional.
      private val fields = arrayOf(
        ResponseField.forObject("searchSuggests", "searchSuggests", mapOf(
        "query" to mapOf("kind" to "Variable", "variableName" to "query")), false, null)
      )
    }
  }

  /**
   * Holds the five suggestion lists plus __typename; every list is non-null, and an empty JSON
   * list gives an empty list. Each element type parses itself with its own read function.
   */
  class SearchSuggests(
    val typename: String,
    val brands: List<Brand>,
    val predictions: List<Prediction>,
    val often: List<Often>,
    val sections: List<Section>,
    val products: List<Product>
  ) {
    /**
     * Each writeList lambda walks its list and lets every element write itself through its own
     * marshaller. The ?. calls satisfy the lambda's nullable parameter types; the properties
     * passed in are non-null.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
            writer.writeString(fields[0], typename)
            writer.writeList(fields[1], brands) { value, listItemWriter -> value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        } }
            writer.writeList(fields[2], predictions) { value, listItemWriter -> value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        } }
            writer.writeList(fields[3], often) { value, listItemWriter -> value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        } }
            writer.writeList(fields[4], sections) { value, listItemWriter -> value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        } }
            writer.writeList(fields[5], products) { value, listItemWriter -> value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        } }
        }
    }

    override fun toString(): String =
      """SearchSuggests(__typename=$typename, brands=$brands, predictions=$predictions, often=$often, sections=$sections, products=$products)"""

    /**
     * Lists compare element by element through each element class's equals, so two responses with
     * the same items in a different order are not equal.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is SearchSuggests) return false
      if (typename != other.typename) return false
      if (brands != other.brands) return false
      if (predictions != other.predictions) return false
      if (often != other.often) return false
      if (sections != other.sections) return false
      if (products != other.products) return false
      return true
    }

    /**
     * Combines the members in declaration order with the multiplier 31, the same members that
     * equals compares. Because result starts at 0, the first step yields typename.hashCode()
     * itself.
     */
    override fun hashCode(): Int {
          var result =  0
          result = 31 * result + typename.hashCode()
          result = 31 * result + brands.hashCode()
          result = 31 * result + predictions.hashCode()
          result = 31 * result + often.hashCode()
          result = 31 * result + sections.hashCode()
          result = 31 * result + products.hashCode()
          return result
    }

    companion object {
      /**
       * Reads a [SearchSuggests] from the given response reader.
       */
      fun read(reader: ResponseReader): SearchSuggests {
        // !! throws a NullPointerException if __typename is missing or null, which enforces the
        // non-optional flag on fields[0].
        val typename = reader.readString(fields[0])!!
        // readList runs the lambda once per list element, and readObject opens that element's JSON
        // object for Brand.read. The result is cast to List<Brand>, and the four lists below
        // repeat the same pattern with their own element types.
        val brands = reader.readList(fields[1]) { reader ->
          reader.readObject { reader ->
            Brand.read(reader)
          }
        } as List<Brand>
        val predictions = reader.readList(fields[2]) { reader ->
          reader.readObject { reader ->
            Prediction.read(reader)
          }
        } as List<Prediction>
        val often = reader.readList(fields[3]) { reader ->
          reader.readObject { reader ->
            Often.read(reader)
          }
        } as List<Often>
        val sections = reader.readList(fields[4]) { reader ->
          reader.readObject { reader ->
            Section.read(reader)
          }
        } as List<Section>
        val products = reader.readList(fields[5]) { reader ->
          reader.readObject { reader ->
            Product.read(reader)
          }
        } as List<Product>

        return SearchSuggests(
          typename,
          brands,
          predictions,
          often,
          sections,
          products,
        )
      }

      /**
       * Order matters: read and marshaller address these entries by index, with brands at 1
       * through products at 5, following the document's selection order.
       */
      private val fields = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("brands", "brands", null, false, null),
        ResponseField.forList("predictions", "predictions", null, false, null),
        ResponseField.forList("often", "often", null, false, null),
        ResponseField.forList("sections", "sections", null, false, null),
        ResponseField.forList("products", "products", null, false, null)
      )
    }
  }

  /**
   * One brand suggestion: the brand object plus a searchSlug that may be null.
   */
  class Brand(
    val typename: String,
    val brand: Brand1,
    val searchSlug: String?
  ) {
    /**
     * Writes brand as a nested object under fields[1]. searchSlug is written even when it is null,
     * because writeString takes a nullable value.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
            writer.writeString(fields[0], typename)
            writer.writeObject(fields[1], brand.marshaller())
            writer.writeString(fields[2], searchSlug)
        }
    }

    override fun toString(): String =
      """Brand(__typename=$typename, brand=$brand, searchSlug=$searchSlug)"""

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Brand) return false
      if (typename != other.typename) return false
      if (brand != other.brand) return false
      if (searchSlug != other.searchSlug) return false
      return true
    }

    /**
     * A null searchSlug adds 0. With typename.hashCode() = 1, brand.hashCode() = 2 and searchSlug
     * null, the result is ((0*31+1)*31+2)*31+0 = 33*31 = 1023.
     */
    override fun hashCode(): Int {
          var result =  0
          result = 31 * result + typename.hashCode()
          result = 31 * result + brand.hashCode()
          result = 31 * result + (searchSlug?.hashCode() ?: 0)
          return result
    }

    companion object {
      /**
       * Reads a [Brand] from the given response reader.
       */
      fun read(reader: ResponseReader): Brand {
        val typename = reader.readString(fields[0])!!
        // Reads the nested brand object; Brand1.read then parses __typename and the fragment from
        // that inner object.
        val brand = reader.readObject(fields[1]) { reader ->
          Brand1.read(reader)
        } as Brand1
        // Can return null, because fields[2] is marked optional.
        val searchSlug = reader.readString(fields[2])

        return Brand(
          typename,
          brand,
          searchSlug,
        )
      }

      /**
       * The true passed for searchSlug marks it optional, matching its nullable property; the
       * other two entries are required.
       */
      private val fields = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("brand", "brand", null, false, null),
        ResponseField.forString("searchSlug", "searchSlug", null, true, null)
      )
    }
  }

  /**
   * The inner brand object. Apart from __typename, all of its data is held by the apiProductBrand
   * fragment in Fragments.
   */
  class Brand1(
    val typename: String,
    val fragments: Fragments
  ) {
    /**
     * The fragment marshaller writes into the same writer right after __typename, so the
     * fragment's fields end up beside it in one JSON object rather than under a nested key.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
            writer.writeString(fields[0], typename)
            fragments.marshaller().marshal(writer)
        }
    }

    override fun toString(): String =
      """Brand1(__typename=$typename, fragments=$fragments)"""

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Brand1) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false
      return true
    }

    override fun hashCode(): Int {
          var result =  0
          result = 31 * result + typename.hashCode()
          result = 31 * result + fragments.hashCode()
          return result
    }

    companion object {
      /**
       * Reads a [Brand1] from the given response reader.
       */
      fun read(reader: ResponseReader): Brand1 {
        val typename = reader.readString(fields[0])!!
        // Fragments.read gets the same reader, so the fragment is parsed from this object's own
        // fields.
        val fragments = Fragments.read(reader)

        return Brand1(
          typename,
          fragments,
        )
      }

      private val fields = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )
    }

    /**
     * Wraps the data selected by ...apiProductBrand in the document. ApiProductBrand parses and
     * writes those fields itself.
     */
    class Fragments(
      val apiProductBrand: ApiProductBrand
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            // writeFragment passes the fragment's marshaller the current writer, so its output
            // merges into the enclosing object.
            apiProductBrand.marshaller().let { writer.writeFragment(it) }
          }
      }

      override fun toString(): String =
        """Fragments(apiProductBrand=$apiProductBrand)"""

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiProductBrand != other.apiProductBrand) return false
        return true
      }

      override fun hashCode(): Int {
            var result =  0
            result = 31 * result + apiProductBrand.hashCode()
            return result
      }

      companion object {
        /**
         * Reads the fragments of a [Brand1] from the given response reader.
         */
        fun read(reader: ResponseReader): Fragments {
          // readFragment gives this object's reader to ApiProductBrand.read. The cast to the
          // non-null type throws if null comes back.
          val apiProductBrand = reader.readFragment(fields[0]) { reader ->
            ApiProductBrand.read(reader)
          } as ApiProductBrand

          return Fragments(
            apiProductBrand,
          )
        }

        /**
         * The conditions argument is null, so no type condition is attached to this fragment
         * entry.
         */
        private val fields = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )
      }
    }
  }

  /**
   * A predicted search phrase. All of its data beyond __typename comes from the
   * apiProductSearchPrediction fragment, which the document defines as __typename, name and text.
   */
  class Prediction(
    val typename: String,
    val fragments: Fragments
  ) {
    /**
     * As in Brand1, the fragment writes into the same object right after __typename.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
            writer.writeString(fields[0], typename)
            fragments.marshaller().marshal(writer)
        }
    }

    override fun toString(): String =
      """Prediction(__typename=$typename, fragments=$fragments)"""

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Prediction) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false
      return true
    }

    override fun hashCode(): Int {
          var result =  0
          result = 31 * result + typename.hashCode()
          result = 31 * result + fragments.hashCode()
          return result
    }

    companion object {
      /**
       * Reads a [Prediction] from the given response reader.
       */
      fun read(reader: ResponseReader): Prediction {
        val typename = reader.readString(fields[0])!!
        // Parses the fragment from the same prediction object, not from a nested one.
        val fragments = Fragments.read(reader)

        return Prediction(
          typename,
          fragments,
        )
      }

      private val fields = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )
    }

    /**
     * Has the same shape as Brand1.Fragments but holds a ProductSearchPrediction.
     */
    class Fragments(
      val apiProductSearchPrediction: ProductSearchPrediction
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            apiProductSearchPrediction.marshaller().let { writer.writeFragment(it) }
          }
      }

      override fun toString(): String =
        """Fragments(apiProductSearchPrediction=$apiProductSearchPrediction)"""

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiProductSearchPrediction != other.apiProductSearchPrediction) return false
        return true
      }

      override fun hashCode(): Int {
            var result =  0
            result = 31 * result + apiProductSearchPrediction.hashCode()
            return result
      }

      companion object {
        /**
         * Reads the fragments of a [Prediction] from the given response reader.
         */
        fun read(reader: ResponseReader): Fragments {
          // ProductSearchPrediction.read receives this object's reader; a null result fails the
          // non-null cast.
          val apiProductSearchPrediction = reader.readFragment(fields[0]) { reader ->
            ProductSearchPrediction.read(reader)
          } as ProductSearchPrediction

          return Fragments(
            apiProductSearchPrediction,
          )
        }

        private val fields = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )
      }
    }
  }

  /**
   * Has the same structure and fragment as Prediction but is filled from the often list. equals
   * checks for Often, so an Often never equals a Prediction with the same content.
   */
  class Often(
    val typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
            writer.writeString(fields[0], typename)
            fragments.marshaller().marshal(writer)
        }
    }

    override fun toString(): String =
      """Often(__typename=$typename, fragments=$fragments)"""

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Often) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false
      return true
    }

    override fun hashCode(): Int {
          var result =  0
          result = 31 * result + typename.hashCode()
          result = 31 * result + fragments.hashCode()
          return result
    }

    companion object {
      /**
       * Reads an [Often] from the given response reader.
       */
      fun read(reader: ResponseReader): Often {
        val typename = reader.readString(fields[0])!!
        // Reads the fragment from the same object, as Prediction does.
        val fragments = Fragments.read(reader)

        return Often(
          typename,
          fragments,
        )
      }

      private val fields = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )
    }

    /**
     * Mirrors Prediction.Fragments; being nested in Often makes it a distinct type.
     */
    class Fragments(
      val apiProductSearchPrediction: ProductSearchPrediction
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            apiProductSearchPrediction.marshaller().let { writer.writeFragment(it) }
          }
      }

      override fun toString(): String =
        """Fragments(apiProductSearchPrediction=$apiProductSearchPrediction)"""

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiProductSearchPrediction != other.apiProductSearchPrediction) return false
        return true
      }

      override fun hashCode(): Int {
            var result =  0
            result = 31 * result + apiProductSearchPrediction.hashCode()
            return result
      }

      companion object {
        /**
         * Reads the fragments of an [Often] from the given response reader.
         */
        fun read(reader: ResponseReader): Fragments {
          val apiProductSearchPrediction = reader.readFragment(fields[0]) { reader ->
            ProductSearchPrediction.read(reader)
          } as ProductSearchPrediction

          return Fragments(
            apiProductSearchPrediction,
          )
        }

        private val fields = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )
      }
    }
  }

  /**
   * A catalog section suggestion with a required searchSlug and an optional department and
   * section; either or both may be null.
   */
  class Section(
    val typename: String,
    val searchSlug: String,
    val department: Department?,
    val section: Section1?
  ) {
    /**
     * Through the ?. calls, a null department or section is written as a null object value rather
     * than skipped.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
            writer.writeString(fields[0], typename)
            writer.writeString(fields[1], searchSlug)
            writer.writeObject(fields[2], department?.marshaller())
            writer.writeObject(fields[3], section?.marshaller())
        }
    }

    override fun toString(): String =
      """Section(__typename=$typename, searchSlug=$searchSlug, department=$department, section=$section)"""

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Section) return false
      if (typename != other.typename) return false
      if (searchSlug != other.searchSlug) return false
      if (department != other.department) return false
      if (section != other.section) return false
      return true
    }

    /**
     * Each null member adds 0. With typename.hashCode() = 1, searchSlug.hashCode() = 2 and both
     * objects null, the result is (1*31+2)*31*31 = 33*961 = 31713.
     */
    override fun hashCode(): Int {
          var result =  0
          result = 31 * result + typename.hashCode()
          result = 31 * result + searchSlug.hashCode()
          result = 31 * result + (department?.hashCode() ?: 0)
          result = 31 * result + (section?.hashCode() ?: 0)
          return result
    }

    companion object {
      /**
       * Reads a [Section] from the given response reader.
       */
      fun read(reader: ResponseReader): Section {
        val typename = reader.readString(fields[0])!!
        // !! throws if either required string is missing or null.
        val searchSlug = reader.readString(fields[1])!!
        // readObject yields null when department is absent or null, which the nullable cast
        // accepts; section below is handled the same way.
        val department = reader.readObject(fields[2]) { reader ->
          Department.read(reader)
        } as Department?
        val section = reader.readObject(fields[3]) { reader ->
          Section1.read(reader)
        } as Section1?

        return Section(
          typename,
          searchSlug,
          department,
          section,
        )
      }

      /**
       * The true passed as the fourth argument marks department and section optional, matching
       * their nullable properties.
       */
      private val fields = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("searchSlug", "searchSlug", null, false, null),
        ResponseField.forObject("department", "department", null, true, null),
        ResponseField.forObject("section", "section", null, true, null)
      )
    }
  }

  /**
   * A department identified by an ID custom scalar, held here as a String.
   */
  class Department(
    val typename: String,
    val id: String,
    val name: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
            writer.writeString(fields[0], typename)
            // The cast succeeds because fields[1] is built with forCustomType, and writeCustom
            // applies whatever adapter is registered for CustomType.ID.
            writer.writeCustom(fields[1] as ResponseField.CustomTypeField, id)
            writer.writeString(fields[2], name)
        }
    }

    override fun toString(): String =
      """Department(__typename=$typename, id=$id, name=$name)"""

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Department) return false
      if (typename != other.typename) return false
      if (id != other.id) return false
      if (name != other.name) return false
      return true
    }

    override fun hashCode(): Int {
          var result =  0
          result = 31 * result + typename.hashCode()
          result = 31 * result + id.hashCode()
          result = 31 * result + name.hashCode()
          return result
    }

    companion object {
      /**
       * Reads a [Department] from the given response reader.
       */
      fun read(reader: ResponseReader): Department {
        val typename = reader.readString(fields[0])!!
        // readCustomType<String> decodes the ID scalar through that adapter. The cast to String
        // throws if null is returned.
        val id = reader.readCustomType<String>(fields[1] as ResponseField.CustomTypeField) as String
        val name = reader.readString(fields[2])!!

        return Department(
          typename,
          id,
          name,
        )
      }

      /**
       * Here id sits at index 1, while Section1 keeps it at index 2, following each selection's
       * order in the document. The CustomTypeField casts in read and marshaller depend on these
       * positions.
       */
      private val fields = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, false, null)
      )
    }
  }

  /**
   * Has the same members as Department but in a different order, with name before id, and is a
   * separate class.
   */
  class Section1(
    val typename: String,
    val name: String,
    val id: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
            writer.writeString(fields[0], typename)
            writer.writeString(fields[1], name)
            // The custom-type entry here is fields[2], unlike Department where it is fields[1].
            writer.writeCustom(fields[2] as ResponseField.CustomTypeField, id)
        }
    }

    override fun toString(): String =
      """Section1(__typename=$typename, name=$name, id=$id)"""

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Section1) return false
      if (typename != other.typename) return false
      if (name != other.name) return false
      if (id != other.id) return false
      return true
    }

    override fun hashCode(): Int {
          var result =  0
          result = 31 * result + typename.hashCode()
          result = 31 * result + name.hashCode()
          result = 31 * result + id.hashCode()
          return result
    }

    companion object {
      /**
       * Reads a [Section1] from the given response reader.
       */
      fun read(reader: ResponseReader): Section1 {
        val typename = reader.readString(fields[0])!!
        val name = reader.readString(fields[1])!!
        // Decodes the ID scalar through the registered adapter. The non-null cast throws on null.
        val id = reader.readCustomType<String>(fields[2] as ResponseField.CustomTypeField) as String

        return Section1(
          typename,
          name,
          id,
        )
      }

      private val fields = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null)
      )
    }
  }

  /**
   * A product suggestion. article is an ID scalar, slug is a plain string, and the rest of the
   * product data comes from the apiShortProductBasicInfo fragment.
   */
  class Product(
    val typename: String,
    val article: String,
    val slug: String,
    val fragments: Fragments
  ) {
    /**
     * article goes through writeCustom with the ID type, and then the fragment writes its own
     * fields into the same object.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
            writer.writeString(fields[0], typename)
            writer.writeCustom(fields[1] as ResponseField.CustomTypeField, article)
            writer.writeString(fields[2], slug)
            fragments.marshaller().marshal(writer)
        }
    }

    override fun toString(): String =
      """Product(__typename=$typename, article=$article, slug=$slug, fragments=$fragments)"""

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Product) return false
      if (typename != other.typename) return false
      if (article != other.article) return false
      if (slug != other.slug) return false
      if (fragments != other.fragments) return false
      return true
    }

    /**
     * With hashes 1, 2, 3 and 4 for the four members, the result is ((1*31+2)*31+3)*31+4 =
     * 1026*31+4 = 31810.
     */
    override fun hashCode(): Int {
          var result =  0
          result = 31 * result + typename.hashCode()
          result = 31 * result + article.hashCode()
          result = 31 * result + slug.hashCode()
          result = 31 * result + fragments.hashCode()
          return result
    }

    companion object {
      /**
       * Reads a [Product] from the given response reader.
       */
      fun read(reader: ResponseReader): Product {
        val typename = reader.readString(fields[0])!!
        // Reads article through the ID adapter, as Department reads its id.
        val article = reader.readCustomType<String>(fields[1] as ResponseField.CustomTypeField) as String
        val slug = reader.readString(fields[2])!!
        // Parses the fragment from the same product object.
        val fragments = Fragments.read(reader)

        return Product(
          typename,
          article,
          slug,
          fragments,
        )
      }

      /**
       * The article entry uses forCustomType with CustomType.ID, so the read and write casts to
       * CustomTypeField succeed.
       */
      private val fields = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("article", "article", null, false, CustomType.ID, null),
        ResponseField.forString("slug", "slug", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )
    }

    /**
     * Holds the apiShortProductBasicInfo fragment. Unlike the other Fragments classes, it writes
     * through toMarshaller() and parses through ApiShortProductBasicInfo.invoke.
     */
    class Fragments(
      val apiShortProductBasicInfo: ApiShortProductBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            apiShortProductBasicInfo.toMarshaller().let { writer.writeFragment(it) }
          }
      }

      override fun toString(): String =
        """Fragments(apiShortProductBasicInfo=$apiShortProductBasicInfo)"""

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiShortProductBasicInfo != other.apiShortProductBasicInfo) return false
        return true
      }

      override fun hashCode(): Int {
            var result =  0
            result = 31 * result + apiShortProductBasicInfo.hashCode()
            return result
      }

      companion object {
        /**
         * Reads the fragments of a [Product] from the given response reader.
         */
        fun read(reader: ResponseReader): Fragments {
          // invoke receives this product's reader, so the fragment's fields, which the document
          // lists as benefit, media, name, price and personalOffer, are read from the same object.
          val apiShortProductBasicInfo = reader.readFragment(fields[0]) { reader ->
            ApiShortProductBasicInfo.invoke(reader)
          } as ApiShortProductBasicInfo

          return Fragments(
            apiShortProductBasicInfo,
          )
        }

        private val fields = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )
      }
    }
  }

  companion object {
    /**
     * A fixed identifier returned by operationId() for every instance; it is not computed from
     * QUERY_DOCUMENT at runtime.
     */
    private const val OPERATION_ID = "4ec5a624394ae4596125ed463f5421a80ab675bba8ca92bd9d4c2fa1c573c42b"

    /**
     * Built once, when the companion is initialized. The backslash before each $ stops Kotlin
     * string templates, so $query, $token and $cityId reach the document as literal text, and
     * minify collapses its whitespace. The document declares the variables as String!, String! and
     * ID!, and it carries every fragment the selection needs, including apiImage, which both
     * apiProductBrand and apiShortProductBasicInfo use.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query searchSuggests(\$query: String!, \$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n  searchSuggests(query: \$query) {\n    __typename\n    brands {\n      __typename\n      brand {\n        __typename\n        ...apiProductBrand\n      }\n      searchSlug\n    }\n    predictions {\n      __typename\n      ...apiProductSearchPrediction\n    }\n    often {\n      __typename\n      ...apiProductSearchPrediction\n    }\n    sections {\n      __typename\n      searchSlug\n      department {\n        __typename\n        id\n        name\n      }\n      section {\n        __typename\n        name\n        id\n      }\n    }\n    products {\n      __typename\n      article\n      slug\n      ...apiShortProductBasicInfo\n    }\n  }\n}\nfragment apiProductSearchPrediction on SearchPrediction {\n  __typename\n  name\n  text\n}\nfragment apiShortProductBasicInfo on ProductV2 {\n  __typename\n  benefit\n  media {\n    __typename\n    listing {\n      __typename\n      default {\n        __typename\n        ...apiImage\n      }\n    }\n  }\n  name {\n    __typename\n    ...apiProductName\n  }\n  price {\n    __typename\n    ...apiProductPrice\n  }\n  personalOffer {\n    __typename\n    ...apiProductPersonalOffer\n  }\n}\nfragment apiProductName on ProductName {\n  __typename\n  default\n  full\n  fullWithoutSection\n  pseudo\n  spare\n  section\n}\nfragment apiProductPrice on ProductPrice {\n  __typename\n  default\n  marketing\n  old\n}\nfragment apiProductPersonalOffer on ProductPersonalOffer {\n  __typename\n  discounts {\n    __typename\n    ...apiProductPersonalOfferDiscount\n  }\n  price\n}\nfragment apiProductPersonalOfferDiscount on ProductPersonalOfferDiscount {\n  __typename\n  amount\n  name\n}\nfragment apiImage on Image {\n  __typename\n  id\n  name\n  src\n  retinaSrc\n}\nfragment apiProductBrand on Brand {\n  __typename\n  code\n  id\n  image {\n    __typename\n    ...apiImage\n  }\n  name\n  slug\n}")

    /**
     * A single shared instance, returned by name() for every query.
     */
    private val operationName: OperationName = object : OperationName {
      override fun name(): String = "searchSuggests"
    }
  }

  override fun toString(): String = "SearchSuggestsQuery(query=$query, token=$token, cityId=$cityId)"

  /**
   * Equality covers all three variables, so two queries that differ only in token or cityId are
   * not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SearchSuggestsQuery) return false
    if (query != other.query) return false
    if (token != other.token) return false
    if (cityId != other.cityId) return false
    return true
  }

  /**
   * Uses the same multiplier-31 combination as the result classes, over query, token and cityId in
   * that order.
   */
  override fun hashCode(): Int {
        var result =  0
        result = 31 * result + query.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + cityId.hashCode()
        return result
  }
}
