package redirectpage

import ru.ixvaza.app.presentation.base.BaseViewModel

/** The redirect screen's view model: its back step goes through the base navigation (goBack). */
class RedirectViewModel : BaseViewModel()
