/*
 * Keeps the stories in a state flow; save replaces the whole list and clear saves an empty one.
 */
package cache

import kotlinx.coroutines.flow.MutableStateFlow
import storymodel.Story

/** The stories as the last load gave them, kept in memory for the profile and stories screens. */
class StoriesCache {
    val stories = MutableStateFlow<List<Story>>(emptyList())

    fun save(stories: List<Story>) {
        this.stories.value = stories
    }

    fun clear() = save(emptyList())
}
