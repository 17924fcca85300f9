/*
 * Pops the back stack to NavigationIds.storiesDestination; GiftCardsPopUpTo makes the pop include
 * that destination itself.
 */
package ru.ixvaza.stories

import androidx.navigation.NavOptionsBuilder
import routes.NavigationIds

internal object GiftCardsNavOptions : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpTo(NavigationIds.storiesDestination, GiftCardsPopUpTo)
    }
}
