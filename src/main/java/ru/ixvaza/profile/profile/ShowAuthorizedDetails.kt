/*
 * Builds the authorized profile state from the details held in a reference, with loading and
 * refreshing off and any auth error cleared.
 */
package ru.ixvaza.profile.profile

import details.ProfileDetails
import kotlin.jvm.internal.Ref
import state.ProfileState

class ShowAuthorizedDetails(
    private val model: ProfileViewModel,
    private val ref: Ref.ObjectRef<ProfileDetails>,
    private val title: String
) {
    // Built from the view model's current state; the passed state is not used.
    operator fun invoke(state: ProfileState): ProfileState {
        // ref.element is read each time this runs, so it must already be set; subtitle comes from
        // title, and fields not listed keep their values.
        return model.profileState.copy(
            isRefreshing = false,
            isLoading = false,
            isAuthorized = true,
            avatarUrl = ref.element.avatarUrl,
            name = ref.element.name,
            status = ref.element.status,
            level = ref.element.level,
            subtitle = title,
            followers = ref.element.followers,
            isVerified = ref.element.isVerified,
            isStudent = ref.element.isStudent,
            authError = null,
        )
    }
}
