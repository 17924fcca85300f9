/*
 * Keeps a set of failed routes. Every method synchronizes on the instance, so concurrent add,
 * remove and contains calls run one at a time.
 */
package app.network.routing

import app.network.Route

internal class FailedRouteTracker {
    private val failedRoutes = mutableSetOf<Route>()

    @Synchronized
    fun removeFailedRoute(route: Route) {
        failedRoutes.remove(route)
    }

    @Synchronized
    fun addFailedRoute(failedRoute: Route) {
        failedRoutes.add(failedRoute)
    }

    @Synchronized
    operator fun contains(route: Route): Boolean {
        return failedRoutes.contains(route)
    }
}
