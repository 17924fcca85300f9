/*
 * Groups the sign-in screen's state, the two side effects it can launch, and the setup callbacks
 * that decide what follows success or either cancellation.
 */
package authscreen

/** The sign-in screen's state: the user's login, the scopes the sign-in asks for, the last failure. */
internal data class AuthState(
    val login: String,
    val scopes: Set<String>,
    val error: Throwable?,
) {
    /**
     * Returns scopes unchanged, so the parameters asked for are exactly the state's scopes.
     */
    fun authParams(): Set<String> = scopes
}

/** What the sign-in screen launches: Yandex ID's sign-in, or its choice of account. */
internal sealed class AuthSideEffect {
    object Authorization : AuthSideEffect()
    object SelectUser : AuthSideEffect()
}

/** Where the sheet goes after its sign-in: what the session does once signed in, or when the user gives up. */
internal interface IAuthScreenSetup {
    fun initialParams(): Set<String>
    fun onAuthorized()
    fun onAuthCanceled()
    fun onSelectUserCanceled()
}
