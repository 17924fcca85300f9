/*
 * Gives the user's default card by reading the default-card use case as a flow.
 */
package card

import com.yandex.pay.base.core.usecases.cards.GetDefaultCardUseCase
import kotlinx.coroutines.flow.first
import ri.toFlow
import wi.CardItem

/** The card a payment is made with now: the user's default card, null when there is none. */
internal class DefaultCardUseCase(private val getDefaultCardUseCase: GetDefaultCardUseCase) {
    /**
     * Suspends until the flow's first value and returns it; any later values are ignored.
     */
    suspend operator fun invoke(): CardItem? = getDefaultCardUseCase.toFlow().first()
}
