/*
 * Returns a copy of the profile state with only firstCount replaced.
 */
package ru.ixvaza.profile.profile

import state.ProfileState

class SetFirstCount(private val count: Int) {
    operator fun invoke(state: ProfileState) = state.copy(firstCount = count)
}
