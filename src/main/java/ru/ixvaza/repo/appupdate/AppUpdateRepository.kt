/*
 * Fetches the app-update status from the GraphQL backend and returns it as an UpdateApp model. The
 * query runs inside executeQuery from BaseRepository, using publicUserIdOrEmpty and cityCode.
 * UpdateAppMapper then converts the nullable response.
 */
package ru.ixvaza.repo.appupdate

import com.apollographql.apollo3.ApolloClient
import query.UpdateAppQuery
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.repo.appupdate.model.UpdateApp
import ru.ixvaza.repo.appupdate.model.UpdateAppMapper
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

class AppUpdateRepository(
    private val preferences: PreferencesStorage,
    private val apolloClient: ApolloClient,
    private val encryptedPreferences: EncryptedPreferencesStorage,
    private val updateAppMapper: UpdateAppMapper
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    suspend fun getUpdateApp(): UpdateApp {
        // The Apollo call runs inside executeQuery, so the result is the query's data and not the
        // raw Apollo response.
        val response = executeQuery {
            apolloClient
                .query(UpdateAppQuery(publicUserIdOrEmpty, cityCode))
                .execute()
        }
        // A null updateApp makes the mapper receive null, which gives NONE with an empty message.
        return updateAppMapper.map(response.updateApp?.appUpdate)
    }
}
