/*
 * Loads the personal consultant through a REST API and support phones through a GraphQL query, and
 * maps both through the mapper. The consultant is fetched again on every call. Support phones are
 * kept in memory by each repository instance once a non-empty list arrives.
 */
package ru.ixvaza.personalconsultant

import graphqlqueries.SupportPhonesQuery
import com.apollographql.apollo3.ApolloClient
import consultantapi.PersonalConsultantApi
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import consultantcore.PersonalConsultantMapper
import ru.ixvaza.personalconsultant.model.SupportPhone
import ru.ixvaza.rest.data.PersonalConsultant

class PersonalConsultantRepository(
    private val apolloClient: ApolloClient,
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val api: PersonalConsultantApi,
    private val mapper: PersonalConsultantMapper,
) : BaseRepository(
    apolloClient = apolloClient,
    preferences = preferences,
    encryptedPreferences = encryptedPreferences,
) {

    private var cachedPhones: List<SupportPhone> = emptyList()

    suspend fun getPersonalConsultant(): PersonalConsultant? {
        // Any exception from the fetch or the mapping is caught and turned into null, so callers
        // see a missing consultant instead of an error.
        return runCatching {
            mapper.toPersonalConsultant(
                pc = api.fetchPersonalConsultant("9eb3fbdda817d48faffc65c3446228e8")
            )
        }.getOrNull()
    }

    suspend fun getSupportPhones(): List<SupportPhone> {
        // Phones are requested once and then served from memory
        if (cachedPhones.isNotEmpty()) return cachedPhones

        // publicUserIdOrEmpty and cityCode come from BaseRepository, and the query runs inside its
        // executeQuery wrapper.
        val data = executeQuery {
            apolloClient
                .query(
                    SupportPhonesQuery(
                        publicUserId = publicUserIdOrEmpty,
                        cityCode = cityCode,
                    )
                )
                .execute()
        }

        // If any level of the response chain is missing, the mapper receives null items. An empty
        // result is still stored, but it fails the emptiness check above, so the next call queries
        // again.
        return mapper.toPhones(data.supportPhones?.phones?.items).also {
            cachedPhones = it
        }
    }

    companion object
}
