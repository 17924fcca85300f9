/*
 * Answers the QR code screen: authorization means a phone number is stored, and the QR code image
 * comes from the authorize repository.
 */
package ru.ixvaza.app.domain

import qrcode.QRCodeInteractor
import qrcodescreen.QrCodeDirections
import routing.Route
import ru.ixvaza.app.domain.repository.AuthorizeRepository

class QRCodeInteractorImpl(
    private val authorizeRepository: AuthorizeRepository
) : QRCodeInteractor {

    private var isFirstCall = true

    override fun isAuthorized(): Boolean {
        return authorizeRepository.hasPhoneNumber()
    }

    override fun getQrCodeState(): Route {
        return QrCodeDirections.toQrCode(true)
    }

    override suspend fun getQRCodeBase64(): String {
        return authorizeRepository.getUserQrCode().default
    }

    /**
     * True only on this instance's first call; every later call returns false.
     */
    override fun consumeFirstFlag(): Boolean {
        val first = isFirstCall
        isFirstCall = false
        return first
    }
}
