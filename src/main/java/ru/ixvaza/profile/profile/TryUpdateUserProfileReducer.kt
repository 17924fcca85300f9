/*
 * Builds the loading state from a copy of model.profileState, not from the passed state, with
 * loading and refreshing on and error cleared.
 */
package ru.ixvaza.profile.profile

import n90.ProfileState

public class TryUpdateUserProfileReducer(
  private val model: ProfileViewModel
) : suspend (ProfileState) -> ProfileState {
  public override suspend fun invoke(state: ProfileState): ProfileState =
      model.profileState.copy(isLoading = true, isRefreshing = true, error = null)
}
