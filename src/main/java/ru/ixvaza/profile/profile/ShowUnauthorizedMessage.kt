package ru.ixvaza.profile.profile

import state.ProfileState

/**
 * Shows the message in subtitle, clears authorization and resets followers to zero.
 */
class ShowUnauthorizedMessage(private val model: ProfileViewModel, private val message: String) {
    // Built from the view model's current state; the passed state is not used.
    operator fun invoke(state: ProfileState): ProfileState {
        return model.profileState.copy(
            isRefreshing = false,
            isLoading = false,
            isAuthorized = false,
            subtitle = message,
            followers = 0,
            authError = null,
        )
    }
}
