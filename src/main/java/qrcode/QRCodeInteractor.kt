/*
 * Lists what the QR code screen needs: the sign-in state, its route, and the QR image text loaded
 * in a coroutine.
 */
package qrcode

import routing.Route

/** What the QR code screen asks of the domain (ru.ixvaza.app.domain.QRCodeInteractorImpl). */
interface QRCodeInteractor {
    fun isAuthorized(): Boolean

    fun getQrCodeState(): Route

    suspend fun getQRCodeBase64(): String

    fun consumeFirstFlag(): Boolean
}
