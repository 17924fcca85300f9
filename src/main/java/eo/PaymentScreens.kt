package eo

/** Keys the payment screen's router opens its screens with: the card in use and the choice of cards. */
internal object CardDetailsScreen

internal object PaymentMethodsScreen

/** The terms of use, opened with their address. */
internal object TermsOfUseScreen
