/*
 * Reacts to every auth state the auth facade emits: unauthorized runs the contacts refresh use
 * case, and authorized resets the contacts repository to the empty state.
 */
package com.yandex.pay.base.data.middleware.authtoken

import com.yandex.pay.base.core.usecases.contacts.RefreshContactsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lj.ContactsRepository
import lp.AuthFacade
import lp.AuthFacade.AuthState
import uk.Middleware
import zi.ContactsState

internal class UserContactsMiddleware(
    private val authFacade: AuthFacade,
    private val contactsRepository: ContactsRepository,
    private val refreshContactsUseCase: RefreshContactsUseCase,
) : Middleware {

    /**
     * Collection starts only when this is called and runs inside the given scope; cancelling the
     * returned job or the scope stops further updates.
     */
    override fun bindOnScope(scope: CoroutineScope): Job {
        return authFacade.getAuthState().onEach { authState ->
            when (authState) {
                is AuthState.AuthStateUnauthorized -> refreshContactsUseCase.invoke(Unit)
                is AuthState.AuthStateAuthorized -> {
                    contactsRepository.update { ContactsState.ContactsStateEmpty }
                }
            }
        }.launchIn(scope)
    }
}
