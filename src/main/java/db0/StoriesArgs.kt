/*
 * Reads the story id from a navigation bundle; a missing or null storyId throws
 * IllegalArgumentException with the given message.
 */
package db0

import android.os.Bundle
import androidx.navigation.NavArgs

/** The stories screen's argument: the story to open (stories_graph, ixvaza://stories/{storyId}). */
data class StoriesArgs(val storyId: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StoriesArgs =
            StoriesArgs(requireNotNull(bundle.getString("storyId")) { "Argument \"storyId\" is missing" })
    }
}
