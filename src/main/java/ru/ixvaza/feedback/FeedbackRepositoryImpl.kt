/*
 * Sends user feedback as a GraphQL mutation through Apollo and loads feedback topics from a
 * separate service. sendFeedback turns the form fields and attached files into mutation inputs,
 * adds the device id and city code from BaseRepository, and runs the call inside request before
 * returning the response data.
 */
package ru.ixvaza.feedback

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import feedbackcore.FeedbackRepository
import feedbackcore.FeedbackService
import fileutils.getMimeType
import inputs.FeedbackFileInput
import operations.SendFeedbackMutation
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.type.SendFeedbackSubjectInput
import java.io.File

internal class FeedbackRepositoryImpl(
    private val apolloClient: ApolloClient,
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val feedbackService: FeedbackService
) : BaseRepository(apolloClient, preferences, encryptedPreferences), FeedbackRepository {

    /**
     * Returns only the topics list from the service response.
     */
    override suspend fun getTopics() =
        feedbackService.getTopics().run { topics }

    override suspend fun sendFeedback(
        name: String,
        subject: String,
        message: String,
        email: String,
        phoneNumber: String,
        orderId: String,
        userId: String,
        files: List<File>
    ) =
        request {
            SendFeedbackMutation(
                name = Optional.Present(name),
                subject = SendFeedbackSubjectInput.safeValueOf(subject),
                message = message,
                emailAddress = Optional.Present(email),
                phoneNumber = Optional.Present(phoneNumber),
                orderId = orderId,
                userId = userId,
                files = Optional.presentIfNotNull(
                    files.map {
                        FeedbackFileInput(
                            file = Optional.Present(it.readBytes()),
                            mimeType = Optional.Present(it.getMimeType()),
                            fileName = Optional.Present(it.name)
                        )
                    }.takeIf { it.isNotEmpty() }
                ),
                deviceId = publicUserIdOrEmpty,
                currentCityId = cityCode
            ).run {
                apolloClient.mutation(this).execute()
            }
        }.run { data }
}
