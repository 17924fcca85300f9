package iq

/** The user's payment settings to keep in place of the server's. */
internal class UpdateUserSettingsRequest(val settings: sp.UserSettings)
