/*
 * Pops the back stack to NavigationIds.rootDestination; OrdersPopUpTo makes the pop include that
 * root destination itself.
 */
package ru.ixvaza.stories

import androidx.navigation.NavOptionsBuilder
import routes.NavigationIds

internal object OrdersNavOptions : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpTo(NavigationIds.rootDestination, OrdersPopUpTo)
    }
}
