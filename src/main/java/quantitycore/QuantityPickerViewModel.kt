package quantitycore

import ru.ixvaza.compose.base.ComposeViewModel

/** The quantity picker sheet's view model: the sheet keeps the picked value itself, so it holds no state. */
class QuantityPickerViewModel : ComposeViewModel<Unit>(Unit)
