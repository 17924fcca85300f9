/*
 * Pops the back stack to NavigationIds.storiesDestination for product links; ProductPopUpTo makes
 * the pop include that destination.
 */
package ru.ixvaza.stories

import androidx.navigation.NavOptionsBuilder
import routes.NavigationIds

internal object GarnoRexOptions : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpTo(NavigationIds.storiesDestination, ProductPopUpTo)
    }
}
