/*
 * Hosts the auth screen. In onCreate it asks the view model to register two activity-result
 * launchers. When the view model emits a side effect, it launches the matching launcher with
 * parameters built from the current store state. Each launcher sends its result back to the view
 * model callback it was registered with.
 */
package com.yandex.pay.base.presentation.features.auth

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import authdi.AuthComponent
import authscreen.AuthSideEffect
import authscreen.AuthState
import com.yandex.pay.base.architecture.boilerplates.injectedViewModel
import com.yandex.pay.core.mvi.BaseFragment
import hl.sessionViewModels
import ji.LayoutIds
import scopes.AuthScopes
import login.LoginIntentFactory
import kotlin.properties.Delegates

internal class AuthFragment :
    BaseFragment<AuthState, AuthSideEffect>(LayoutIds.authFragment) {
    /**
     * Reading either launcher before onCreate assigns it throws, because Delegates.notNull has no
     * default. Registration has to happen in onCreate, before the fragment starts.
     */
    private var authLauncher: ActivityResultLauncher<AuthScopes> by Delegates.notNull()
    private var selectUserLauncher: ActivityResultLauncher<AuthScopes> by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authLauncher = store.registerAuthLauncher(this)
        selectUserLauncher = store.registerSelectUserLauncher(this)
    }

    override val store: AuthViewModel by injectedViewModel {
        (sessionViewModels() as AuthComponent).authViewModelFactory()
    }

    override fun sideEffect(sideEffect: AuthSideEffect) {
        when (sideEffect) {
            // Both branches build the launch input the same way. Only the chosen launcher differs,
            // and that decides whether onAuthResult or onSelectUserResult receives the outcome.
            AuthSideEffect.Authorization ->
                authLauncher.launch(
                    LoginIntentFactory.create(store.store.state.value.authParams())
                )
            AuthSideEffect.SelectUser ->
                selectUserLauncher.launch(
                    LoginIntentFactory.create(store.store.state.value.authParams())
                )
        }
    }
}
