/*
 * Maps the GraphQL answers of the gift cards screen into its models. Missing FAQ fields become
 * empty strings, an empty list or priority 0, and nominals are copied field by field.
 */
package giftcardsdata

import graphqlqueries.FaqQuery
import ru.ixvaza.giftcards.model.CardNominalDto
import ru.ixvaza.giftcards.model.GiftCardsFaq

class GiftCardsMapper {

    fun map(faq: FaqQuery.Faq) = GiftCardsFaq(
        title = faq.title.orEmpty(),
        description = faq.description.orEmpty(),
        questions = faq.questions.orEmpty().map {
            GiftCardsFaq.Question(priority = it.priority ?: 0, question = it.question.orEmpty(), answer = it.answer.orEmpty())
        },
    )

    fun map(nominal: graphqlqueries.GiftCardNominalsQuery.Nominal) =
        CardNominalDto(nominal = nominal.nominal, type = nominal.type, article = nominal.article)
}
