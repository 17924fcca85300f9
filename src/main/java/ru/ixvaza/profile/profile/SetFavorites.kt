package ru.ixvaza.profile.profile

import state.ProfileState

/**
 * Stores a fixed favorites list that replaces the view model's current one when invoked.
 */
class SetFavorites(private val model: ProfileViewModel, private val favorites: List<Story>) {

    // Built from the view model's current state; the passed state is not used.
    operator fun invoke(state: ProfileState): ProfileState {
        return model.profileState.copy(favorites = favorites)
    }
}
