/*
 * The single effect carries the URL as a plain, unparsed string.
 */
package z70

/** What the personal consultant's view model asks its sheet to do once: hand a page's URL back to the screen below. */
sealed class PersonalConsultantEffect {
    data class OpenUrl(val url: String) : PersonalConsultantEffect()
}
