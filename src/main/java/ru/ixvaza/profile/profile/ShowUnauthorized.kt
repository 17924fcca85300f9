package ru.ixvaza.profile.profile

import state.ProfileState

/**
 * Marks the user as not authorized; fields other than isLoading are kept as they are.
 */
class ShowUnauthorized(private val isLoading: Boolean) {
    operator fun invoke(state: ProfileState) =
        state.copy(isAuthorized = false, isLoading = isLoading)
}
