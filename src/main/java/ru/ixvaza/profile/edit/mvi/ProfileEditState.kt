/*
 * Immutable state of the profile edit screen. Each input value sits beside a nullable error text,
 * alongside a loader mode, an optional sheet and an optional URL and message. By default the
 * fields are empty, there are no errors and no loader, and save is disabled.
 */
package ru.ixvaza.profile.edit.mvi

import errors.ErrorState
import input.Email
import input.NamePart
import input.createEmail
import input.createLastName
import input.createName
import input.createSecondName
import ui.SheetState

data class ProfileEditState(
    val loader: Loader = Loader.NONE,
    val error: ErrorState? = null,
    val name: NamePart = createName(""),
    val nameError: String? = null,
    val lastName: NamePart = createLastName(""),
    val lastNameError: String? = null,
    val secondName: NamePart = createSecondName(""),
    val secondNameError: String? = null,
    val email: Email = createEmail(""),
    val emailError: String? = null,
    val saveEnabled: Boolean = false,
    val sheet: Sheet? = null,
    val gameUrl: String? = null,
    val message: String? = null,
) {
    sealed class Sheet : SheetState {
        data object Menu : Sheet()
        data object DeleteAccount : Sheet()
    }

    /**
     * Three loader modes, with NONE as the default.
     */
    enum class Loader { NONE, FULL, BUTTON }
}
