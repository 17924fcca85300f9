/*
 * Defines the SDK's navigation pipeline. View models call Router, whose implementation turns each
 * call into RouterCommand values. A Navigator, attached through NavigationApi, receives these
 * commands as a list and carries them out. NavigatorHolder is the activity's handle: bind attaches
 * its navigator and unbind detaches it. Destination describes one screen so that a graph can be
 * built at runtime from fragment classes.
 */
package fp

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator

/** Navigation the SDK's view models ask for (BaseRouterImpl turns each call into [RouterCommand]s). */
internal interface Router {
    fun navigateBack()
    fun navigateTo(@IdRes destinationId: Int, args: Bundle? = null, navOptions: NavOptions? = null)
    fun popTo(@IdRes destinationId: Int)
    fun navigateToDestination(key: Class<out Any?>, resultKey: String? = null, navOptions: NavOptions? = null)
    fun replaceWithDestination(key: Class<out Any?>, resultKey: String? = null, navOptions: NavOptions? = null)
    fun sendResult(result: Parcelable)
    fun openDestination(key: Class<out Any?>, navOptions: NavOptions? = null)
    /**
     * By default, a NavDirections becomes navigateTo with its action id and arguments, and
     * navOptions stays null.
     */
    fun navigate(directions: NavDirections) = navigateTo(directions.actionId, directions.arguments)
    /** Opens [screen]'s destination, [arg] as its argument (the payment screen's keys). */
    fun navigate(screen: Class<out Any?>, arg: String? = null)
    /** Opens [screen]'s destination in place of the current one, [arg] as its argument. */
    fun replace(screen: Class<out Any?>, arg: String? = null)
}

/** Where a router's commands are carried out (the activity's navigator while it is resumed). */
internal interface NavigationApi {
    fun attachNavigator(navigator: Navigator)
    fun detachNavigator()
}

internal fun interface Navigator {
    fun navigate(commands: List<RouterCommand>)
}

/** Binds the resumed activity's navigator to the router. */
internal class NavigatorHolder(private val navigationApi: NavigationApi) {
    fun bind(navigator: Navigator) = navigationApi.attachNavigator(navigator)
    fun unbind() = navigationApi.detachNavigator()
}

/**
 * Router calls as data. Fragment commands carry Class<out Fragment>, which is narrower than the
 * Class<out Any?> keys that Router accepts.
 */
internal sealed class RouterCommand {
    object NavigateBack : RouterCommand()
    data class NavigateTo(val destinationId: Int, val args: Bundle?) : RouterCommand()
    data class PopTo(val destinationId: Int) : RouterCommand()
    data class NavigateToDestination(val fragmentClass: Class<out Fragment>, val resultKey: String?, val navOptions: NavOptions?) : RouterCommand()
    /**
     * Unlike NavigateToDestination, this command can also carry args, which are null by default.
     */
    data class ReplaceWithDestination(val fragmentClass: Class<out Fragment>, val resultKey: String?, val navOptions: NavOptions?, val args: Bundle? = null) : RouterCommand()
    data class SendResult(val result: Parcelable) : RouterCommand()
    data class OpenDestination(val fragmentClass: Class<out Fragment>, val navOptions: NavOptions?) : RouterCommand()
}

/** A screen of the SDK: its id in the root graph, its fragment and the name its argument is read under. */
internal open class Destination(@IdRes val id: Int, private val fragment: Class<out Fragment>, val argName: String? = null) {
    fun fragmentClass(): Class<out Fragment> = fragment

    /**
     * Builds a FragmentNavigator destination with this id and the fragment's class name, so it can
     * be added to a graph at runtime. getNavigator throws IllegalStateException if the controller
     * has no FragmentNavigator. The method is open so that subclasses can build another kind of
     * destination.
     */
    open fun create(navController: NavController): NavDestination =
        FragmentNavigator.Destination(navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)).also {
            it.id = id
            it.setClassName(fragment.name)
        }
}
