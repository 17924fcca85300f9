package phonechangeblocked

import ru.ixvaza.compose.base.ComposeViewModel

/** The phone-change-blocked sheet's view model: the sheet only shows its text, so it holds no state. */
class PhoneChangeBlockedViewModel : ComposeViewModel<Unit>(Unit)
