/*
 * Each subclass fixes the row's icon and title resources and optionally carries a badge count or
 * an end-of-row name. A count of 0 and an empty name are the defaults for rows with neither. The
 * stateless rows are singletons, while Spacer and the three counted rows are classes, so each
 * rebuild of the menu makes new instances with fresh values.
 */
package ru.ixvaza.profile.profile

import resources.R

/**
 * A row of the profile's menu (ProfileScreen draws ProfileState.items) and what its tap asks of
 * ProfileViewModel: a count shown as a badge and a name shown at the row's end.
 */
sealed class ProfileEvent(val icon: Int, val titleRes: Int, val count: Int = 0, val name: String = "") {
    /** The standalone card before the menu: the city the user chose. */
    class Spacer(city: String) : ProfileEvent(R.drawable.ic_profile_city, R.string.profile_city, name = city)
    /**
     * This row and NavigateToAuthorization have the same icon and title, so on screen they look
     * the same and only their type tells them apart.
     */
    object NavigateToLogin : ProfileEvent(R.drawable.ic_arrow_right, R.string.profile_authorize)
    object NavigateToAuthorization : ProfileEvent(R.drawable.ic_arrow_right, R.string.profile_authorize)
    object NavigateToProfileLink : ProfileEvent(R.drawable.ic_arrow_right, R.string.profile_site)
    object NavigateToEdit : ProfileEvent(R.drawable.ic_arrow_right, R.string.profile_edit)
    object Exit : ProfileEvent(R.drawable.ic_arrow_right, R.string.profile_exit)
    class NavigateToOrders(count: Int) : ProfileEvent(R.drawable.ic_delivery_box, R.string.ordersScreenTitle, count)
    object NavigateToGames : ProfileEvent(R.drawable.ic_gift, R.string.profile_game)
    class NavigateToFavorites(count: Int) : ProfileEvent(R.drawable.ic_favorite, R.string.profile_favorites, count)
    class NavigateToCompare(count: Int) : ProfileEvent(R.drawable.compare_empty, R.string.profile_compare, count)
    object NavigateToHelp : ProfileEvent(R.drawable.ic_bonus_info, R.string.profile_help)
    object NavigateToSettings : ProfileEvent(R.drawable.ic_arrow_right, R.string.profile_notifications)
    object NavigateToAbout : ProfileEvent(R.drawable.ic_arrow_right, R.string.profile_about)
    object NavigateToFeedback : ProfileEvent(R.drawable.ic_arrow_right, R.string.profile_feedback)
}
