/*
 * Fetches the signed-in user's details on the io dispatcher.
 */
package jk

import com.yandex.pay.base.architecture.usecases.UseCase
import hj.UserDetails
import jp.YPayApi
import pq.CoroutineDispatchers

/** Asks the payment server for the signed-in user's details. */
internal class GetUserDetailsUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: YPayApi,
) : UseCase<Unit, Result<UserDetails>>(dispatchers.io) {
    /**
     * A failure passes through map unchanged; on success the third UserDetails field is always
     * null.
     */
    override suspend fun doExecute(parameters: Unit): Result<UserDetails> =
        api.getUserDetails().map { UserDetails(it.name, it.login, null, it.hasPlus) }
}
