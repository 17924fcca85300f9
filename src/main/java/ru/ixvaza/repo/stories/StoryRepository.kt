/*
 * Marks a story as read on the server with a GraphQL mutation, sending the city code and public
 * user id. Only when the server reports success does it rewrite the cached story list so that
 * story is no longer new.
 */
package ru.ixvaza.repo.stories

import ax.MarkStoryAsReadMutation
import com.apollographql.apollo3.ApolloClient
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import cache.StoriesCache
import storymodel.Story

class StoryRepository(
    private val apolloClient: ApolloClient,
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val storiesCache: StoriesCache,
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {
    suspend fun markStoryAsRead(id: String): Boolean {
        val response = executeRequest {
            apolloClient.mutation(
                MarkStoryAsReadMutation(
                    id = id,
                    city = cityCode,
                    userId = publicUserIdOrEmpty
                )
            ).execute()
        }
        // A missing data, payload or success field counts as failure, so the cache stays as it
        // was.
        val result = response.data?.payload?.success ?: false
        if (result) {
            // Clears isNew only on the story with a matching id. If no id matches, the same
            // stories are saved again unchanged.
            val list = storiesCache.stories.value.map { story: Story ->
                if (story.id == id) story.copy(isNew = false) else story
            }
            storiesCache.save(list)
        }
        return result
    }
}
