/*
 * Watches the auth state and invalidates the app flags repository each time an Authorized state is
 * emitted. The watch runs in the given scope until the returned Job is cancelled.
 */
package com.yandex.pay.base.data.middleware

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lp.AuthFacade
import nj.AppFlagsRepository
import uk.Middleware
import uu.CoroutineScope

internal class AppFlagsMiddleware(
    private val authFacade: AuthFacade,
    private val appFlagsRepository: AppFlagsRepository
) : Middleware {
    override fun bindOnScope(scope: CoroutineScope): Job {
        return authFacade.authState()
            .onEach {
                if (it is AuthFacade.AuthState.Authorized) {
                    appFlagsRepository.invalidate()
                }
            }
            .launchIn(scope)
    }
}
