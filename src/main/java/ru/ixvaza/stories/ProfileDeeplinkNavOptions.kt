/*
 * Pops the back stack to NavigationIds.rootDestination; ProfileDeeplinkPopUpTo makes the pop
 * include that root destination itself.
 */
package ru.ixvaza.stories

import androidx.navigation.NavOptionsBuilder
import routes.NavigationIds

internal object ProfileDeeplinkNavOptions : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpTo(NavigationIds.rootDestination, ProfileDeeplinkPopUpTo)
    }
}
