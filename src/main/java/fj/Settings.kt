/*
 * Models the user's payment settings and the load state around them. Error still holds the last
 * known settings, so they can be shown after a failed update.
 */
package fj

/** The user's payment settings kept by the payment server: the chosen card and billing contact. */
data class Settings(
    val cardId: String?,
    val billingId: String?,
    val language: String? = null,
) {
    /** The language the user's cards and texts are shown in, if the server gave one. */
    fun getLocale(): String? = language
}

/** Loading state of the user's settings. */
sealed class SettingsState {
    /**
     * Neither Empty nor Loading carries any settings.
     */
    object Empty : SettingsState()
    object Loading : SettingsState()

    /** The last update failed; [settings] are the ones known before. */
    data class Error(val settings: Settings) : SettingsState()

    data class Loaded(val settings: Settings) : SettingsState()
}
