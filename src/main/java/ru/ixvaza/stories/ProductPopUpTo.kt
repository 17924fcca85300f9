package ru.ixvaza.stories

import androidx.navigation.PopUpToBuilder

/**
 * Pop-up settings used by GarnoRexOptions for the stories pop.
 */
internal object ProductPopUpTo : Function1<PopUpToBuilder, Unit> {
    override fun invoke(popUpToBuilder: PopUpToBuilder) {
        popUpToBuilder.inclusive = true
    }
}
