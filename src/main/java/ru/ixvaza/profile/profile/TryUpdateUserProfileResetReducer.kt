/*
 * Ends the refresh indicator by copying model.profileState with isRefreshing false, without
 * reading the passed state.
 */
package ru.ixvaza.profile.profile

import n90.ProfileState

public class TryUpdateUserProfileResetReducer(
  private val model: ProfileViewModel
) : suspend (ProfileState) -> ProfileState {
  public override suspend fun invoke(state: ProfileState): ProfileState =
      model.profileState.copy(isRefreshing = false)
}
