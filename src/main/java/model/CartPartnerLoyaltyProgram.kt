/*
 * State and action of the partner loyalty programme sheet. The default state has id 0, no page
 * view, and is not unavailable.
 */
package model

import android.webkit.WebView

/** The partner programme sheet's state: the page ([view]) of the programme at [id], and whether it can't be shown (offline, or it failed). */
data class CartPartnerLoyaltyProgramState(
    val id: Int = 0,
    val view: WebView? = null,
    val isUnavailable: Boolean = false,
)

/** What the partner programme sheet's user does: retries an unavailable page. */
sealed class CartPartnerLoyaltyProgramAction {
    data object RetryButtonClick : CartPartnerLoyaltyProgramAction()
}
