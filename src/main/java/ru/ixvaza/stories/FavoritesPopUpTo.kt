/*
 * Makes a popUpTo inclusive, so the target destination is removed too.
 */
package ru.ixvaza.stories

import androidx.navigation.PopUpToBuilder

internal object FavoritesPopUpTo : Function1<PopUpToBuilder, Unit> {
    override fun invoke(popUpToBuilder: PopUpToBuilder) {
        popUpToBuilder.inclusive = true
    }
}
