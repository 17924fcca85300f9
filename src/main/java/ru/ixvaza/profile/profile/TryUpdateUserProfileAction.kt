/*
 * Forces a stale refresh of user stories, then runs TryUpdateUserProfileResetReducer, which clears
 * isRefreshing only after that refresh returns.
 */
package ru.ixvaza.profile.profile

import uu.CoroutineScope

public class TryUpdateUserProfileAction(
  private val model: ProfileViewModel
) : suspend CoroutineScope.() -> Unit {
  public override suspend fun invoke(scope: CoroutineScope) {
    model.profileRepository.refreshUserStories(isStale = true)
    model.runSuspendAction(TryUpdateUserProfileResetReducer(model))
  }
}
