/*
 * Wraps NavController.navigate for the GiftSelection steps that name a destination id.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions

/** Performs the navigation steps of [GiftSelection] on a NavController. */
object GiftNavigation {
    fun navigate(navController: NavController, destination: Int, args: Bundle?) {
        navController.navigate(destination, args)
    }

    /**
     * Makes the same call as navigate; the graph declaring a dialog destination is what shows it
     * over the screen.
     */
    fun navigateDialog(navController: NavController, destination: Int, args: Bundle?) {
        navController.navigate(destination, args)
    }

    /**
     * Passes options such as popUpTo or animations straight to the NavController.
     */
    fun navigateWithOptions(navController: NavController, destination: Int, args: Bundle?, options: NavOptions) {
        navController.navigate(destination, args, options)
    }
}
