/*
 * Exposes the factory through which the sign-in screen obtains its view model.
 */
package authdi

import androidx.lifecycle.ViewModelProvider

/** The part of the session component that makes the sign-in screen's view model. */
internal interface AuthComponent {
    fun authViewModelFactory(): ViewModelProvider.Factory
}
