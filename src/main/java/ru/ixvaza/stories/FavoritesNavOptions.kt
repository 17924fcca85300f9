/*
 * Pops the back stack to NavigationIds.rootDestination; FavoritesPopUpTo makes the pop include
 * that root destination itself.
 */
package ru.ixvaza.stories

import androidx.navigation.NavOptionsBuilder
import routes.NavigationIds

internal object FavoritesNavOptions : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpTo(NavigationIds.rootDestination, FavoritesPopUpTo)
    }
}
