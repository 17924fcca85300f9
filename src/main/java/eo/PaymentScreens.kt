/*
 * Each screen key is a singleton without data, so a key is always the same object, and any
 * argument, such as the terms' address, travels beside it.
 */
package eo

/** Keys the payment screen's router opens its screens with: the card in use and the choice of cards. */
internal object CardDetailsScreen

/**
 * The list of cards to choose from.
 */
internal object PaymentMethodsScreen

/** The billing contacts (the payment screen's onOpenBillingContacts). */
internal object BillingContactsScreen

/** The terms of use, opened with their address. */
internal object TermsOfUseScreen

// The payment screen's other keys: its summary (the cart), the order, Plus points, billing contacts and the card forms.
internal object SummaryScreen

internal object OrderDetailsScreen

internal object PlusPointsScreen

internal object CardInputScreen

internal object CardInputContinueScreen

/** The payment screen itself, the signed-in sheet's start. */
internal object PaymentScreen
