/*
 * Converts one product review object from a GraphQL response into an immutable Kotlin value, and
 * writes it back out. Reading starts at the companion invoke. It pulls each field by its position
 * in RESPONSE_FIELDS and hands the nested user object to User.invoke, which passes the fragment
 * data to Fragments.invoke. Writing runs the same way through marshaller and the nested
 * marshallers. The field arrays serve both directions, so reading, writing and FRAGMENT_DEFINITION
 * must list fields in the same order.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import app.api.fragment.ApiUserInfoShort
import java.util.Date
import ru.ixvaza.app.type.CustomType
import ru.ixvaza.app.type.ReviewPeriodEnum

data class ApiProductReviewInfo(
  val __typename : String,
  val comment : String?,
  val cons : String?,
  val date : Date?,
  val id : String,
  val isPartnerReview : Boolean,
  val isRecommendation : Boolean,
  val likes : Int,
  val period : ReviewPeriodEnum?,
  val pros : String?,
  val rating : Int,
  val user : User?,
  val userName : String?,
  val wasBoughtInIxvaza : Boolean
) {
  /**
   * Each write uses the RESPONSE_FIELDS entry at the matching index. The date and id entries are
   * cast to CustomTypeField because they were built with forCustomType, so changing those array
   * entries breaks the casts here and in invoke.
   */
  fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], comment)
      writer.writeString(RESPONSE_FIELDS[2], cons)
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, date)
      writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, id)
      writer.writeBoolean(RESPONSE_FIELDS[5], isPartnerReview)
      writer.writeBoolean(RESPONSE_FIELDS[6], isRecommendation)
      writer.writeInt(RESPONSE_FIELDS[7], likes)
      // The enum is written as its raw string, the reverse of the fromRawValue step in invoke. A
      // null period writes null.
      writer.writeString(RESPONSE_FIELDS[8], period?.rawValue)
      writer.writeString(RESPONSE_FIELDS[9], pros)
      writer.writeInt(RESPONSE_FIELDS[10], rating)
      // When user is null, the safe call passes a null marshaller, so the user field is written as
      // null.
      writer.writeObject(RESPONSE_FIELDS[11], user?.marshaller())
      writer.writeString(RESPONSE_FIELDS[12], userName)
      writer.writeBoolean(RESPONSE_FIELDS[13], wasBoughtInIxvaza)
    }
  }

  /**
   * Holds the nested user object as its __typename plus the fragment data, which is read from the
   * same reader.
   */
  data class User(
    val __typename : String,
    val fragments : Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // The fragment's fields go into this same writer right after __typename, not into a
        // separate nested object.
        fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(
      val apiUserInfoShort : ApiUserInfoShort
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeFragment(apiUserInfoShort.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf<ResponseField>(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The !! means a response without the fragment data throws NullPointerException instead of
         * producing a Fragments.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val apiUserInfoShort = reader.readFragment<ApiUserInfoShort>(RESPONSE_FIELDS[0]) {
            ApiUserInfoShort.map(it)
          }!!
          return Fragments(
            apiUserInfoShort = apiUserInfoShort
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf<ResponseField>(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * __typename is required, and the !! throws if it is absent. Fragments is then read from the
       * same reader for the same user object.
       */
      operator fun invoke(reader: ResponseReader): User {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return User(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  companion object {
    /**
     * This order is the contract for both invoke and marshal: index 0 is __typename and index 13
     * is wasBoughtInIxvaza. The fourth argument marks a field optional, and optional entries match
     * the nullable properties.
     */
    private val RESPONSE_FIELDS = arrayOf<ResponseField>(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("comment", "comment", null, true, null),
      ResponseField.forString("cons", "cons", null, true, null),
      ResponseField.forCustomType("date", "date", null, true, CustomType.DATE, null),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
      ResponseField.forBoolean("isPartnerReview", "isPartnerReview", null, false, null),

      ResponseField.forBoolean("isRecommendation", "isRecommendation", null, false, null),
      ResponseField.forInt("likes", "likes", null, false, null),
      ResponseField.forEnum("period", "period", null, true, null),
      ResponseField.forString("pros", "pros", null, true, null),
      ResponseField.forInt("rating", "rating", null, false, null),
        ResponseField.forObject("user", "user", null, true, null),
      ResponseField.forString("userName", "userName", null, true, null),
      ResponseField.forBoolean("wasBoughtInIxvaza", "wasBoughtInIxvaza", null, false, null)
    )

    /**
     * The GraphQL text of the fragment. Its selections list the same fields as RESPONSE_FIELDS,
     * and the user selection spreads apiUserInfoShort, which User.Fragments reads.
     */
    val FRAGMENT_DEFINITION: String = "fragment apiProductReviewInfo on ProductReviewV2 {\n" +
        "  __typename\n" +
        "  comment\n" +
        "  cons\n" +
        "  date\n" +
        "  id\n" +
        "  isPartnerReview\n" +
        "  isRecommendation\n" +
        "  likes\n" +
        "  period\n" +
        "  pros\n" +
        "  rating\n" +
        "  user {\n" +
        "    __typename\n" +
        "    ...apiUserInfoShort\n" +
        "  }\n" +
        "  userName\n" +
        "  wasBoughtInIxvaza\n" +
        "}"

    /**
     * Reads the fields in index order. Every non-optional field ends in !!, so a null in the
     * response for, say, likes throws NullPointerException rather than returning a partial review.
     */
    operator fun invoke(reader: ResponseReader): ApiProductReviewInfo {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val comment = reader.readString(RESPONSE_FIELDS[1])
      val cons = reader.readString(RESPONSE_FIELDS[2])
      val date = reader.readCustomType<Date>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)!!
      val isPartnerReview = reader.readBoolean(RESPONSE_FIELDS[5])!!
      val isRecommendation = reader.readBoolean(RESPONSE_FIELDS[6])!!
      val likes = reader.readInt(RESPONSE_FIELDS[7])!!
      // A missing period stays null. Otherwise the raw string is handed to
      // ReviewPeriodEnum.fromRawValue.
      val period = reader.readString(RESPONSE_FIELDS[8])?.let { ReviewPeriodEnum.fromRawValue(it) }
      val pros = reader.readString(RESPONSE_FIELDS[9])
      val rating = reader.readInt(RESPONSE_FIELDS[10])!!
      // The lambda receives a reader scoped to the nested user object. A null user yields null,
      // and User.invoke is not called.
      val user = reader.readObject<User>(RESPONSE_FIELDS[11]) {
        User.invoke(it)
      }
      val userName = reader.readString(RESPONSE_FIELDS[12])
      val wasBoughtInIxvaza = reader.readBoolean(RESPONSE_FIELDS[13])!!
      return ApiProductReviewInfo(
        __typename = __typename,
        comment = comment,
        cons = cons,
        date = date,
        id = id,
        isPartnerReview = isPartnerReview,
        isRecommendation = isRecommendation,
        likes = likes,
        period = period,
        pros = pros,
        rating = rating,
        user = user,
        userName = userName,
        wasBoughtInIxvaza = wasBoughtInIxvaza
      )
    }
  }
}
