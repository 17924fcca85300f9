/*
 * Value holder for a QR code's link, image string and expiry value, with equals and hashCode
 * covering all three fields.
 */
package ru.ixvaza.repo.sbp.model

class QrCode(
    val url: String,
    val qrCodeImage: String,
    val expiresAt: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QrCode) return false

        if (url != other.url) return false
        if (qrCodeImage != other.qrCodeImage) return false
        if (expiresAt != other.expiresAt) return false

        return true
    }

    /**
     * Each field is folded in with multiplier 31, so codes that are equal by equals also hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + qrCodeImage.hashCode()
        result = 31 * result + expiresAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "QrCode(url=$url, qrCodeImage=$qrCodeImage, expiresAt=$expiresAt)"
    }


}
