package viewmodel

import ru.ixvaza.compose.base.ComposeViewModel

/** The date sheet's view model (DatePickerFragment): the sheet keeps its date itself and hands it back as a fragment result. */
class DatePickerViewModel : ComposeViewModel<Unit>(Unit)
