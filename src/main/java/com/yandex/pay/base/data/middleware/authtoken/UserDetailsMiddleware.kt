/*
 * Keeps the user details repository in step with the auth state: each emitted state picks a value,
 * which is then written to the repository. Unauthorized fetches details through the use case.
 */
package com.yandex.pay.base.data.middleware.authtoken

import hj.UserDetails
import jk.GetUserDetailsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lp.AuthFacade
import lp.AuthFacade.AuthState
import sj.UserDetailsRepository
import uk.Middleware

internal class UserDetailsMiddleware(
    private val authFacade: AuthFacade,
    private val userDetailsRepository: UserDetailsRepository,
    private val getUserDetailsUseCase: GetUserDetailsUseCase,
) : Middleware {

    override fun bindOnScope(scope: CoroutineScope): Job {
        return authFacade.getAuthState().onEach { authState ->
            val details = when (authState) {
                is AuthState.AuthStateUnauthorized -> userDetails()
                is AuthState.AuthStateAuthorized -> getCachedUserDetails()
            }
            // Runs for both branches, so a null value replaces any details stored earlier.
            userDetailsRepository.update { details }
        }.launchIn(scope)
    }

    private suspend fun userDetails(): UserDetails? {
        return getUserDetailsUseCase(Unit).getOrNull()
    }

    /**
     * Always null, so an authorized state clears the stored details.
     */
    private fun getCachedUserDetails(): UserDetails? {
        return null
    }
}
