package dialogs

import javax.inject.Inject

/** Injected into the Compose bottom sheets; no member is called yet. */
class DialogHelper @Inject constructor()
