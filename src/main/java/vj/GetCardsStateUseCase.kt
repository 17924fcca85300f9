/*
 * Hands out CardsRepository's state flow unchanged through FlowUseCase, built with the io
 * dispatcher; the Unit parameter carries nothing and is ignored.
 */
package vj

import jj.CardsRepository
import kotlinx.coroutines.flow.Flow
import pq.CoroutineDispatchers
import ri.FlowUseCase
import wi.CardsUpdateResult

/** The state of the user's cards in the session. */
internal class GetCardsStateUseCase(
    dispatchers: CoroutineDispatchers,
    private val cardsRepository: CardsRepository,
) : FlowUseCase<Unit, CardsUpdateResult>(dispatchers.io) {
    override fun run(params: Unit): Flow<CardsUpdateResult> = cardsRepository.state
}
