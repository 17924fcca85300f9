/*
 * Wraps the expanded flag in a route value; equal flags give equal routes.
 */
package qrcodescreen

import routing.Route

/** The QR code screen's route (ru.ixvaza.app.domain.QRCodeInteractorImpl.getQrCodeState). */
object QrCodeDirections {
    data class QrCode(val isExpanded: Boolean) : Route

    fun toQrCode(isExpanded: Boolean): Route = QrCode(isExpanded)
}
