/*
 * Holds everything the profile screen draws and derives its text and menu from it. The name and
 * phone getters are computed on each read from profile, and items is rebuilt from isAuthorized and
 * the counters. For a guest, items holds six rows: spacer, favorites, compare, help, about and
 * feedback. Signed in, it adds orders, settings and exit, for nine; orders shows 0 while profile
 * is null.
 */
package n90

import model.UserProfile
import ru.ixvaza.profile.profile.ProfileEvent
import storymodel.Story

/**
 * The profile screen's state (ru.ixvaza.profile.profile.ProfileViewModel writes it, ProfileScreen
 * draws it): the signed-in user's cached profile, the saved city and the list counters.
 */
data class ProfileState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isAuthorized: Boolean = false,
    val profile: UserProfile? = null,
    val cityName: String = "",
    val favoritesCount: Int = 0,
    val compareCount: Int = 0,
    val gameEntryPoint: String? = null,
    val stories: List<Story> = emptyList(),
    val storiesLoading: Boolean = false,
    val isPhoneHidden: Boolean = false,
    val error: Any? = null,
) {
    /**
     * Each name getter falls back to an empty string while profile is null.
     */
    val firstName: String get() = profile?.name.orEmpty()
    val lastName: String get() = profile?.lastName.orEmpty()
    val phone: String get() = profile?.phone.orEmpty()
    /**
     * Stays null when there is no profile.
     */
    val loyalty get() = profile?.loyalty

    /** The menu rows under the header, with the counters and the city they show. */
    val items: List<ProfileEvent>
        get() = listOfNotNull(
            ProfileEvent.Spacer(cityName),
            ProfileEvent.NavigateToOrders(profile?.activeOrderCount ?: 0).takeIf { isAuthorized },
            ProfileEvent.NavigateToFavorites(favoritesCount),
            ProfileEvent.NavigateToCompare(compareCount),
            ProfileEvent.NavigateToSettings.takeIf { isAuthorized },
            ProfileEvent.NavigateToHelp,
            ProfileEvent.NavigateToAbout,
            ProfileEvent.NavigateToFeedback,
            ProfileEvent.Exit.takeIf { isAuthorized },
        )
}
