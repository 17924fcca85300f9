/*
 * Loads the NSPK bank list into memory, creates an SBP QR payment through a GraphQL mutation,
 * polls whether it is paid, and turns the stored banks into app entries for a payment link.
 * changePayment must run before checkSbpQrPayment, because it saves the paymentId and qrId that
 * the query sends. Both methods set up default tokens first when accessToken is empty.
 * cacheBankApps must run before getBankAppsForLink, or the result is empty.
 */
package ru.ixvaza.repo.sbp.repo

import android.app.Application
import com.apollographql.apollo.api.ChangePaymentMutation
import com.apollographql.apollo.api.CheckSbpQrPaymentQuery
import network.GraphQlClient
import nspk.BankApiService
import nspk.NspkBankMapper
import packages.PackageChecks
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.remote_config.RemoteConfigHandler
import ru.ixvaza.remote_config.domain.FeatureFlags
import ru.ixvaza.repo.sbp.model.NspkBank
import ru.ixvaza.repo.sbp.model.QrCode
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

class BankAppsRepository(
    private val apolloClient: GraphQlClient,
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    appContext: Application,
    private val apiService: BankApiService,
    private val mapper: NspkBankMapper,
    private val remoteConfigHandler: RemoteConfigHandler,
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    private val packageManager = appContext.packageManager
    /**
     * Set by changePayment and reused by checkSbpQrPayment; stays empty until the first change.
     */
    private var paymentId: String = ""
    private var qrId: String = ""
    private var cachedBanks: List<NspkBank> = emptyList()

    /**
     * Banks the mapper maps to null are dropped, and a null list gives an empty result.
     */
    private suspend fun getNspkBanks(): List<NspkBank> =
        apiService.getNspkBanks().list?.mapNotNull(mapper::map).orEmpty()

    suspend fun cacheBankApps() {
        cachedBanks = getNspkBanks()
    }

    suspend fun changePayment(paymentId: String): QrCode {
        this.paymentId = paymentId
        if (accessToken.isEmpty()) initDefaultTokens()
        val response = call {
            apolloClient.operation(
                ChangePaymentMutation(paymentId, cityCode, userId, accessToken, "sbp_qr")
            ).execute()
        }
        val qrCode = response.changePayment?.payment?.qrCode?.qrCode
        // With no QR code an empty qrId is stored, and later status checks send it.
        this.qrId = qrCode?.qrId ?: ""
        // Missing fields become empty strings, and a missing expiry becomes 0.
        return QrCode(
            qrCodeImage = qrCode?.image ?: "",
            url = qrCode?.url ?: "",
            expiresAt = qrCode?.expiresAt?.time ?: 0
        )
    }

    suspend fun checkSbpQrPayment(): Boolean {
        if (accessToken.isEmpty()) initDefaultTokens()
        val response = call {
            apolloClient.operation(
                CheckSbpQrPaymentQuery(paymentId, cityCode, userId, accessToken, qrId)
            ).execute()
        }
        // A missing payment or flag counts as unpaid.
        return response.sbpQrPayment?.payment?.isPaid ?: false
    }

    fun getBankAppsForLink(link: String): List<*> {
        // Without the flag only banks whose app is installed on the device are offered
        val banks = if (remoteConfigHandler.isFlagEnabled(FeatureFlags.SBP_ALL_BANKS_ENABLED)) {
            cachedBanks
        } else {
            cachedBanks.filter { bank ->
                PackageChecks.isInstalled(packageManager, bank.packageName)
            }
        }
        // Every bank is paired with the same link.
        return banks.map { bank -> mapper.mapToBankApp(bank, link) }
    }
}
