/*
 * Four actions without payload; each is a singleton object, so a when matches them without
 * is-checks.
 */
package aboutscreen

/** What the about screen sends to its view model (ru.ixvaza.profile.about.AboutViewModel). */
sealed class AboutAction {
    object NavigateUp : AboutAction()
    object OpenWebLink : AboutAction()
    object OpenPersonalData : AboutAction()
    object OpenInternalDeepLink : AboutAction()
}
