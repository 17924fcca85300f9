/*
 * Submits an order claim as a GraphQL mutation through the Apollo client and turns the reply into
 * a UserOrderClaim. submitClaim encodes the attached files and builds one OrderClaimMutation that
 * also carries publicUserIdOrEmpty and cityCode. The mutation runs inside executeRequest, and the
 * claim it returns is handed to ordersMapper.
 */
package ru.ixvaza.profile.orders.presentation.request

import a40.encodeFile
import operations.OrderClaimMutation
import gb0.UploadFile
import java.io.File
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import orderdata.ArticleCount
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.repo.orders.model.UserOrderClaim
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.type.OrderRequestTypeEnum
import ru.ixvaza.repo.orders.OrdersMapper

class RequestRepository(
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val ordersMapper: OrdersMapper,
    private val apolloClient: ApolloClient
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * The claim text goes out as the comment, the positions as itemNumbers and the reCaptcha token
     * in the note field. The files are encoded inside the executeRequest block, so encoding is
     * part of that request call.
     */
    internal suspend fun submitClaim(
        text: String,
        orderId: String,
        positions: List<ArticleCount>,
        reCaptchaToken: String,
        files: List<File>
    ): UserOrderClaim {
        // If orderClaim is absent, the safe call yields null. The plain let still passes that null
        // to ordersMapper.map instead of skipping the mapping.
        return executeRequest {
                // Each attached file is sent as its name plus its encoded content
                val filesList = files.map {
                    UploadFile(it.name, encodeFile(it))
                }
                // The order's id is sent as the order code, and every claim from here is
                // typed as an exchange.
                apolloClient.mutation(
                    OrderClaimMutation(
                        publicId = publicUserIdOrEmpty,
                        cityCode = cityCode,
                        orderCode = orderId,
                        orderRequestTypeEnum = OrderRequestTypeEnum.EXCHANGE,
                        itemNumbers = positions,
                        comment = text,
                        files = Optional.present(filesList),
                        note = Optional.present(reCaptchaToken)
                    )
                ).execute()
            }
            .orderClaim
            ?.claim
            .let(ordersMapper::map)
    }
}
