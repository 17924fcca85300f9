/*
 * Streams the user's details from the repository's state and drops nulls, so nothing is emitted
 * until the details are loaded; the io dispatcher is handed to FlowUseCase.
 */
package qk

import hj.UserDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import pq.CoroutineDispatchers
import ri.FlowUseCase
import sj.UserDetailsRepository

/** The signed-in user's details, once the session has loaded them. */
internal class GetUserDetailsUseCase(
    dispatchers: CoroutineDispatchers,
    private val userDetailsRepository: UserDetailsRepository,
) : FlowUseCase<Unit, UserDetails>(dispatchers.io) {
    override fun run(params: Unit): Flow<UserDetails> = userDetailsRepository.state.filterNotNull()
}
