/*
 * Parses and writes the apiProductReviews fragment with Apollo's ResponseReader and
 * ResponseFieldMarshaller. FIELDS sets the order of __typename, canAddReview, total and
 * totalRecommendations, and both invoke and the marshaller index it by that same position.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/** The apiProductReviews fragment: whether a review may be added, and the review totals. */
data class ProductReviews(
  val __typename: String,
  val canAddReview: Boolean?,
  val total: Int?,
  val totalRecommendations: Int?
) {
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      // canAddReview goes through writeBoolean to match its forBoolean declaration, while the two
      // counts use writeInt.
      writer.writeBoolean(FIELDS[1], canAddReview)
      writer.writeInt(FIELDS[2], total)
      writer.writeInt(FIELDS[3], totalRecommendations)
    }

  fun marshaller(): ResponseFieldMarshaller = marshaller

  companion object {
    /**
     * Every field but __typename is marked optional, so a null in the response becomes a null
     * property rather than an error.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forBoolean("canAddReview", "canAddReview", null, true, null),
      ResponseField.forInt("total", "total", null, true, null),
      ResponseField.forInt("totalRecommendations", "totalRecommendations", null, true, null)
    )

    const val FRAGMENT_DEFINITION: String =
        "fragment apiProductReviews on ProductReviews {\n  __typename\n  canAddReview\n  total\n  totalRecommendations\n}"

    /**
     * The !! on __typename throws NullPointerException when it is absent; the other three read
     * straight into nullable properties.
     */
    operator fun invoke(reader: ResponseReader): ProductReviews = ProductReviews(
      __typename = reader.readString(FIELDS[0])!!,
      canAddReview = reader.readBoolean(FIELDS[1]),
      total = reader.readInt(FIELDS[2]),
      totalRecommendations = reader.readInt(FIELDS[3])
    )

    /**
     * Same result as invoke, under a named function.
     */
    fun fromResponse(reader: ResponseReader): ProductReviews = invoke(reader)
  }
}
