/*
 * Returns a copy of the profile state with only secondCount replaced.
 */
package ru.ixvaza.profile.profile

import state.ProfileState

class SetSecondCount(private val count: Int) {
    operator fun invoke(state: ProfileState) = state.copy(secondCount = count)
}
