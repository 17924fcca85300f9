package quickorder

import ru.ixvaza.app.presentation.base.BaseViewModel

/** The quick order sheet's view model (QuickOrderFragment): the sheet calls none of its own members, only the base's navigation. */
class QuickOrderViewModel : BaseViewModel()
