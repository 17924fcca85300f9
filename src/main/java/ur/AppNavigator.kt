/*
 * Carries out router commands on the sheet's NavController. It turns each command into a navigate
 * or pop call, using the host's enter and exit animations unless the command brings its own
 * options. Screens named by fragment class are found by searching the navigation graph for a
 * matching destination. Going back from the last screen finishes the host activity, and a result
 * is handed over as the activity's result.
 */
package ur

import android.app.Activity
import android.content.Intent
import androidx.navigation.NavOptions
import fp.Navigator
import fp.RouterCommand
import gp.NavigatorHostAdapter

/**
 * Carries out a router's commands on the sheet's nav controller; a destination is found by its
 * fragment class among the root graph's screens. Back from the first screen closes the activity.
 */
internal class AppNavigator(private val hostAdapter: NavigatorHostAdapter) : Navigator {

    /**
     * The controller is read from the host adapter on every use instead of being kept.
     */
    private val navController get() = hostAdapter.navController

    override fun navigate(commands: List<RouterCommand>) {
        // Commands run in list order, so a back followed by a navigate happens in that sequence.
        commands.forEach(::execute)
    }

    private fun execute(command: RouterCommand) {
        when (command) {
            // popBackStack returns false when nothing was popped. That is when the host activity
            // is finished.
            RouterCommand.NavigateBack -> if (!navController.popBackStack()) hostAdapter.navHost().finish()
            // An action keeps its own options (e.g. closing a flow's graph).
            is RouterCommand.NavigateTo -> navController.navigate(command.destinationId, command.args, navController.currentDestination?.getAction(command.destinationId)?.navOptions ?: options())
            is RouterCommand.PopTo -> navController.popBackStack(command.destinationId, false)
            is RouterCommand.NavigateToDestination -> navController.navigate(idOf(command.fragmentClass), null, command.navOptions ?: options())
            is RouterCommand.OpenDestination -> navController.navigate(idOf(command.fragmentClass), null, command.navOptions ?: options())
            is RouterCommand.ReplaceWithDestination -> {
                // The current destination is captured before navigating, so it can be popped with
                // the same call.
                val current = navController.currentDestination?.id
                val builder = NavOptions.Builder().setEnterAnim(hostAdapter.enterAnim).setExitAnim(hostAdapter.exitAnim)
                // With popUpTo inclusive, the current screen leaves the back stack, so back from
                // the new screen skips it. With no current destination, the screen is simply
                // pushed.
                if (current != null) builder.setPopUpTo(current, true)
                navController.navigate(idOf(command.fragmentClass), command.args, command.navOptions ?: builder.build())
            }
            is RouterCommand.SendResult -> hostAdapter.navHost().setResult(Activity.RESULT_OK, Intent().putExtra(pr.FinishHandler.EXTRA_RESULT, command.result))
        }
    }

    /**
     * This builds the default options: the host's enter and exit animations and nothing else.
     */
    private fun options() = NavOptions.Builder().setEnterAnim(hostAdapter.enterAnim).setExitAnim(hostAdapter.exitAnim).build()

    /**
     * Matching compares the fragment destination's class name with the class's full name.
     * Destinations that are not fragments never match.
     */
    private fun idOf(fragmentClass: Class<*>): Int {
        fun isScreen(it: androidx.navigation.NavDestination) =
            (it as? androidx.navigation.fragment.FragmentNavigator.Destination)?.className == fragmentClass.name
        // Only the root graph's direct children are checked first.
        navController.graph.firstOrNull(::isScreen)?.let { return it.id }
        // A screen of a flow's own graph (e.g. adding a card): the graph opens on its first screen,
        // its other screens are reached from inside it.
        val flow = navController.graph.filterIsInstance<androidx.navigation.NavGraph>().first { it.any(::isScreen) }
        // first throws NoSuchElementException when no nested graph, or no screen within the chosen
        // graph, matches the class.
        val screen = flow.first(::isScreen)
        // A flow's start screen is reached through the graph's own id, so the graph is entered
        // properly. Its other screens are navigated to by their own id.
        return if (screen.id == flow.startDestinationId) flow.id else screen.id
    }
}
