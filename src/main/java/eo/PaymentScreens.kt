package eo

/** Keys the payment screen's router opens its screens with: the card in use and the choice of cards. */
internal object CardDetailsScreen

internal object PaymentMethodsScreen

/** The billing contacts (the payment screen's onOpenBillingContacts). */
internal object BillingContactsScreen

/** The terms of use, opened with their address. */
internal object TermsOfUseScreen
