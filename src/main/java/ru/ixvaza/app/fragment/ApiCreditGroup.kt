/*
 * Converts the apiCreditGroup GraphQL fragment on ProductCreditGroup into nested Kotlin data
 * classes and back, using Apollo's ResponseReader and ResponseFieldMarshaller. Every class here
 * keeps a private FIELDS array, and its fromReader reads and its marshaller writes by the same
 * indices, so both must change together whenever a field is added or reordered. Parsing descends
 * from ApiCreditGroup through CreditVendor into Logo and Program, and from Program into Benefit
 * and Restrictions, each child built by its own fromReader. Writing follows the same tree through
 * each child's marshaller. Enums are written as their rawValue strings and rebuilt with
 * fromRawValue on read.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.type.CreditBenefitEnum
import ru.ixvaza.app.type.CreditTypeEnum
import ru.ixvaza.app.type.CustomType

/**
 * Root of the fragment; creditVendor may be null, and so may any of its elements, because the
 * schema marks the list optional and its items are kept as nullable.
 */
data class ApiCreditGroup(
  val __typename: String,
  val creditVendor: List<CreditVendor?>?,
  val name: String,
  val type: CreditTypeEnum
) {
  /**
   * The getter builds a new marshaller on each access, and it writes the fields in FIELDS order
   * from the current property values.
   */
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], this@ApiCreditGroup.__typename)
      // A null vendor entry is passed to writeObject as a null marshaller, so list positions are
      // preserved rather than skipped.
      it.writeList(FIELDS[1], this@ApiCreditGroup.creditVendor) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it?.marshaller) }
      }
      it.writeString(FIELDS[2], this@ApiCreditGroup.name)
      // FIELDS[3] is declared with forEnum, but the value is written as a plain string holding the
      // enum's rawValue; fromReader reverses this with fromRawValue.
      it.writeString(FIELDS[3], this@ApiCreditGroup.type.rawValue)
    }

  companion object {
    /**
     * The fourth argument of each factory is the optional flag: true here only for creditVendor,
     * matching the one nullable list property.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forList("creditVendor", "creditVendor", null, true, null),
      ResponseField.forString("name", "name", null, false, null),
      ResponseField.forEnum("type", "type", null, false, null)
    )

    /**
     * GraphQL text for the fragment; its top-level selections are the same four fields that FIELDS
     * lists, and the nested selections match the child classes' FIELDS.
     */
    private val FRAGMENT_DEFINITION: String = """
      fragment apiCreditGroup on ProductCreditGroup {
        __typename
        creditVendor {
          __typename
          logo {
            __typename
            id
            src
          }
          name
          paymentId
          programs {
            __typename
            about
            benefits {
              __typename
              title
              type
            }
            creditType
            duration
            id
            isOfflineAvailable
            monthOverPayment
            name
            percent
            prepayment
            price
            restrictions {
              __typename
              footer
              header
              list
            }
            terms
          }
          slug
        }
        name
        type
      }""".trimIndent()

    /**
     * Any non-optional field that comes back null fails at its !! with a NullPointerException, so
     * a partial response never yields a half-filled ApiCreditGroup.
     */
    fun fromReader(reader: ResponseReader): ApiCreditGroup {
      val __typename = reader.readString(FIELDS[0])!!
      // Item results are kept as returned, so a null item stays null in the list and a null list
      // stays null.
      val creditVendor = reader.readList<CreditVendor>(FIELDS[1]) { listReader: ResponseReader.ListItemReader ->
        listReader.readObject { reader -> CreditVendor.fromReader(reader) }
      }
      val name = reader.readString(FIELDS[2])!!
      val type = CreditTypeEnum.fromRawValue(reader.readString(FIELDS[3])!!)
      return ApiCreditGroup(__typename, creditVendor, name, type)
    }
  }

  /**
   * One lender entry; logo is required, while programs may be null as a whole but, unlike the
   * root's vendor list, never contains null items.
   */
  data class CreditVendor(
    val __typename: String,
    val logo: Logo,
    val name: String,
    val paymentId: String,
    val programs: List<Program>?,
    val slug: String
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller {
        it.writeString(FIELDS[0], this@CreditVendor.__typename)
        it.writeObject(FIELDS[1], this@CreditVendor.logo.marshaller)
        it.writeString(FIELDS[2], this@CreditVendor.name)
        // The cast is needed because writeCustom only accepts a CustomTypeField, which
        // forCustomType in FIELDS[3] produces; the ID is held as a String.
        it.writeCustom(
          FIELDS[3] as
            ResponseField.CustomTypeField, this@CreditVendor.paymentId
        )
        it.writeList(FIELDS[4], this@CreditVendor.programs) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeObject(it.marshaller) }
        }
        it.writeString(FIELDS[5], this@CreditVendor.slug)
      }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("logo", "logo", null, false, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forCustomType("paymentId", "paymentId", null, false, CustomType.ID, null),
        ResponseField.forList("programs", "programs", null, true, null),
        ResponseField.forString("slug", "slug", null, false, null)
      )

      fun fromReader(reader: ResponseReader): CreditVendor {
        val __typename = reader.readString(FIELDS[0])!!
        // A missing logo throws here instead of producing a CreditVendor without one.
        val logo = reader.readObject<Logo>(FIELDS[1]) { reader -> Logo.fromReader(reader) }!!
        val name = reader.readString(FIELDS[2])!!
        val paymentId = reader.readCustomType<String>(FIELDS[3] as ResponseField.CustomTypeField)!!
        // The map with !! turns List<Program?> into List<Program>; a response such as [program,
        // null] throws on the second item, while a null list stays null.
        val programs = reader.readList<Program>(FIELDS[4]) { listReader: ResponseReader.ListItemReader ->
          listReader.readObject { reader -> Program.fromReader(reader) }
        }?.map { it!! }
        val slug = reader.readString(FIELDS[5])!!
        return CreditVendor(__typename, logo, name, paymentId, programs, slug)
      }
    }
  }

  /**
   * One credit offer; duration, monthOverPayment, prepayment and price are required Ints, percent
   * is a required Double, and about, benefits, isOfflineAvailable, restrictions and terms may be
   * null.
   */
  data class Program(
    val __typename: String,
    val about: String?,
    val benefits: List<Benefit?>?,
    val creditType: CreditTypeEnum,
    val duration: Int,
    val id: String,
    val isOfflineAvailable: Boolean?,
    val monthOverPayment: Int,
    val name: String,
    val percent: Double,
    val prepayment: Int,
    val price: Int,
    val restrictions: Restrictions?,
    val terms: List<String?>?
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller {
        it.writeString(FIELDS[0], this@Program.__typename)
        // about is optional, so a null value is passed straight through to writeString.
        it.writeString(FIELDS[1], this@Program.about)
        it.writeList(FIELDS[2], this@Program.benefits) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeObject(it?.marshaller) }
        }
        // Like the root type field, creditType is written as its rawValue string.
        it.writeString(FIELDS[3], this@Program.creditType.rawValue)
        it.writeInt(FIELDS[4], this@Program.duration)
        it.writeCustom(
          FIELDS[5] as ResponseField.CustomTypeField,
          this@Program.id
        )
        it.writeBoolean(FIELDS[6], this@Program.isOfflineAvailable)
        it.writeInt(FIELDS[7], this@Program.monthOverPayment)
        it.writeString(FIELDS[8], this@Program.name)
        it.writeDouble(FIELDS[9], this@Program.percent)
        it.writeInt(FIELDS[10], this@Program.prepayment)
        it.writeInt(FIELDS[11], this@Program.price)
        // A null restrictions object gives a null marshaller, so the field is written as null
        // rather than omitted.
        it.writeObject(FIELDS[12], this@Program.restrictions?.marshaller)
        // Null terms entries are written as null strings, mirroring how fromReader keeps them.
        it.writeList(FIELDS[13], this@Program.terms) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeString(it) }
        }
      }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("about", "about", null, true, null),
        ResponseField.forList("benefits", "benefits", null, true, null),
        ResponseField.forEnum("creditType", "creditType", null, false, null),
        ResponseField.forInt("duration", "duration", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forBoolean("isOfflineAvailable", "isOfflineAvailable", null, true, null),
        ResponseField.forInt("monthOverPayment", "monthOverPayment", null, false, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forDouble("percent", "percent", null, false, null),
        ResponseField.forInt("prepayment", "prepayment", null, false, null),
        ResponseField.forInt("price", "price", null, false, null),
        ResponseField.forObject("restrictions", "restrictions", null, true, null),
        ResponseField.forList("terms", "terms", null, true, null)
      )

      /**
       * Named arguments bind each read to its constructor parameter, so the order of reads here
       * follows FIELDS indices, not the parameter order.
       */
      fun fromReader(reader: ResponseReader): Program = Program(
        __typename = reader.readString(FIELDS[0])!!,
        about = reader.readString(FIELDS[1]),
        benefits = reader.readList(FIELDS[2]) { listReader: ResponseReader.ListItemReader ->
          listReader.readObject { reader -> Benefit.fromReader(reader) }
        },
        creditType = CreditTypeEnum.fromRawValue(reader.readString(FIELDS[3])!!),
        duration = reader.readInt(FIELDS[4])!!,
        id = reader.readCustomType<String>(FIELDS[5] as ResponseField.CustomTypeField)!!,
        isOfflineAvailable = reader.readBoolean(FIELDS[6]),
        monthOverPayment = reader.readInt(FIELDS[7])!!,
        name = reader.readString(FIELDS[8])!!,
        percent = reader.readDouble(FIELDS[9])!!,
        prepayment = reader.readInt(FIELDS[10])!!,
        price = reader.readInt(FIELDS[11])!!,
        restrictions = reader.readObject(FIELDS[12]) { reader -> Restrictions.fromReader(reader) },
        terms = reader.readList(FIELDS[13]) { listReader -> listReader.readString() }
      )
    }
  }

  /**
   * One benefit line of a program, with all three fields required.
   */
  data class Benefit(
    val __typename: String,
    val title: String,
    val type: CreditBenefitEnum
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller {
        it.writeString(FIELDS[0], this@Benefit.__typename)
        it.writeString(FIELDS[1], this@Benefit.title)
        // The benefit type is written as its rawValue string and read back with
        // CreditBenefitEnum.fromRawValue.
        it.writeString(FIELDS[2], this@Benefit.type.rawValue)
      }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, false, null),
        ResponseField.forEnum("type", "type", null, false, null)
      )

      fun fromReader(reader: ResponseReader): Benefit {
        val __typename = reader.readString(FIELDS[0])!!
        val title = reader.readString(FIELDS[1])!!
        val type = CreditBenefitEnum.fromRawValue(reader.readString(FIELDS[2])!!)
        return Benefit(__typename, title, type)
      }
    }
  }

  /**
   * Text block of conditions; header and footer are required, and list may be null but holds no
   * null items.
   */
  data class Restrictions(
    val __typename: String,
    val footer: String,
    val header: String,
    val list: List<String>?
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller {
        it.writeString(FIELDS[0], this@Restrictions.__typename)
        it.writeString(FIELDS[1], this@Restrictions.footer)
        it.writeString(FIELDS[2], this@Restrictions.header)
        it.writeList(FIELDS[3], this@Restrictions.list) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeString(it) }
        }
      }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("footer", "footer", null, false, null),
        ResponseField.forString("header", "header", null, false, null),
        ResponseField.forList("list", "list", null, true, null)
      )

      /**
       * Parsing stops with a NullPointerException on a missing header or footer.
       */
      fun fromReader(reader: ResponseReader): Restrictions = Restrictions(
        __typename = reader.readString(FIELDS[0])!!,
        footer = reader.readString(FIELDS[1])!!,
        header = reader.readString(FIELDS[2])!!,
        list = reader.readList(FIELDS[3]) { listReader: ResponseReader.ListItemReader -> listReader.readString() }
          ?.map { it!! }
      )
    }
  }

  /**
   * Image reference for a vendor; id uses the ID custom type and src is a plain string.
   */
  data class Logo(
    val __typename: String,
    val id: String,
    val src: String
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller {
        it.writeString(FIELDS[0], this@Logo.__typename)
        // The cast is required for writeCustom in the same way as for the vendor paymentId and the
        // program id.
        it.writeCustom(
          FIELDS[1] as
            ResponseField.CustomTypeField, this@Logo.id
        )
        it.writeString(FIELDS[2], this@Logo.src)
      }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("src", "src", null, false, null)
      )

      fun fromReader(reader: ResponseReader): Logo {
        val __typename = reader.readString(FIELDS[0])!!
        // The ID is read through the custom type field and is required, like src below it.
        val id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
        val src = reader.readString(FIELDS[2])!!
        return Logo(__typename, id, src)
      }
    }
  }
}
