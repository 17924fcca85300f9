/*
 * Marks the state as authorized and sets isLoading as given, keeping the other fields.
 */
package ru.ixvaza.profile.profile

import state.ProfileState

class ShowAuthorized(private val isLoading: Boolean) {
    operator fun invoke(state: ProfileState) =
        state.copy(isAuthorized = true, isLoading = isLoading)
}
