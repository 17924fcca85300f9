/*
 * Two ids: the whole root graph and the stories screen's destination.
 */
package routes

import ru.ixvaza.app.R

/** Navigation ids the stories' routes pop up to (ru.ixvaza.stories.StoriesDestinations). */
object NavigationIds {
    /** The root graph: popping it inclusive starts the back stack anew. */
    val rootDestination: Int = R.id.nav_graph
    val storiesDestination: Int = R.id.storiesFragment
}
