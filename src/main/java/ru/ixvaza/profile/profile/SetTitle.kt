/*
 * Returns a copy of the profile state with countsTitle set to the given title.
 */
package ru.ixvaza.profile.profile

import state.ProfileState

class SetTitle(private val title: String) {
    operator fun invoke(state: ProfileState) = state.copy(countsTitle = title)
}
