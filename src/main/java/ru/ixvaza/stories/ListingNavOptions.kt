/*
 * Pops the back stack to NavigationIds.storiesDestination; ListingPopUpTo makes the pop include
 * that destination itself.
 */
package ru.ixvaza.stories

import androidx.navigation.NavOptionsBuilder
import routes.NavigationIds

internal object ListingNavOptions : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpTo(NavigationIds.storiesDestination, ListingPopUpTo)
    }
}
