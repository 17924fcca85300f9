package creditrestrictions

import ru.ixvaza.compose.base.ComposeViewModel

/** The credit restrictions sheet's view model: the sheet only shows its arguments and closes. */
class CreditRestrictionsViewModel : ComposeViewModel<Unit>(Unit)
