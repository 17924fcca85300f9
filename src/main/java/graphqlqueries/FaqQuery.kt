/*
 * Defines the gift cards FAQ query, sent with the public user id and the city, and the answer
 * types the mapper reads. The answer aliases giftCardsFaq to faq so that it lands in Data.faq.
 * Every field below that is nullable, and GiftCardsMapper turns missing ones into empty values.
 */
package graphqlqueries

import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation

/** The gift cards FAQ: a title, a description and the questions with their answers. */
data class FaqQuery(
    val publicUserId: String,
    val cityCode: String,
) : GsonOperation<FaqQuery.Data>(
    Data::class.java,
    "query giftCardsFaq(\$publicUserId: String!, \$cityCode: ID!) @city(id: \$cityCode) { faq: giftCardsFaq(publicUserId: \$publicUserId) { title description questions { priority question answer } } }"
), Query<FaqQuery.Data> {

    data class Data(val faq: Faq) : Query.Data

    data class Faq(val title: String?, val description: String?, val questions: List<Question>?) {
        /** The fields of the FaqFragment the mapper reads (the answer carries them on the object itself). */
        val faqFragment: Faq get() = this
    }

    data class Question(val priority: Int?, val question: String?, val answer: String?)
}
