/*
 * Refreshes user stories with default arguments, then calls updateUserProfileState(false) only
 * after that refresh completes.
 */
package ru.ixvaza.profile.profile

import uu.CoroutineScope

public class TryUpdateUserProfileRefreshAction(
  private val model: ProfileViewModel
) : suspend CoroutineScope.() -> Unit {
  public override suspend fun invoke(scope: CoroutineScope) {
    model.profileRepository.refreshUserStories()
    model.updateUserProfileState(false)
  }
}
