/*
 * Declares the FAQ screen's state, whose fields all default to empty or false, and the four
 * actions its screen sends.
 */
package ru.ixvaza.giftcards.faq.mvi

import errors.ErrorState
import ru.ixvaza.giftcards.model.GiftCardsFaq

/** The gift cards FAQ screen's state: the FAQ once loaded, loading, a failed load, the game entry point. */
data class GiftCardsFAQState(
    val isLoading: Boolean = false,
    val error: ErrorState? = null,
    val faq: GiftCardsFaq? = null,
    val header: String? = null,
)

/** What the gift cards FAQ screen asks of its view model. */
sealed class GiftCardsFAQAction {
    object NavigationBack : GiftCardsFAQAction()
    object Retry : GiftCardsFAQAction()
    object ButtonClick : GiftCardsFAQAction()
    /**
     * Carries the tapped question itself, so the handler needs no index into faq.
     */
    data class QuestionClick(val question: GiftCardsFaq.Question) : GiftCardsFAQAction()
}
