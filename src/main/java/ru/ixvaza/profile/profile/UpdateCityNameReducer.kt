/*
 * Sets cityName on a copy of model.profileState; the reducer's state argument is not read.
 */
package ru.ixvaza.profile.profile

import n90.ProfileState

public class UpdateCityNameReducer(
  private val model: ProfileViewModel,
  private val cityName: String,
) : suspend (ProfileState) -> ProfileState {
  public override suspend fun invoke(state: ProfileState): ProfileState =
      model.profileState.copy(cityName = cityName)
}
