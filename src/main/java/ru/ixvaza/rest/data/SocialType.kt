/*
 * Lists social channels, each carrying drawable and string resource IDs for its icon and label.
 */
package ru.ixvaza.rest.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import consultant.R

enum class SocialType(
    @DrawableRes val iconRes: Int,
    @StringRes val nameRes: Int,
) {
    TELEGRAM(
        iconRes = R.drawable.ic_telegram,
        nameRes = R.string.social_telegram,
    ),
    WHATSAPP(
        iconRes = R.drawable.ic_whatsapp,
        nameRes = R.string.social_whatsapp,
    ),
    TECH_CHAT(
        iconRes = R.drawable.ic_tech_chat,
        nameRes = R.string.social_tech_chat,
    ),
    /**
     * UNKNOWN stores -1 for both IDs, which is not a valid resource ID, so looking either one up
     * would fail.
     */
    UNKNOWN(
        iconRes = -1,
        nameRes = -1,
    )
}
