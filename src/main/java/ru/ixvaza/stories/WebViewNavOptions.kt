package ru.ixvaza.stories

import androidx.navigation.NavOptionsBuilder
import routes.NavigationIds

/**
 * Builder for the web view: pops back to the stories destination.
 */
internal object WebViewNavOptions : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpTo(NavigationIds.storiesDestination, WebViewPopUpTo)
    }
}
