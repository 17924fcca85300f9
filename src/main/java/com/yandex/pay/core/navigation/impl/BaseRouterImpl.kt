/*
 * Turns navigation requests into lists of RouterCommand and hands them to the attached Navigator
 * from a coroutine on the main scope. Calls that take a class key look it up in the destination
 * map first, and an unknown key does nothing. While no navigator is attached, each command list is
 * queued, and attachNavigator replays the queue in order. detachNavigator only drops the
 * reference, so later commands queue again until the next attach.
 */
package com.yandex.pay.core.navigation.impl

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.IdRes
import androidx.navigation.NavOptions
import kotlinx.coroutines.launch
import fp.Destination
import fp.NavigationApi
import fp.Navigator
import fp.Router
import fp.RouterCommand
import pq.CoroutineScopes

internal class BaseRouterImpl(
    private val coroutineScopes: CoroutineScopes,
    private val destination: Map<Class<out Any?>, Destination>
) : Router, NavigationApi {

    private var navigator: Navigator? = null

    // Commands issued while no navigator is attached; replayed on attach
    private val pendingCommands = mutableListOf<List<RouterCommand>>()

    /**
     * The launch returns at once, so navigation happens after the caller's call ends; navigator
     * and pendingCommands are then read and changed only from this scope's coroutines.
     */
    private fun executeCommands(commands: List<RouterCommand>) {
        coroutineScopes.mainScope().launch {
            forwardCommands(commands)
        }
    }

    private fun forwardCommands(commands: List<RouterCommand>) {
        // With no navigator the safe call gives null and the whole list is queued as one entry, to
        // be sent later in the same grouping.
        navigator?.navigate(commands) ?: pendingCommands.add(commands)
    }

    override fun navigateBack() {
        executeCommands(listOf(RouterCommand.NavigateBack))
    }

    override fun navigateTo(@IdRes destinationId: Int, args: Bundle?, navOptions: NavOptions?) {
        executeCommands(listOf(RouterCommand.NavigateTo(destinationId, args)))
    }

    override fun popTo(@IdRes destinationId: Int) {
        executeCommands(listOf(RouterCommand.PopTo(destinationId)))
    }

    override fun navigateToDestination(
        key: Class<out Any?>,
        resultKey: String?,
        navOptions: NavOptions?
    ) {
        // A key missing from the map sends no command and gives the caller no error.
        destination[key]?.let { destination ->
            executeCommands(
                listOf(
                    RouterCommand.NavigateToDestination(
                        destination.fragmentClass(),
                        resultKey,
                        navOptions
                    )
                )
            )
        }
    }

    override fun replaceWithDestination(
        key: Class<out Any?>,
        resultKey: String?,
        navOptions: NavOptions?
    ) {
        destination[key]?.let { destination ->
            executeCommands(
                listOf(
                    RouterCommand.ReplaceWithDestination(
                        destination.fragmentClass(),
                        resultKey,
                        navOptions
                    )
                )
            )
        }
    }

    override fun sendResult(result: Parcelable) {
        executeCommands(listOf(RouterCommand.SendResult(result)))
    }

    override fun openDestination(key: Class<out Any?>, navOptions: NavOptions?) {
        destination[key]?.let { destination ->
            executeCommands(
                listOf(
                    RouterCommand.OpenDestination(
                        destination.fragmentClass(),
                        navOptions
                    )
                )
            )
        }
    }

    override fun attachNavigator(navigator: Navigator) {
        this.navigator = navigator

        // The navigator is set first, so each replayed list goes straight to it in the order it
        // was issued.
        pendingCommands.forEach {
            forwardCommands(it)
        }

        // Clearing after the loop, not inside it, keeps the list from being changed while it is
        // iterated.
        pendingCommands.clear()
    }

    override fun detachNavigator() {
        this.navigator = null
    }

    override fun navigate(screen: Class<out Any?>, arg: String?) {
        // The destination's own id is used, and any argument goes into a Bundle under the
        // destination's argName.
        destination[screen]?.let { executeCommands(listOf(RouterCommand.NavigateTo(it.id, it.argument(arg)))) }
    }

    override fun replace(screen: Class<out Any?>, arg: String?) {
        destination[screen]?.let {
            // Passes null for resultKey and navOptions, so only the optional argument Bundle is
            // carried.
            executeCommands(listOf(RouterCommand.ReplaceWithDestination(it.fragmentClass(), null, null, it.argument(arg))))
        }
    }

    /**
     * Both values must be present: with arg "42" and argName "orderId" this gives a Bundle holding
     * "orderId" → "42", while a null on either side gives no Bundle.
     */
    private fun Destination.argument(arg: String?): Bundle? =
        if (arg != null && argName != null) Bundle().apply { putString(argName, arg) } else null

    companion object
}
