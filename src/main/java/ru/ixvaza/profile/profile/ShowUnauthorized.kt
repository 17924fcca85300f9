package ru.ixvaza.profile.profile

import state.ProfileState

/**
 * Changes only isLoading and leaves isAuthorized exactly as it was.
 */
class ShowUnauthorized(private val isLoading: Boolean) {
    operator fun invoke(state: ProfileState) =
        state.copy(isLoading = isLoading)
}
