package iq

/** The user's saved cards. */
internal class GetUserCardsRequest

/** The user's payment settings (chosen card and billing contact). */
internal class GetUserSettingsRequest
