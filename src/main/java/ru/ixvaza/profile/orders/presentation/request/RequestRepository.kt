package ru.ixvaza.profile.orders.presentation.request

import a40.encodeFile
import ax.OrderClaimMutation
import gb0.UploadFile
import java.io.File
import o8.b_2
import p8.w_2
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.type.OrderRequestTypeEnum
import u80.OrdersMapper

class RequestRepository(
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val ordersMapper: OrdersMapper,
    private val apolloClient: b_2
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * Sends an exchange claim for the given items and maps the returned claim; null flows into the
     * mapper when the response carries no claim.
     */
    suspend fun orderClaimMutation(
        comment: String,
        reason: String,
        items: List<String>,
        note: String,
        files: List<File>
    ): Order? {
        // The request runs inside executeRequest, so the user id and city code are read from
        // stored preferences at call time.
        return executeRequest {
                // Each attached file is sent as its name plus its encoded content
                val filesList = files.map {
                    UploadFile(it.name, encodeFile(it))
                }
                // The reason argument is sent as the order code, and every claim from here is
                // typed as an exchange.
                apolloClient.k(
                    OrderClaimMutation(
                        publicId = getPublicUserIdOrEmpty(),
                        cityCode = getCityCode(),
                        orderCode = reason,
                        orderRequestTypeEnum = OrderRequestTypeEnum.EXCHANGE,
                        itemNumbers = items,
                        comment = comment,
                        files = w_2.c(filesList),
                        note = w_2.c(note)
                    )
                ).c()
            }
            .orderClaim
            ?.claim
            .let(ordersMapper::map)
    }
}
