/*
 * Holds the SBP calls the order payment flow uses, and the data classes they return. Fetching a QR
 * code always fails and the bank list is always empty, so payment goes no further than the
 * navigation that sbpPayment builds.
 */
package sbp

import androidx.core.os.bundleOf
import navigation.GiftSelection
import ru.ixvaza.app.R

/**
 * Stand-in for the SBP (faster payments) service that the order detail pays an order through:
 * the service's QR code for an order can't be had here, so [getQrCode] refuses and the order stays
 * unpaid. [sbpPayment] opens the app's SBP sheet on a payment link.
 */
class SbpApi {
    /**
     * Always throws, so every caller takes its failure path. The order id is included only in the
     * error message.
     */
    suspend fun getQrCode(orderId: String): SbpPaymentData =
        throw IllegalStateException("SBP payment is not available for order $orderId")

    /**
     * Returns an empty list for any url.
     */
    suspend fun getBanks(url: String): List<SbpBankResult> = emptyList()

    /**
     * Builds navigation to the SBP fragment with the qrCode string placed under the key "url".
     */
    fun sbpPayment(banks: List<SbpBankResult>, qrCode: String, costU: Long): GiftSelection =
        GiftSelection.Navigate(R.id.action_global_sbpFragment, bundleOf("url" to qrCode))
}

/** An SBP payment of an order: its link, QR image and expiry time. */
data class SbpPaymentData(val url: String, val qrCodeImage: String, val expiresAt: Long)

/** A bank app that can open an SBP link. */
data class SbpBankResult(val name: String, val packageName: String)
