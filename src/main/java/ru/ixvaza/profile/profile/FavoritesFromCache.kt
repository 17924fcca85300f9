package ru.ixvaza.profile.profile

import state.ProfileState

/**
 * Reads favorites from the cache at the moment it is invoked, not at construction.
 */
class FavoritesFromCache(private val model: ProfileViewModel) {

    // Built from the view model's current state; the passed state is not used.
    operator fun invoke(state: ProfileState): ProfileState {
        return model.profileState.copy(favorites = model.storiesCache.stories().value)
    }
}
