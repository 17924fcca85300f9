/*
 * Lists the card's tabs, pairing each numeric id with its title string resource.
 */
package ru.ixvaza.paylater.paylatercard.compose

import paylater.R

enum class PayLaterTab(
    val id: Int,
    val titleResId: Int
) {
    BENEFITS(0, R.string.benefits),
    INSURANCE(1, R.string.insurance),
    SCHEDULE(2, R.string.schedule),
    TERMS(3, R.string.terms),
    RESTRICTIONS(4, R.string.restrictions),
    ABOUT(5, R.string.about)
}
