/*
 * Sealed base for extra analytics data; BannerInfo holds a banner's position, code and url.
 */
package ru.ixvaza.facade.models.nativ

sealed class AnalyticsActionExtras {
    data class BannerInfo(
        val position: Int,
        val code: String,
        val url: String
    ) : AnalyticsActionExtras()
}
