package ru.ixvaza.stories

import androidx.navigation.PopUpToBuilder

/**
 * Pop-up settings used by WebViewNavOptions for the stories pop.
 */
internal object WebViewPopUpTo : Function1<PopUpToBuilder, Unit> {
    override fun invoke(popUpToBuilder: PopUpToBuilder) {
        popUpToBuilder.inclusive = true
    }
}
