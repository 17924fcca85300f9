/*
 * Converts one product object of a GraphQL response to and from Kotlin values with the Apollo
 * response API. `ApiListingProduct.fromReader` reads the top-level fields in a fixed index order
 * from the companion's RESPONSE_FIELDS and hands each object field to a nested type's own
 * `fromReader`. Most nested types are thin wrappers that read their `__typename` and then let an
 * inner Fragments type parse a shared fragment from the same reader. The `marshaller` getters walk
 * back down the same tree to write a value out. The indices used in `marshal` and `fromReader`
 * must stay in step with each RESPONSE_FIELDS array.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import app.api.fragment.ApiBestCredit
import app.api.fragment.ApiImage
import app.api.fragment.ApiProductName
import app.api.fragment.ProductPrice
import app.api.fragment.ProductSection
import app.api.fragment.ProductStatus
import ru.ixvaza.app.type.CustomType

/**
 * Decoded product. A property is nullable exactly where its entry in RESPONSE_FIELDS is built with
 * the optional flag set to true: benefit, brand, bestCredit, companyInfoV0, media, personalOffer,
 * section and specifications. Every other property is read with `!!`, so a null from the response
 * throws while decoding. No half-filled instance is ever built.
 */
data class ApiListingProduct(
  val typename: String,
  val article: String,
  val benefit: Int?,
  val brand: Brand?,
  val bestCredit: BestCredit?,
  val bonus: Bonus,
  val canBuy: Boolean,
  val canPayOnline: Boolean,
  val canRequestPrice: Boolean,
  val canShowPrice: Boolean,
  val canSubscribe: Boolean,
  val companyInfoV0: CompanyInfoV0?,
  val id: String,
  val isHero: Boolean,
  val isVipService: Boolean,
  val labels: List<Label>,
  val media: Media?,
  val name: Name,
  val personalOffer: PersonalOffer?,
  val price: Price,
  val section: Section?,
  val specifications: Specifications?,
  val status: Status
) {
  /**
   * Each access builds a new anonymous marshaller that captures this instance. Because every
   * property is a val, the marshaller always writes the values the object was built with, whenever
   * `marshal` runs.
   */
  val marshaller: ResponseFieldMarshaller
    get() {
      return object : ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          // Index 0 of the companion's RESPONSE_FIELDS is the `__typename` string field. Every
          // later `writeXxx` call uses the next index, so the write order matches the read order
          // in `fromReader`.
          writer.writeString(responseFields[0], typename)
          // `writeCustom` takes a `ResponseField.CustomTypeField`, so the generic entry is cast
          // down. Index 1 is built with `forCustomType`, which makes the cast succeed. Pointing
          // this index at any other entry would throw ClassCastException at write time.
          writer.writeCustom(responseFields[1] as ResponseField.CustomTypeField, article)
          // benefit is passed through unchanged, so a missing benefit reaches the writer as null
          // and not as 0.
          writer.writeInt(responseFields[2], benefit)
          // The safe call turns an absent brand into a null marshaller, so the writer gets null
          // for the field and no nested object. bestCredit, companyInfoV0, media, personalOffer,
          // section and specifications below are written the same way.
          writer.writeObject(responseFields[3], brand?.marshaller)
          writer.writeObject(responseFields[4], bestCredit?.marshaller)
          // bonus is non-null, so its marshaller is always present and the object is always
          // written.
          writer.writeObject(responseFields[5], bonus.marshaller)
          writer.writeBoolean(responseFields[6], canBuy)
          writer.writeBoolean(responseFields[7], canPayOnline)
          writer.writeBoolean(responseFields[8], canRequestPrice)
          writer.writeBoolean(responseFields[9], canShowPrice)
          writer.writeBoolean(responseFields[10], canSubscribe)
          writer.writeObject(responseFields[11], companyInfoV0?.marshaller)
          writer.writeCustom(responseFields[12] as ResponseField.CustomTypeField, id)
          writer.writeBoolean(responseFields[13], isHero)
          writer.writeBoolean(responseFields[14], isVipService)
          // The callback receives the list as a nullable value, which is why it uses `?.`. Each
          // label writes its own marshaller into the list item writer in list order, so the output
          // keeps the order of `labels`.
          writer.writeList(responseFields[15], labels) { value, listItemWriter ->
            value?.forEach { listItemWriter.writeObject(it.marshaller) }
          }

          writer.writeObject(responseFields[16], media?.marshaller)
          // name, price and status are non-null and are written directly, in the same pattern as
          // bonus.
          writer.writeObject(responseFields[17], name.marshaller)
          writer.writeObject(responseFields[18], personalOffer?.marshaller)
          writer.writeObject(responseFields[19], price.marshaller)
          writer.writeObject(responseFields[20], section?.marshaller)
          writer.writeObject(responseFields[21], specifications?.marshaller)
          writer.writeObject(responseFields[22], status.marshaller)

        }
      }
    }

  /**
   * Prints the type name under the key `__typename`, the GraphQL field name, and not under the
   * Kotlin property name typename. Nested values appear through their own toString.
   */
  override fun toString(): String = "ApiListingProduct(__typename=$typename, article=$article, benefit=$benefit, brand=$brand, bestCredit=$bestCredit, bonus=$bonus, canBuy=$canBuy, canPayOnline=$canPayOnline, canRequestPrice=$canRequestPrice, canShowPrice=$canShowPrice, canSubscribe=$canSubscribe, companyInfoV0=$companyInfoV0, id=$id, isHero=$isHero, isVipService=$isVipService, labels=$labels, media=$media, name=$name, personalOffer=$personalOffer, price=$price, section=$section, specifications=$specifications, status=$status)"

  /**
   * Folds the fields in declaration order with the usual multiply-by-31 step. Int arithmetic wraps
   * silently on overflow. If two products differ only in canBuy, the 1 and 0 terms are then
   * multiplied by 31 sixteen more times, so the hashes differ by 31^16 wrapped to 32 bits. That
   * value is odd and therefore never zero.
   */
  override fun hashCode(): Int {
    var result = typename.hashCode()
    result = 31 * result + (article.hashCode())
    // A null benefit adds 0, the same as a benefit of 0, so those two products share a hash.
    // `equals` still tells them apart, and equal objects still always get equal hashes.
    result = 31 * result + (benefit ?: 0)
    result = 31 * result + (brand?.hashCode() ?: 0)
    result = 31 * result + (bestCredit?.hashCode() ?: 0)
    result = 31 * result + (bonus.hashCode())
    // Booleans add 1 for true and 0 for false. The same rule holds for the other four can-flags
    // and for isHero and isVipService.
    result = 31 * result + (if (canBuy) 1 else 0)
    result = 31 * result + (if (canPayOnline) 1 else 0)
    result = 31 * result + (if (canRequestPrice) 1 else 0)
    result = 31 * result + (if (canShowPrice) 1 else 0)
    result = 31 * result + (if (canSubscribe) 1 else 0)
    result = 31 * result + (companyInfoV0?.hashCode() ?: 0)
    result = 31 * result + (id.hashCode())
    result = 31 * result + (if (isHero) 1 else 0)
    result = 31 * result + (if (isVipService) 1 else 0)
    // The list hash depends on element order, so the same labels in a different order usually give
    // a different hash. `equals` on lists is order-sensitive too.
    result = 31 * result + (labels.hashCode())
    result = 31 * result + (media?.hashCode() ?: 0)
    result = 31 * result + (name.hashCode())
    result = 31 * result + (personalOffer?.hashCode() ?: 0)
    result = 31 * result + (price.hashCode())
    result = 31 * result + (section?.hashCode() ?: 0)
    result = 31 * result + (specifications?.hashCode() ?: 0)
    result = 31 * result + (status.hashCode())
    return result
  }

  /**
   * Compares the same 23 fields that hashCode folds, in the same order, and returns false at the
   * first mismatch.
   */
  override fun equals(other: Any?): Boolean {
    // Identity shortcut: a product is always equal to itself without comparing any fields.
    if (this === other) return true
    // Rejects null and other types. After this check, `other` is smart-cast, so its fields can be
    // read below.
    if (other !is ApiListingProduct) return false
    if (typename != other.typename) return false
    if (article != other.article) return false
    // Compares Int? values, so null equals only null, and 0 is not equal to null.
    if (benefit != other.benefit) return false
    if (brand != other.brand) return false
    if (bestCredit != other.bestCredit) return false
    if (bonus != other.bonus) return false
    if (canBuy != other.canBuy) return false
    if (canPayOnline != other.canPayOnline) return false
    if (canRequestPrice != other.canRequestPrice) return false
    if (canShowPrice != other.canShowPrice) return false
    if (canSubscribe != other.canSubscribe) return false
    if (companyInfoV0 != other.companyInfoV0) return false
    if (id != other.id) return false
    if (isHero != other.isHero) return false
    if (isVipService != other.isVipService) return false
    // List equality compares element by element in order, using Label.equals.
    if (labels != other.labels) return false
    if (media != other.media) return false
    if (name != other.name) return false
    if (personalOffer != other.personalOffer) return false
    if (price != other.price) return false
    if (section != other.section) return false
    if (specifications != other.specifications) return false
    if (status != other.status) return false

    return true
  }

  /**
   * Wrapper for the bestCredit object. It holds the object's `__typename` and the ApiBestCredit
   * fragment parsed from the same object.
   */
  data class BestCredit(
    val typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes `__typename` and then lets Fragments write the fragment's fields into the same
     * writer. The fragment data therefore stays flat inside this object and is not nested under a
     * field of its own.
     */
    val marshaller: ResponseFieldMarshaller
      get() {
        return object : ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeString(responseFields[0], typename)
            // Calls the inner marshaller directly with this writer. No new object scope is opened,
            // which keeps this write consistent with the read in `fromReader`.
            fragments.marshaller.marshal(writer)

          }
        }
      }

    override fun toString(): String = "BestCredit(__typename=$typename, fragments=$fragments)"

    /**
     * With two fields, the result is 31 × typename.hashCode() + fragments.hashCode(). For example,
     * hashes 2 and 7 give 69.
     */
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (fragments.hashCode())
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is BestCredit) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    /**
     * Of the two entries, only index 0 is used by this type's shown `marshal` and `fromReader`.
     * The fragment itself is located through the field held by Fragments.
     */
    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      val responseFields: Array<ResponseField>
        get() = RESPONSE_FIELDS

      /**
       * Reads in a fixed order: `__typename` first, then the fragment from the same reader. Both
       * results are required, so a missing value throws before the object is built.
       */
      fun fromReader(reader: ResponseReader): BestCredit = reader.run {
        // `readString` may return null. The `!!` turns a missing `__typename` into a
        // NullPointerException.
        val __typename = reader.readString(responseFields[0])!!
        // Passes the same reader on, so the fragment is parsed from this object's own fields and
        // not from a child object.
        val fragments = Fragments.fromReader(reader)
        BestCredit(
            typename = __typename,
            fragments = fragments
        )
      }
    }

    /**
     * Holds the ApiBestCredit fragment parsed from the bestCredit object. It is non-null, because
     * `fromReader` forces the value.
     */
    data class Fragments(
      val apiBestCredit: ApiBestCredit
    ) {
      /**
       * Like the outer marshaller, this builds a new anonymous object on each access.
       */
      val marshaller: ResponseFieldMarshaller
        get() {
          return object : ResponseFieldMarshaller {
            public override fun marshal(writer: ResponseWriter) {
              // `writeFragment` hands ApiBestCredit's own marshaller to the writer, which writes
              // the fragment's fields at the current level.
              writer.writeFragment(apiBestCredit.marshaller)
            }
          }
        }

      override fun toString(): String = "Fragments(apiBestCredit=$apiBestCredit)"

      /**
       * Only one field is involved, so the hash is simply the fragment's own hash.
       */
      override fun hashCode(): Int = apiBestCredit.hashCode()

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiBestCredit != other.apiBestCredit) return false

        return true
      }

      companion object {
        /**
         * One fragment field. It is the `ResponseField` passed to `readFragment` below.
         */
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        val responseFields: Array<ResponseField>
          get() = RESPONSE_FIELDS

        /**
         * Reads the fragment through the fragment field at index 0 and wraps the result.
         */
        fun fromReader(reader: ResponseReader): Fragments = reader.run {
          // The lambda's `reader` parameter shadows the outer one and is the reader scoped to the
          // fragment. `ApiBestCredit.map` builds the fragment from it. The `!!` throws if
          // `readFragment` returns null.
          val apiBestCredit = reader.readFragment(responseFields[0]) { reader ->
            ApiBestCredit.map(reader)
          }!!
          Fragments(
              apiBestCredit = apiBestCredit
          )
        }
      }
    }
  }

  /**
   * Shared by every ApiListingProduct. It holds the field table used by `marshal` and
   * `fromReader`, the query text, and the top-level decoder.
   */
  companion object {
    /**
     * 23 entries, indexed 0 to 22. Each index is the position used in both `marshal` and
     * `fromReader`. The fourth argument is the optional flag: true only for benefit, brand,
     * bestCredit, companyInfoV0, media, personalOffer, section and specifications, matching the
     * nullable properties. Inserting or reordering an entry shifts every later index in both
     * methods.
     */
    private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("article", "article", null, false, CustomType.ID, null),
        ResponseField.forInt("benefit", "benefit", null, true, null),
        ResponseField.forObject("brand", "brand", null, true, null),
        ResponseField.forObject("bestCredit", "bestCredit", null, true, null),
        ResponseField.forObject("bonus", "bonus", null, false, null),
        ResponseField.forBoolean("canBuy", "canBuy", null, false, null),
        ResponseField.forBoolean("canPayOnline", "canPayOnline", null, false, null),
        ResponseField.forBoolean("canRequestPrice", "canRequestPrice", null, false, null),
        ResponseField.forBoolean("canShowPrice", "canShowPrice", null, false, null),
        ResponseField.forBoolean("canSubscribe", "canSubscribe", null, false, null),
        ResponseField.forObject("companyInfoV0", "companyInfoV0", null, true, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forBoolean("isHero", "isHero", null, false, null),
        ResponseField.forBoolean("isVipService", "isVipService", null, false, null),
        ResponseField.forList("labels", "labels", null, false, null),
        ResponseField.forObject("media", "media", null, true, null),
        ResponseField.forObject("name", "name", null, false, null),
        ResponseField.forObject("personalOffer", "personalOffer", null, true, null),
        ResponseField.forObject("price", "price", null, false, null),
        ResponseField.forObject("section", "section", null, true, null),
        ResponseField.forObject("specifications", "specifications", null, true, null),
        ResponseField.forObject("status", "status", null, false, null)
    )

    /**
     * The GraphQL fragment text on ProductV2. `trimMargin` strips each line up to and including
     * the leading `|`, which leaves plain GraphQL. Every nested selection asks for `__typename`,
     * which supplies the typename each wrapper type reads. Each `...apiXxx` spread corresponds to
     * the fragment held by one of the Fragments types in this file.
     */
    private val QUERY_DOCUMENT = """
          |fragment apiListingProduct on ProductV2 {
          |  __typename
          |  article
          |  benefit
          |  brand {
          |    __typename
          |    ...apiProductBrand
          |  }
          |  bestCredit {
          |    __typename
          |    ...apiBestCredit
          |  }
          |  bonus {
          |    __typename
          |    default
          |    marketing
          |  }
          |  canBuy
          |  canPayOnline
          |  canRequestPrice
          |  canShowPrice
          |  canSubscribe
          |  companyInfoV0 {
          |    __typename
          |    phoneHeaderForLink
          |  }
          |  id
          |  isHero
          |  isVipService
          |  labels {
          |    __typename
          |    ...apiProductV2Label
          |  }
          |  media {
          |    __typename
          |    gallery {
          |      __typename
          |      ...apiProductGalleryImage
          |    }
          |    listing {
          |      __typename
          |      transparent {
          |        __typename
          |        ...apiImage
          |      }
          |    }
          |  }
          |  name {
          |    __typename
          |    ...apiProductName
          |  }
          |  personalOffer {
          |    __typename
          |    ...apiProductPersonalOffer
          |  }
          |  price {
          |    __typename
          |    ...apiProductPrice
          |  }
          |  section {
          |    __typename
          |    ...apiProductSection
          |  }
          |  specifications {
          |    __typename
          |    ...apiProductShortSpecifications
          |  }
          |  status {
          |    __typename
          |    ...apiProductStatus
          |  }
          |  companyInfoV0 {
          |    __typename
          |    phoneHeaderForLink
          |  }
          |}
          """.trimMargin()

    /**
     * Returns the same private array on every call and not a copy. The marshaller and the decoder
     * both index into it, so all callers share one table.
     */
    val responseFields: Array<ResponseField>
      get() = RESPONSE_FIELDS

    /**
     * Decodes one product. Inside `run`, `reader` is also the receiver. The fields are read in
     * index order 0 to 22, and each nested object is handed to its own type's `fromReader`. A null
     * in any required field throws NullPointerException, so no partly filled product is ever
     * returned.
     */
    fun fromReader(reader: ResponseReader): ApiListingProduct = reader.run {
      val __typename = reader.readString(responseFields[0])!!
      // Reads article as a String through the ID custom type. The `!!` makes it required.
      val article = reader.readCustomType<String>(responseFields[1] as ResponseField.CustomTypeField)!!
      // No `!!` here, so a missing benefit stays null and is stored as null.
      val benefit = reader.readInt(responseFields[2])
      // `readObject` runs the lambda with a reader scoped to the brand object. The lambda
      // parameter shadows the outer `reader`. The result stays null when the field is absent,
      // which brand allows.
      val brand = reader.readObject(responseFields[3]) { reader ->
        Brand.fromReader(reader)
      }

      val bestCredit = reader.readObject(responseFields[4]) { reader ->
        BestCredit.fromReader(reader)
      }

      // bonus is required. The `!!` throws if the response has no bonus object.
      val bonus = reader.readObject(responseFields[5]) { reader ->
        Bonus.fromReader(reader)
      }!!

      // The five can-flags are Boolean and not Boolean?, so each read is forced with `!!`. A
      // missing flag throws rather than defaulting to false.
      val canBuy = reader.readBoolean(responseFields[6])!!
      val canPayOnline = reader.readBoolean(responseFields[7])!!
      val canRequestPrice = reader.readBoolean(responseFields[8])!!
      val canShowPrice = reader.readBoolean(responseFields[9])!!
      val canSubscribe = reader.readBoolean(responseFields[10])!!
      val companyInfoV0 = reader.readObject(responseFields[11]) { reader ->
        CompanyInfoV0.fromReader(reader)
      }

      // Same ID custom-type read as article, at index 12.
      val id = reader.readCustomType<String>(responseFields[12] as ResponseField.CustomTypeField)!!
      val isHero = reader.readBoolean(responseFields[13])!!
      val isVipService = reader.readBoolean(responseFields[14])!!
      // Each list item is read as an object and decoded by `Label.fromReader`. The `!!` after
      // `readList` throws on a null list. The `map { it!! }` throws on a null element. For
      // example, a three-item list whose second item is null fails as a whole.
      val labels = reader.readList(responseFields[15]) { listItemReader ->
        listItemReader.readObject {
          Label.fromReader(it)
        }
      }!!.map { it!! }

      // media is optional. When present, `Media.fromReader` requires both its gallery list and its
      // listing object.
      val media = reader.readObject(responseFields[16]) { reader ->
        Media.fromReader(reader)
      }

      // name is required and forced with `!!`. The same holds for price and status below.
      val name = reader.readObject(responseFields[17]) { reader ->
        Name.fromReader(reader)
      }!!

      val personalOffer = reader.readObject(responseFields[18]) { reader ->
        PersonalOffer.fromReader(reader)
      }

      val price = reader.readObject(responseFields[19]) { reader ->
        Price.fromReader(reader)
      }!!

      val section = reader.readObject(responseFields[20]) { reader ->
        Section.fromReader(reader)
      }

      val specifications = reader.readObject(responseFields[21]) { reader ->
        Specifications.fromReader(reader)
      }

      val status = reader.readObject(responseFields[22]) { reader ->
        Status.fromReader(reader)
      }!!

      // Named arguments fill the constructor. Their order here does not matter, unlike the read
      // order above.
      ApiListingProduct(
          typename = __typename,
          article = article,
          benefit = benefit,
          brand = brand,
          bestCredit = bestCredit,
          bonus = bonus,
          canBuy = canBuy,
          canPayOnline = canPayOnline,
          canRequestPrice = canRequestPrice,
          canShowPrice = canShowPrice,
          canSubscribe = canSubscribe,
          companyInfoV0 = companyInfoV0,
          id = id,
          isHero = isHero,
          isVipService = isVipService,
          labels = labels,
          media = media,
          name = name,
          personalOffer = personalOffer,
          price = price,
          section = section,
          specifications = specifications,
          status = status
      )
    }
  }

  /**
   * Element of Listing.transparent. It holds the element's `__typename` and the ApiImage fragment
   * parsed from the same element.
   */
  data class Transparent(
    val typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes `__typename` at index 0 and then the image fragment into the same writer, in the same
     * order that `fromReader` reads them.
     */
    val marshaller: ResponseFieldMarshaller
      get() {
        return object : ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeString(responseFields[0], typename)
            fragments.marshaller.marshal(writer)

          }
        }
      }

    override fun toString(): String = "Transparent(__typename=$typename, fragments=$fragments)"

    /**
     * For example, typename hash 4 and fragments hash 1 give 31 × 4 + 1 = 125.
     */
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (fragments.hashCode())
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Transparent) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    companion object {
      /**
       * Only index 0 is referenced by this type's `marshal` and `fromReader`.
       */
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      val responseFields: Array<ResponseField>
        get() = RESPONSE_FIELDS

      /**
       * Reads the required `__typename`, then parses the image fragment from the same reader, and
       * wraps both.
       */
      fun fromReader(reader: ResponseReader): Transparent = reader.run {
        val __typename = reader.readString(responseFields[0])!!
        val fragments = Fragments.fromReader(reader)
        Transparent(
            typename = __typename,
            fragments = fragments
        )
      }
    }

    /**
     * Holds the ApiImage fragment of one transparent image.
     */
    data class Fragments(
      val apiImage: ApiImage
    ) {
      val marshaller: ResponseFieldMarshaller
        get() {
          return object : ResponseFieldMarshaller {
            public override fun marshal(writer: ResponseWriter) {
              // ApiImage's marshaller is obtained by calling `marshaller()` as a function, not
              // read as a property. The result is written at the current level.
              writer.writeFragment(apiImage.marshaller())
            }
          }
        }

      override fun toString(): String = "Fragments(apiImage=$apiImage)"

      override fun hashCode(): Int = apiImage.hashCode()

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiImage != other.apiImage) return false

        return true
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        val responseFields: Array<ResponseField>
          get() = RESPONSE_FIELDS

        fun fromReader(reader: ResponseReader): Fragments = reader.run {
          // `ApiImage.invoke(reader)` builds the image from the fragment-scoped reader. The `!!`
          // throws if no fragment value comes back.
          val apiImage = reader.readFragment(responseFields[0]) { reader ->
            ApiImage.invoke(reader)
          }!!
          Fragments(
              apiImage = apiImage
          )
        }
      }
    }
  }

  /**
   * Wrapper for the optional section object. It holds its `__typename` and a ProductSection
   * fragment.
   */
  data class Section(
    val typename: String,
    val fragments: Fragments
  ) {
    /**
     * Same flat write as the other wrappers: `__typename`, then the fragment's own fields in the
     * same object.
     */
    val marshaller: ResponseFieldMarshaller
      get() {
        return object : ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeString(responseFields[0], typename)
            fragments.marshaller.marshal(writer)

          }
        }
      }

    override fun toString(): String = "Section(__typename=$typename, fragments=$fragments)"

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (fragments.hashCode())
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Section) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    companion object {
      /**
       * Only index 0 is used by this type's read and write. The fragment is located through
       * Fragments' field.
       */
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      val responseFields: Array<ResponseField>
        get() = RESPONSE_FIELDS

      /**
       * Both parts are required once a section object is present. A null `__typename` or a null
       * fragment throws.
       */
      fun fromReader(reader: ResponseReader): Section = reader.run {
        val __typename = reader.readString(responseFields[0])!!
        val fragments = Fragments.fromReader(reader)
        Section(
            typename = __typename,
            fragments = fragments
        )
      }
    }

    /**
     * Holds the ProductSection fragment. It is declared as ProductSection even though the property
     * is named apiProductSection.
     */
    data class Fragments(
      val apiProductSection: ProductSection
    ) {
      val marshaller: ResponseFieldMarshaller
        get() {
          return object : ResponseFieldMarshaller {
            public override fun marshal(writer: ResponseWriter) {
              // Delegates to ProductSection's marshaller property.
              writer.writeFragment(apiProductSection.marshaller)
            }
          }
        }

      override fun toString(): String = "Fragments(apiProductSection=$apiProductSection)"

      override fun hashCode(): Int = apiProductSection.hashCode()

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiProductSection != other.apiProductSection) return false

        return true
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        val responseFields: Array<ResponseField>
          get() = RESPONSE_FIELDS

        fun fromReader(reader: ResponseReader): Fragments = reader.run {
          // `ProductSection.fromReader` decodes the fragment from the scoped reader. The `!!`
          // makes it required.
          val apiProductSection = reader.readFragment(responseFields[0]) { reader ->
            ProductSection.fromReader(reader)
          }!!
          Fragments(
              apiProductSection = apiProductSection
          )
        }
      }
    }
  }

  /**
   * The listing part of media. It holds a typename and the list of transparent images, which is
   * required but may be empty.
   */
  data class Listing(
    val typename: String,
    val transparent: List<Transparent>
  ) {
    val marshaller: ResponseFieldMarshaller
      get() {
        return object : ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeString(responseFields[0], typename)
            // Writes each Transparent in list order through its own marshaller. The `?.` is there
            // only because the callback's value is nullable.
            writer.writeList(responseFields[1], transparent) { value, listItemWriter ->
              value?.forEach { listItemWriter.writeObject(it.marshaller) }
            }

          }
        }
      }

    override fun toString(): String = "Listing(__typename=$typename, transparent=$transparent)"

    /**
     * The list hash is order-sensitive, so reordering images changes the hash.
     */
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (transparent.hashCode())
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Listing) return false
      if (typename != other.typename) return false
      if (transparent != other.transparent) return false

      return true
    }

    companion object {
      /**
       * Unlike the fragment wrappers, this table has a real second field: index 1 is the
       * transparent list.
       */
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("transparent", "transparent", null, false, null)
      )

      val responseFields: Array<ResponseField>
        get() = RESPONSE_FIELDS

      fun fromReader(reader: ResponseReader): Listing = reader.run {
        val __typename = reader.readString(responseFields[0])!!
        // Decodes each item with `Transparent.fromReader`. A null list throws at the `!!`, and any
        // null item throws in `map`. An empty list passes and gives an empty Kotlin list.
        val transparent = reader.readList(responseFields[1]) { listItemReader ->
          listItemReader.readObject {
            Transparent.fromReader(it)
          }
        }!!.map { it!! }

        Listing(
            typename = __typename,
            transparent = transparent
        )
      }
    }
  }

  /**
   * Plain object with two required strings and no fragment, so it reads and writes its fields
   * directly.
   */
  data class CompanyInfoV0(
    val typename: String,
    val phoneHeaderForLink: String
  ) {
    val marshaller: ResponseFieldMarshaller
      get() {
        return object : ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeString(responseFields[0], typename)
            // phoneHeaderForLink is written at index 1, the index from which `fromReader` reads
            // it.
            writer.writeString(responseFields[1], phoneHeaderForLink)

          }
        }
      }

    override fun toString(): String = "CompanyInfoV0(__typename=$typename, phoneHeaderForLink=$phoneHeaderForLink)"

    /**
     * For example, typename hash 3 and phoneHeaderForLink hash 5 give 31 × 3 + 5 = 98.
     */
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (phoneHeaderForLink.hashCode())
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is CompanyInfoV0) return false
      if (typename != other.typename) return false
      if (phoneHeaderForLink != other.phoneHeaderForLink) return false

      return true
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("phoneHeaderForLink", "phoneHeaderForLink", null, false, null)
      )

      val responseFields: Array<ResponseField>
        get() = RESPONSE_FIELDS

      /**
       * Both strings are forced with `!!`. A present companyInfoV0 object missing either value
       * throws.
       */
      fun fromReader(reader: ResponseReader): CompanyInfoV0 = reader.run {
        val __typename = reader.readString(responseFields[0])!!
        val phoneHeaderForLink = reader.readString(responseFields[1])!!
        CompanyInfoV0(
            typename = __typename,
            phoneHeaderForLink = phoneHeaderForLink
        )
      }
    }
  }

  /**
   * Wrapper for the required name object. It holds its `__typename` and the ApiProductName
   * fragment.
   */
  data class Name(
    val typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes `__typename`, then the ApiProductName fragment, into the same writer.
     */
    val marshaller: ResponseFieldMarshaller
      get() {
        return object : ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeString(responseFields[0], typename)
            fragments.marshaller.marshal(writer)

          }
        }
      }

    override fun toString(): String = "Name(__typename=$typename, fragments=$fragments)"

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (fragments.hashCode())
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Name) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      val responseFields: Array<ResponseField>
        get() = RESPONSE_FIELDS

      /**
       * Reads `__typename` and then the fragment from the same reader. Either one missing throws.
       */
      fun fromReader(reader: ResponseReader): Name = reader.run {
        val __typename = reader.readString(responseFields[0])!!
        val fragments = Fragments.fromReader(reader)
        Name(
            typename = __typename,
            fragments = fragments
        )
      }
    }

    /**
     * Holds the ApiProductName fragment parsed from the name object.
     */
    data class Fragments(
      val apiProductName: ApiProductName
    ) {
      val marshaller: ResponseFieldMarshaller
        get() {
          return object : ResponseFieldMarshaller {
            public override fun marshal(writer: ResponseWriter) {
              // ApiProductName supplies its marshaller through a `marshaller()` call.
              writer.writeFragment(apiProductName.marshaller())
            }
          }
        }

      override fun toString(): String = "Fragments(apiProductName=$apiProductName)"

      override fun hashCode(): Int = apiProductName.hashCode()

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiProductName != other.apiProductName) return false

        return true
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        val responseFields: Array<ResponseField>
          get() = RESPONSE_FIELDS

        fun fromReader(reader: ResponseReader): Fragments = reader.run {
          // `ApiProductName.map` builds the fragment from the scoped reader. The `!!` throws on
          // null.
          val apiProductName = reader.readFragment(responseFields[0]) { reader ->
            ApiProductName.map(reader)
          }!!
          Fragments(
              apiProductName = apiProductName
          )
        }
      }
    }
  }

  /**
   * Wrapper for the optional personalOffer object. It holds its `__typename` and the
   * ApiProductPersonalOffer fragment.
   */
  data class PersonalOffer(
    val typename: String,
    val fragments: Fragments
  ) {
    /**
     * Flat write: `__typename` at index 0, then the offer fragment in the same object.
     */
    val marshaller: ResponseFieldMarshaller
      get() {
        return object : ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeString(responseFields[0], typename)
            fragments.marshaller.marshal(writer)

          }
        }
      }

    override fun toString(): String = "PersonalOffer(__typename=$typename, fragments=$fragments)"

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (fragments.hashCode())
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is PersonalOffer) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      val responseFields: Array<ResponseField>
        get() = RESPONSE_FIELDS

      /**
       * Once the object is present, `__typename` and the fragment are both required.
       */
      fun fromReader(reader: ResponseReader): PersonalOffer = reader.run {
        val __typename = reader.readString(responseFields[0])!!
        val fragments = Fragments.fromReader(reader)
        PersonalOffer(
            typename = __typename,
            fragments = fragments
        )
      }
    }

    /**
     * Holds the ApiProductPersonalOffer fragment.
     */
    data class Fragments(
      val apiProductPersonalOffer: ApiProductPersonalOffer
    ) {
      val marshaller: ResponseFieldMarshaller
        get() {
          return object : ResponseFieldMarshaller {
            public override fun marshal(writer: ResponseWriter) {
              // This fragment's marshaller comes from `createMarshaller()` and is written at the
              // current level.
              writer.writeFragment(apiProductPersonalOffer.createMarshaller())
            }
          }
        }

      override fun toString(): String = "Fragments(apiProductPersonalOffer=$apiProductPersonalOffer)"

      override fun hashCode(): Int = apiProductPersonalOffer.hashCode()

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiProductPersonalOffer != other.apiProductPersonalOffer) return false

        return true
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        val responseFields: Array<ResponseField>
          get() = RESPONSE_FIELDS

        fun fromReader(reader: ResponseReader): Fragments = reader.run {
          // `ApiProductPersonalOffer.parse` decodes the fragment. The `!!` makes a null result
          // throw.
          val apiProductPersonalOffer = reader.readFragment(responseFields[0]) { reader ->
            ApiProductPersonalOffer.parse(reader)
          }!!
          Fragments(
              apiProductPersonalOffer = apiProductPersonalOffer
          )
        }
      }
    }
  }

  /**
   * One element of the product's labels. It holds its `__typename` and the ApiProductV2Label
   * fragment.
   */
  data class Label(
    val typename: String,
    val fragments: Fragments
  ) {
    /**
     * Called once for each label by the product's `writeList` callback, so each list item gets
     * `__typename` plus the label fragment.
     */
    val marshaller: ResponseFieldMarshaller
      get() {
        return object : ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeString(responseFields[0], typename)
            fragments.marshaller.marshal(writer)

          }
        }
      }

    override fun toString(): String = "Label(__typename=$typename, fragments=$fragments)"

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (fragments.hashCode())
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Label) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      val responseFields: Array<ResponseField>
        get() = RESPONSE_FIELDS

      /**
       * Called once for each list item by the product's `readList` lambda, with a reader scoped to
       * that item.
       */
      fun fromReader(reader: ResponseReader): Label = reader.run {
        val __typename = reader.readString(responseFields[0])!!
        val fragments = Fragments.fromReader(reader)
        Label(
            typename = __typename,
            fragments = fragments
        )
      }
    }

    /**
     * Holds the ApiProductV2Label fragment of one label.
     */
    data class Fragments(
      val apiProductV2Label: ApiProductV2Label
    ) {
      val marshaller: ResponseFieldMarshaller
        get() {
          return object : ResponseFieldMarshaller {
            public override fun marshal(writer: ResponseWriter) {
              // Writes the label fragment through its marshaller property.
              writer.writeFragment(apiProductV2Label.marshaller)
            }
          }
        }

      override fun toString(): String = "Fragments(apiProductV2Label=$apiProductV2Label)"

      override fun hashCode(): Int = apiProductV2Label.hashCode()

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiProductV2Label != other.apiProductV2Label) return false

        return true
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        val responseFields: Array<ResponseField>
          get() = RESPONSE_FIELDS

        fun fromReader(reader: ResponseReader): Fragments = reader.run {
          // `ApiProductV2Label.parse` decodes the fragment. The `!!` throws if it is null.
          val apiProductV2Label = reader.readFragment(responseFields[0]) { reader ->
            ApiProductV2Label.parse(reader)
          }!!
          Fragments(
              apiProductV2Label = apiProductV2Label
          )
        }
      }
    }
  }

  /**
   * Media of a product. It holds a required gallery list, possibly empty, and a required listing
   * object. Media itself is optional on the product.
   */
  data class Media(
    val typename: String,
    val gallery: List<Gallery>,
    val listing: Listing
  ) {
    /**
     * Writes in index order: `__typename`, the gallery list, then the listing object.
     */
    val marshaller: ResponseFieldMarshaller
      get() {
        return object : ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeString(responseFields[0], typename)
            // Each Gallery item writes its own marshaller, so the list order is kept.
            writer.writeList(responseFields[1], gallery) { value, listItemWriter ->
              value?.forEach { listItemWriter.writeObject(it.marshaller) }
            }

            // listing is non-null, so its marshaller is always written, with no safe call.
            writer.writeObject(responseFields[2], listing.marshaller)

          }
        }
      }

    override fun toString(): String = "Media(__typename=$typename, gallery=$gallery, listing=$listing)"

    /**
     * Folds typename, gallery and listing in that order. For example, hashes 1, 2 and 3 give (31 ×
     * 1 + 2) × 31 + 3 = 1026.
     */
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (gallery.hashCode())
      result = 31 * result + (listing.hashCode())
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Media) return false
      if (typename != other.typename) return false
      if (gallery != other.gallery) return false
      if (listing != other.listing) return false

      return true
    }

    companion object {
      /**
       * Three real fields: index 1 is the gallery list and index 2 is the listing object.
       */
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("gallery", "gallery", null, false, null),
          ResponseField.forObject("listing", "listing", null, false, null)
      )

      val responseFields: Array<ResponseField>
        get() = RESPONSE_FIELDS

      fun fromReader(reader: ResponseReader): Media = reader.run {
        val __typename = reader.readString(responseFields[0])!!
        // Decodes each gallery item with `Gallery.fromReader`. A null list or any null item
        // throws, and an empty list is accepted.
        val gallery = reader.readList(responseFields[1]) { listItemReader ->
          listItemReader.readObject {
            Gallery.fromReader(it)
          }
        }!!.map { it!! }

        // listing is required. The `!!` throws if the media object has no listing.
        val listing = reader.readObject(responseFields[2]) { reader ->
          Listing.fromReader(reader)
        }!!

        Media(
            typename = __typename,
            gallery = gallery,
            listing = listing
        )
      }
    }
  }

  /**
   * Bonus amounts. The Kotlin property defaultValue is read from and written to the GraphQL field
   * named `default`. Both amounts may be null.
   */
  data class Bonus(
    val typename: String,
    val defaultValue: Int?,
    val marketing: Int?
  ) {
    /**
     * Writes the type name and both nullable amounts in index order. A null amount is passed to
     * the writer as null.
     */
    val marshaller: ResponseFieldMarshaller
      get() {
        return object : ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeString(responseFields[0], typename)
            // Index 1 is the `default` field, so defaultValue goes out under that name.
            writer.writeInt(responseFields[1], defaultValue)
            writer.writeInt(responseFields[2], marketing)

          }
        }
      }

    /**
     * Prints defaultValue under the label `default_`, not under its property name.
     */
    override fun toString(): String = "Bonus(__typename=$typename, default_=$defaultValue, marketing=$marketing)"

    /**
     * Null amounts count as 0. For example, with typename hash h, default 5 and marketing null,
     * the result is 31 × (31h + 5) + 0 = 961h + 155.
     */
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (defaultValue ?: 0)
      result = 31 * result + (marketing ?: 0)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Bonus) return false
      if (typename != other.typename) return false
      if (defaultValue != other.defaultValue) return false
      if (marketing != other.marketing) return false

      return true
    }

    companion object {
      /**
       * Indices 1 and 2 are optional Int fields, matching the two Int? properties.
       */
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("default", "default", null, true, null),
          ResponseField.forInt("marketing", "marketing", null, true, null)
      )

      val responseFields: Array<ResponseField>
        get() = RESPONSE_FIELDS

      fun fromReader(reader: ResponseReader): Bonus = reader.run {
        val __typename = reader.readString(responseFields[0])!!
        // No `!!` on either amount, so missing values stay null.
        val defaultValue = reader.readInt(responseFields[1])
        val marketing = reader.readInt(responseFields[2])
        Bonus(
            typename = __typename,
            defaultValue = defaultValue,
            marketing = marketing
        )
      }
    }
  }

  /**
   * Wrapper for the required status object. It holds its `__typename` and the ProductStatus
   * fragment.
   */
  data class Status(
    val typename: String,
    val fragments: Fragments
  ) {
    /**
     * Same flat write as the other wrappers: `__typename`, then the status fragment.
     */
    val marshaller: ResponseFieldMarshaller
      get() {
        return object : ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeString(responseFields[0], typename)
            fragments.marshaller.marshal(writer)

          }
        }
      }

    override fun toString(): String = "Status(__typename=$typename, fragments=$fragments)"

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (fragments.hashCode())
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Status) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      val responseFields: Array<ResponseField>
        get() = RESPONSE_FIELDS

      /**
       * Reads `__typename`, then the status fragment from the same reader. Both are required.
       */
      fun fromReader(reader: ResponseReader): Status = reader.run {
        val __typename = reader.readString(responseFields[0])!!
        val fragments = Fragments.fromReader(reader)
        Status(
            typename = __typename,
            fragments = fragments
        )
      }
    }

    /**
     * Holds the ProductStatus fragment, under the property name apiProductStatus.
     */
    data class Fragments(
      val apiProductStatus: ProductStatus
    ) {
      val marshaller: ResponseFieldMarshaller
        get() {
          return object : ResponseFieldMarshaller {
            public override fun marshal(writer: ResponseWriter) {
              writer.writeFragment(apiProductStatus.marshaller)
            }
          }
        }

      override fun toString(): String = "Fragments(apiProductStatus=$apiProductStatus)"

      override fun hashCode(): Int = apiProductStatus.hashCode()

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiProductStatus != other.apiProductStatus) return false

        return true
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        val responseFields: Array<ResponseField>
          get() = RESPONSE_FIELDS

        fun fromReader(reader: ResponseReader): Fragments = reader.run {
          // `ProductStatus.fromReader` decodes the fragment. The `!!` makes a null result throw.
          val apiProductStatus = reader.readFragment(responseFields[0]) { reader ->
            ProductStatus.fromReader(reader)
          }!!
          Fragments(
              apiProductStatus = apiProductStatus
          )
        }
      }
    }
  }

  /**
   * Wrapper for the optional specifications object. It holds its `__typename` and the
   * ApiProductShortSpecifications fragment.
   */
  data class Specifications(
    val typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes `__typename`, then the specifications fragment, into the same writer.
     */
    val marshaller: ResponseFieldMarshaller
      get() {
        return object : ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeString(responseFields[0], typename)
            fragments.marshaller.marshal(writer)

          }
        }
      }

    override fun toString(): String = "Specifications(__typename=$typename, fragments=$fragments)"

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (fragments.hashCode())
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Specifications) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      val responseFields: Array<ResponseField>
        get() = RESPONSE_FIELDS

      /**
       * Once the object is present, `__typename` and the fragment are both required.
       */
      fun fromReader(reader: ResponseReader): Specifications = reader.run {
        val __typename = reader.readString(responseFields[0])!!
        val fragments = Fragments.fromReader(reader)
        Specifications(
            typename = __typename,
            fragments = fragments
        )
      }
    }

    /**
     * Holds the ApiProductShortSpecifications fragment.
     */
    data class Fragments(
      val apiProductShortSpecifications: ApiProductShortSpecifications
    ) {
      val marshaller: ResponseFieldMarshaller
        get() {
          return object : ResponseFieldMarshaller {
            public override fun marshal(writer: ResponseWriter) {
              writer.writeFragment(apiProductShortSpecifications.marshaller)
            }
          }
        }

      override fun toString(): String = "Fragments(apiProductShortSpecifications=$apiProductShortSpecifications)"

      override fun hashCode(): Int = apiProductShortSpecifications.hashCode()

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiProductShortSpecifications != other.apiProductShortSpecifications) return false

        return true
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        val responseFields: Array<ResponseField>
          get() = RESPONSE_FIELDS

        fun fromReader(reader: ResponseReader): Fragments = reader.run {
          // `ApiProductShortSpecifications.parse` decodes the fragment. The `!!` throws on null.
          val apiProductShortSpecifications = reader.readFragment(responseFields[0]) { reader ->
            ApiProductShortSpecifications.parse(reader)
          }!!
          Fragments(
              apiProductShortSpecifications = apiProductShortSpecifications
          )
        }
      }
    }
  }

  /**
   * One element of media.gallery. It holds its `__typename` and the ApiProductGalleryImage
   * fragment.
   */
  data class Gallery(
    val typename: String,
    val fragments: Fragments
  ) {
    /**
     * Called once for each gallery item by Media's `writeList` callback.
     */
    val marshaller: ResponseFieldMarshaller
      get() {
        return object : ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeString(responseFields[0], typename)
            fragments.marshaller.marshal(writer)

          }
        }
      }

    override fun toString(): String = "Gallery(__typename=$typename, fragments=$fragments)"

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (fragments.hashCode())
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Gallery) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      val responseFields: Array<ResponseField>
        get() = RESPONSE_FIELDS

      /**
       * Called once for each gallery item by Media's `readList` lambda, with a reader scoped to
       * that item.
       */
      fun fromReader(reader: ResponseReader): Gallery = reader.run {
        val __typename = reader.readString(responseFields[0])!!
        val fragments = Fragments.fromReader(reader)
        Gallery(
            typename = __typename,
            fragments = fragments
        )
      }
    }

    /**
     * Holds the ApiProductGalleryImage fragment of one gallery item.
     */
    data class Fragments(
      val apiProductGalleryImage: ApiProductGalleryImage
    ) {
      val marshaller: ResponseFieldMarshaller
        get() {
          return object : ResponseFieldMarshaller {
            public override fun marshal(writer: ResponseWriter) {
              // The gallery image's marshaller is obtained through a `marshaller()` call.
              writer.writeFragment(apiProductGalleryImage.marshaller())
            }
          }
        }

      override fun toString(): String = "Fragments(apiProductGalleryImage=$apiProductGalleryImage)"

      override fun hashCode(): Int = apiProductGalleryImage.hashCode()

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiProductGalleryImage != other.apiProductGalleryImage) return false

        return true
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        val responseFields: Array<ResponseField>
          get() = RESPONSE_FIELDS

        fun fromReader(reader: ResponseReader): Fragments = reader.run {
          // `ApiProductGalleryImage.map` decodes the fragment. The `!!` makes a null result throw.
          val apiProductGalleryImage = reader.readFragment(responseFields[0]) { reader ->
            ApiProductGalleryImage.map(reader)
          }!!
          Fragments(
              apiProductGalleryImage = apiProductGalleryImage
          )
        }
      }
    }
  }

  /**
   * Wrapper for the optional brand object. It holds its `__typename` and the ApiProductBrand
   * fragment.
   */
  data class Brand(
    val typename: String,
    val fragments: Fragments
  ) {
    /**
     * Flat write: `__typename` at index 0, then the brand fragment in the same object.
     */
    val marshaller: ResponseFieldMarshaller
      get() {
        return object : ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeString(responseFields[0], typename)
            fragments.marshaller.marshal(writer)

          }
        }
      }

    override fun toString(): String = "Brand(__typename=$typename, fragments=$fragments)"

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (fragments.hashCode())
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Brand) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      val responseFields: Array<ResponseField>
        get() = RESPONSE_FIELDS

      /**
       * Once the object is present, both parts are required. A null from either read throws.
       */
      fun fromReader(reader: ResponseReader): Brand = reader.run {
        val __typename = reader.readString(responseFields[0])!!
        val fragments = Fragments.fromReader(reader)
        Brand(
            typename = __typename,
            fragments = fragments
        )
      }
    }

    /**
     * Holds the ApiProductBrand fragment.
     */
    data class Fragments(
      val apiProductBrand: ApiProductBrand
    ) {
      val marshaller: ResponseFieldMarshaller
        get() {
          return object : ResponseFieldMarshaller {
            public override fun marshal(writer: ResponseWriter) {
              writer.writeFragment(apiProductBrand.marshaller)
            }
          }
        }

      override fun toString(): String = "Fragments(apiProductBrand=$apiProductBrand)"

      override fun hashCode(): Int = apiProductBrand.hashCode()

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiProductBrand != other.apiProductBrand) return false

        return true
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        val responseFields: Array<ResponseField>
          get() = RESPONSE_FIELDS

        fun fromReader(reader: ResponseReader): Fragments = reader.run {
          // `ApiProductBrand.fromReader` decodes the fragment. The `!!` throws on null.
          val apiProductBrand = reader.readFragment(responseFields[0]) { reader ->
            ApiProductBrand.fromReader(reader)
          }!!
          Fragments(
              apiProductBrand = apiProductBrand
          )
        }
      }
    }
  }

  /**
   * Wrapper for the required price object. It holds its `__typename` and the ProductPrice
   * fragment.
   */
  data class Price(
    val typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes `__typename`, then the price fragment, into the same writer.
     */
    val marshaller: ResponseFieldMarshaller
      get() {
        return object : ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeString(responseFields[0], typename)
            fragments.marshaller.marshal(writer)

          }
        }
      }

    override fun toString(): String = "Price(__typename=$typename, fragments=$fragments)"

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (fragments.hashCode())
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Price) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      val responseFields: Array<ResponseField>
        get() = RESPONSE_FIELDS

      /**
       * Reads `__typename` and then the price fragment from the same reader. Either one missing
       * throws.
       */
      fun fromReader(reader: ResponseReader): Price = reader.run {
        val __typename = reader.readString(responseFields[0])!!
        val fragments = Fragments.fromReader(reader)
        Price(
            typename = __typename,
            fragments = fragments
        )
      }
    }

    /**
     * Holds the ProductPrice fragment, under the property name apiProductPrice.
     */
    data class Fragments(
      val apiProductPrice: ProductPrice
    ) {
      val marshaller: ResponseFieldMarshaller
        get() {
          return object : ResponseFieldMarshaller {
            public override fun marshal(writer: ResponseWriter) {
              writer.writeFragment(apiProductPrice.marshaller)
            }
          }
        }

      override fun toString(): String = "Fragments(apiProductPrice=$apiProductPrice)"

      override fun hashCode(): Int = apiProductPrice.hashCode()

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiProductPrice != other.apiProductPrice) return false

        return true
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        val responseFields: Array<ResponseField>
          get() = RESPONSE_FIELDS

        fun fromReader(reader: ResponseReader): Fragments = reader.run {
          // `ProductPrice.fromReader` decodes the fragment from the scoped reader. The `!!` makes
          // it required.
          val apiProductPrice = reader.readFragment(responseFields[0]) { reader ->
            ProductPrice.fromReader(reader)
          }!!
          Fragments(
              apiProductPrice = apiProductPrice
          )
        }
      }
    }
  }
}
