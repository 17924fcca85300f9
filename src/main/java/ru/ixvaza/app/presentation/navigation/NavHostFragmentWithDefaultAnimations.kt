/*
 * Hosts navigation with default animations: after the base controller setup, the fragment
 * navigator is replaced by one that uses this host's child fragment manager and its own id as the
 * container.
 */
package ru.ixvaza.app.presentation.navigation

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

class NavHostFragmentWithDefaultAnimations : NavHostFragment() {
    override fun onCreateNavController(navController: NavController) {
        super.onCreateNavController(navController)

        navController.navigatorProvider
            .addNavigator(
                FragmentNavigatorWithDefaultAnimations(
                    requireContext(),
                    childFragmentManager,
                    id
                )
            )
    }
}
